/*
 * Staff screen for finding players by username prefix and opening one of them for moderation.
 * onCreate sets up window insets, the views, a staff check that closes the screen for accounts
 * that cannot moderate, and a text watcher. Each edit goes through a 400 ms debounce on a
 * main-thread handler before runSearch asks ModerationRepository for matches. onResume reloads the
 * header counts and reruns the current search. render rebuilds the result list from scratch each
 * time, with one inflated row per player.
 */
package com.torritix.mogocompanion.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.SellerAccess;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

public class ManageUsersActivity extends AppCompatActivity {

    /**
     * The handler posts to the main looper, so a debounced search runs on the UI thread and can
     * touch views directly.
     */
    private final ModerationRepository repository = new ModerationRepository();
    private final AvatarRepository avatarRepository = new AvatarRepository();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextInputEditText inputSearch;
    private TextView textStatStaff;
    private TextView textStatTycoonPlus;
    private TextView textStatBadges;
    private TextView textEmpty;
    private ProgressBar progressSearch;
    private View cardResults;
    private LinearLayout containerResults;
    /**
     * Holds the search most recently posted to the handler, so the next keystroke can cancel it
     * before it fires.
     */
    private Runnable pendingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_users);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.manageUsersRoot), (v, windowInsets) -> {
            // IME insets are included so the bottom padding grows with the keyboard and results
            // stay above it; horizontal padding is always zero.
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return windowInsets;
        });

        inputSearch = findViewById(R.id.inputSearch);
        textStatStaff = findViewById(R.id.textStatStaff);
        textStatTycoonPlus = findViewById(R.id.textStatTycoonPlus);
        textStatBadges = findViewById(R.id.textStatBadges);
        textEmpty = findViewById(R.id.textEmpty);
        progressSearch = findViewById(R.id.progressSearch);
        cardResults = findViewById(R.id.cardResults);
        containerResults = findViewById(R.id.containerResults);

        // Staff-only screen.
        SellerAccess.check(access -> {
            if (!access.canModerate()) {
                Toast.makeText(this, "Staff only.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Every edit restarts the debounce instead of searching at once.
            @Override public void afterTextChanged(Editable s) { scheduleSearch(); }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so counts and results are loaded again after
        // the user comes back from a row's detail screen.
        loadStats();
        runSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending runnable, so a debounced search cannot fire after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadStats() {
        repository.loadStats(new ModerationRepository.StatsCallback() {
            @Override
            public void onLoaded(long staffCount, long tycoonPlusCount, long badgeCount) {
                // The isFinishing checks in this class's async callbacks keep late answers from
                // updating a closing screen.
                if (isFinishing()) return;
                textStatStaff.setText(String.valueOf(staffCount));
                textStatTycoonPlus.setText(String.valueOf(tycoonPlusCount));
                textStatBadges.setText(String.valueOf(badgeCount));
            }

            @Override
            public void onError(String message) {
                // Leave the stats as they are.
            }
        });
    }

    private void scheduleSearch() {
        // Debounce example: typing "ab" and then "abc" within 400 ms cancels the first post, so
        // only one search runs, 400 ms after the last key.
        if (pendingSearch != null) handler.removeCallbacks(pendingSearch);
        pendingSearch = this::runSearch;
        handler.postDelayed(pendingSearch, 400);
    }

    private void runSearch() {
        String query = inputSearch.getText() == null ? "" : inputSearch.getText().toString().trim();
        // A query shorter than two characters after trimming never reaches the repository; the
        // list is cleared and a hint is shown instead.
        if (query.length() < 2) {
            containerResults.removeAllViews();
            cardResults.setVisibility(View.GONE);
            progressSearch.setVisibility(View.GONE);
            textEmpty.setText("Type at least 2 letters to search");
            textEmpty.setVisibility(View.VISIBLE);
            return;
        }

        progressSearch.setVisibility(View.VISIBLE);
        repository.search(query, new ModerationRepository.ListCallback() {
            @Override
            public void onLoaded(List<ManagedUser> users) {
                if (isFinishing()) return;

                // Ignore stale results from an older query.
                String now = inputSearch.getText() == null ? "" : inputSearch.getText().toString().trim();
                // The check ignores case because the repository lowercases the query, so "Ab" and
                // "ab" would return the same hits anyway.
                if (!now.equalsIgnoreCase(query)) return;

                progressSearch.setVisibility(View.GONE);
                render(users);
            }

            @Override
            public void onError(String message) {
                if (isFinishing()) return;
                progressSearch.setVisibility(View.GONE);
                // The repository's user-facing error text is shown in the empty-state label.
                textEmpty.setText(message);
                textEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void render(List<ManagedUser> users) {
        // Rows are rebuilt from nothing for every result set; no views are reused.
        containerResults.removeAllViews();

        if (users.isEmpty()) {
            cardResults.setVisibility(View.GONE);
            textEmpty.setText("No players found");
            textEmpty.setVisibility(View.VISIBLE);
            return;
        }

        textEmpty.setVisibility(View.GONE);
        cardResults.setVisibility(View.VISIBLE);

        for (int i = 0; i < users.size(); i++) {
            // Only the final row gets last set to true, which hides its divider.
            addRow(users.get(i), i == users.size() - 1);
        }
    }

    private void addRow(ManagedUser user, boolean last) {
        // The container is passed for layout params, but the row is attached only at the end of
        // addRow.
        View row = LayoutInflater.from(this).inflate(R.layout.item_manage_user, containerResults, false);

        ((TextView) row.findViewById(R.id.textUsername)).setText(user.username);
        ((TextView) row.findViewById(R.id.textMonopolyName)).setText(user.monopolyName);

        ManageUi.addTags(row.findViewById(R.id.containerTags), user);
        ManageUi.addBadgeIcons(row.findViewById(R.id.containerBadges), user);
        row.findViewById(R.id.divider).setVisibility(last ? View.GONE : View.VISIBLE);

        View avatarView = row.findViewById(R.id.avatarUser);
        // The avatar is bound first with a null bitmap so the row shows something at once, then
        // bound again when the avatar load returns.
        AvatarHelper.bind(avatarView, user.username, null, user.tycoonPlus, 18);
        avatarRepository.load(user.uid, bitmap -> {
            if (!isFinishing()) AvatarHelper.bind(avatarView, user.username, bitmap, user.tycoonPlus, 18);
        });

        View rowView = row.findViewById(R.id.rowUser);
        rowView.setContentDescription(user.username);
        rowView.setOnClickListener(v -> {
            Intent intent = new Intent(ManageUsersActivity.this, ManageUserActivity.class);
            intent.putExtra("uid", user.uid);
            startActivity(intent);
        });

        containerResults.addView(row);
    }
}
