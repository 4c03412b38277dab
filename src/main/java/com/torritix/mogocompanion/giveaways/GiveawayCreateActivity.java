/*
 * Screen where a user holding the giveawayHost badge starts a giveaway by choosing a prize type
 * and a duration chip and entering prize text. onCreate wires the chips and keeps Publish disabled
 * until checkHost has read the user's profile; checkHost closes the screen when nobody is signed
 * in or the badge is missing. publish validates the prize, computes the end time from the chosen
 * duration, and passes everything to GiveawayRepository.create, closing on success or re-enabling
 * the button on error.
 */
package com.torritix.mogocompanion.giveaways;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

/** Start a community giveaway. Only users who own the giveawayHost badge may host. */
public class GiveawayCreateActivity extends AppCompatActivity {

    /**
     * Order must match typeButtons in onCreate, because the same index picks both the highlighted
     * chip and the stored prize type.
     */
    private static final String[] TYPES = {
            "tycoonplus", "carry", "stickers", "other"};
    private static final long HOUR = 60L * 60 * 1000;
    /**
     * Indexed in step with timeButtons, e.g. time = 2 picks 24 * HOUR = 86,400,000 ms.
     */
    private static final long[] DURATIONS = {HOUR, 6 * HOUR, 24 * HOUR, 72 * HOUR, 168 * HOUR};

    private final GiveawayRepository repository = new GiveawayRepository();
    /**
     * Default index 0 selects "tycoonplus".
     */
    private int type = 0;
    private int time = 2; // default 1 day
    private MaterialButton buttonPublish;
    private MaterialButton[] typeButtons;
    private MaterialButton[] timeButtons;
    private String myUid = "";
    private String myUsername = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giveaway_create);
        // IME insets are included so the bottom padding lifts the form above the on-screen
        // keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.createRoot), (v, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        typeButtons = new MaterialButton[]{findViewById(R.id.typeTycoon),
                findViewById(R.id.typeCarry), findViewById(R.id.typeStickers),
                findViewById(R.id.typeOther)};
        timeButtons = new MaterialButton[]{findViewById(R.id.time1h), findViewById(R.id.time6h),
                findViewById(R.id.time1d), findViewById(R.id.time3d), findViewById(R.id.time7d)};
        for (int i = 0; i < typeButtons.length; i++) {
            final int idx = i;
            typeButtons[i].setOnClickListener(v -> { type = idx; style(); });
        }
        for (int i = 0; i < timeButtons.length; i++) {
            final int idx = i;
            timeButtons[i].setOnClickListener(v -> { time = idx; style(); });
        }
        style();

        buttonPublish = findViewById(R.id.buttonPublish);
        buttonPublish.setOnClickListener(v -> publish());
        // Enabled once checkHost has read the host's name and badge.
        buttonPublish.setEnabled(false);
        checkHost();
    }

    private void checkHost() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) { finish(); return; }
        myUid = user.getUid();
        // Only the success case is handled; if the read fails, the publish button stays disabled
        // and the screen stays open.
        FirebaseFirestore.getInstance().collection("users").document(myUid).get()
                .addOnSuccessListener(doc -> {
                    myUsername = doc.getString("username") != null ? doc.getString("username") : "";
                    Object badges = doc.get("badges");
                    // Passes only when badges is a map whose giveawayHost value is Boolean true; a
                    // missing field, a non-map value or the string "true" all fail.
                    boolean ok = badges instanceof Map
                            && Boolean.TRUE.equals(((Map<?, ?>) badges).get("giveawayHost"));
                    if (!ok) {
                        AppToast.makeText(this, "You need the Giveaway Host badge to host giveaways",
                                Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    buttonPublish.setEnabled(true);
                });
    }

    private void style() {
        for (int i = 0; i < typeButtons.length; i++) Ui.styleChip(typeButtons[i], i == type);
        for (int i = 0; i < timeButtons.length; i++) Ui.styleChip(timeButtons[i], i == time);
        // Runs after styleChip so every chip ends with zero stroke width whatever styleChip set.
        for (MaterialButton b : typeButtons) b.setStrokeWidth(0);
        for (MaterialButton b : timeButtons) b.setStrokeWidth(0);
    }

    private String text(int id) {
        TextInputEditText input = findViewById(id);
        // Returns a trimmed value, or "" when the field has no text.
        return input.getText() == null ? "" : input.getText().toString().trim();
    }

    private void publish() {
        String prize = text(R.id.inputPrize);
        // Checked after trimming, so "ab" is rejected and "abc" is accepted.
        if (prize.length() < 3) {
            ((TextInputEditText) findViewById(R.id.inputPrize)).setError("Add the prize");
            return;
        }

        // Disabled while the request is in flight to block a second submit; onError restores both
        // the state and the label.
        buttonPublish.setEnabled(false);
        buttonPublish.setText("Starting…");
        // The requirement is always REQ_NONE from this screen. The end time is taken at publish
        // time, e.g. with the 6h chip the giveaway ends 21,600,000 ms after the tap.
        repository.create(myUid, myUsername, prize, text(R.id.inputDescription),
                TYPES[type], Giveaway.REQ_NONE, System.currentTimeMillis() + DURATIONS[time],
                new GiveawayRepository.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        AppToast.makeText(GiveawayCreateActivity.this, "Giveaway started 🎉", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        buttonPublish.setEnabled(true);
                        buttonPublish.setText("Start giveaway");
                        AppToast.makeText(GiveawayCreateActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
