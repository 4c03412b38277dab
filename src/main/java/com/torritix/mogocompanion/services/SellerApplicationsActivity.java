/*
 * Shows pending seller applications to the owner and lets the owner approve or reject each one.
 * onResume runs SellerAccess.check and closes the screen for anyone who is not the owner. load
 * then fetches the pending application documents, and render builds one row per document with
 * approve and reject buttons. Each button opens a confirmation sheet through decide. Only after
 * confirming does the repository record the decision, and load then rebuilds the list.
 */
package com.torritix.mogocompanion.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.services.repository.ServicesRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.List;

/** Owner-only: pending seller applications, each approved or rejected here. */
public class SellerApplicationsActivity extends AppCompatActivity {

    private final ServicesRepository repository = new ServicesRepository();
    /**
     * Set by the access check on each resume, and passed to decideApplication as the user making
     * the decision.
     */
    private SellerAccess me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });
        ((TextView) findViewById(R.id.textListTitle)).setText("Seller applications");
        TextView intro = findViewById(R.id.textListIntro);
        intro.setText("All seller applications listed below");
        intro.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the owner passes this check; staff are turned away here, even though canModerate
        // lets them into the disputes screen.
        SellerAccess.check(result -> {
            me = result;
            if (!me.owner) {
                AppToast.makeText(this, "Owner only", AppToast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // load runs only after the check passes, so me is set before decide can use it.
            load();
        });
    }

    private void load() {
        findViewById(R.id.progressList).setVisibility(View.VISIBLE);
        repository.loadPendingApplications(new ServicesRepository.ListCallback<DocumentSnapshot>() {
            @Override
            public void onLoaded(List<DocumentSnapshot> items) {
                // A result can arrive after the screen has started closing; it is dropped then, so
                // no views are touched.
                if (isFinishing()) {
                    return;
                }
                render(items);
            }

            @Override
            public void onError(String message) {
                if (isFinishing()) {
                    return;
                }
                // On failure the spinner hides and the error text shows in the empty-state view.
                findViewById(R.id.progressList).setVisibility(View.GONE);
                TextView empty = findViewById(R.id.textListEmpty);
                empty.setText(message);
                empty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void render(List<DocumentSnapshot> applications) {
        findViewById(R.id.progressList).setVisibility(View.GONE);
        LinearLayout container = findViewById(R.id.containerList);
        // Old rows are cleared first, so a reload after a decision does not leave stale
        // applications.
        container.removeAllViews();
        TextView empty = findViewById(R.id.textListEmpty);
        View card = findViewById(R.id.cardList);
        if (applications.isEmpty()) {
            empty.setText("No applications waiting");
            empty.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            return;
        }
        empty.setVisibility(View.GONE);
        card.setVisibility(View.VISIBLE);
        for (int index = 0; index < applications.size(); index++) {
            DocumentSnapshot doc = applications.get(index);
            View row = LayoutInflater.from(this)
                    .inflate(R.layout.item_application, container, false);
            // text turns missing fields into "", so a missing username gives a blank heading and a
            // title such as "Approve ?".
            String username = text(doc, "username");
            ((TextView) row.findViewById(R.id.textAppUser)).setText(username);
            StringBuilder body = new StringBuilder("About: ")
                    .append(text(doc, "about"))
                    .append("\n\nServices: ").append(text(doc, "services"));
            // Contact shows only when it is present and not empty; About and Services always show,
            // and are blank when missing.
            if (!text(doc, "contact").isEmpty()) {
                body.append("\n\nContact: ").append(text(doc, "contact"));
            }
            // The applied time shows only when createdAt is set, passed to Ui.timeAgo as epoch
            // milliseconds.
            if (doc.getTimestamp("createdAt") != null) {
                body.append("\n\nApplied ").append(Ui.timeAgo(
                        doc.getTimestamp("createdAt").toDate().getTime()));
            }
            ((TextView) row.findViewById(R.id.textAppBody)).setText(body.toString());
            // Each button captures its own doc and username, so a tap acts on the application in
            // its own row.
            row.findViewById(R.id.buttonApprove).setOnClickListener(v ->
                    decide(doc, username, true));
            row.findViewById(R.id.buttonReject).setOnClickListener(v ->
                    decide(doc, username, false));
            // The divider shows under every row but the last; with 2 applications, index 0 shows
            // it and index 1 hides it.
            row.findViewById(R.id.divider).setVisibility(
                    index < applications.size() - 1 ? View.VISIBLE : View.GONE);
            container.addView(row);
        }
    }

    private void decide(DocumentSnapshot doc, String username, boolean approve) {
        // The decision is sent only when the sheet is confirmed. On success a toast names the
        // result and load refreshes the list; on error a long toast shows and the list stays as it
        // is.
        Runnable confirmed = () -> repository.decideApplication(me, doc, approve,
                new ServicesRepository.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        AppToast.makeText(SellerApplicationsActivity.this,
                                approve ? username + " is now a Seller"
                                        : "Application rejected",
                                AppToast.LENGTH_SHORT).show();
                        load();
                    }

                    @Override
                    public void onError(String error) {
                        AppToast.makeText(SellerApplicationsActivity.this, error,
                                AppToast.LENGTH_LONG).show();
                    }
                });
        // The second icon argument is !approve, so rejecting uses the danger style and approving
        // does not.
        AppSheet sheet = AppSheet.with(this)
                .icon(approve ? R.drawable.ic_badge_check : R.drawable.ic_x, !approve)
                .title((approve ? "Approve " : "Reject ") + username + "?")
                .message(approve
                        ? "They'll get the Seller badge and can start listing services"
                        : "They'll be told it wasn't approved and can apply again later");
        // The button style follows the choice: a normal Approve, or a danger-styled Reject.
        if (approve) {
            sheet.confirm("Approve", confirmed);
        } else {
            sheet.danger("Reject", confirmed);
        }
        // A cancel button closes the sheet without sending anything.
        sheet.cancel().show();
    }

    /**
     * Reads a string field and returns "" when it is missing, so callers can append it or call
     * isEmpty without a null check.
     */
    private static String text(DocumentSnapshot doc, String key) {
        String value = doc.getString(key);
        return value == null ? "" : value;
    }
}
