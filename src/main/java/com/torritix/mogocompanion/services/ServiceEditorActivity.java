/*
 * Lets a verified seller create a new service listing or edit one they own, keeping every choice
 * in one ServiceListing held in `service`. onCreate wires the views and listeners first, then
 * waits for SellerAccess.check: sellers who are not verified are sent away, an id extra leads to
 * loadExisting, and otherwise device defaults are filled in. Each chip and stepper handler changes
 * `service` and then calls bindChoices, which redraws all choice controls from that model. save
 * reads the text fields and validates them; for new listings it counts the seller's live listings
 * against the Entitlements cap before saveNow writes through ServicesRepository. Featuring,
 * pausing and deleting work only on an already saved listing, through its id.
 */
package com.torritix.mogocompanion.services;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.services.repository.ServicesRepository;
import com.torritix.mogocompanion.tycoonplus.Entitlements;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Create or edit a service listing.
 */
public class ServiceEditorActivity extends AppCompatActivity {

    public static final String EXTRA_ID = "serviceId";
    /**
     * The only completion times chooseCompletion offers; a stored completionHours that is not in
     * this list opens the sheet with no row selected.
     */
    private static final int[] COMPLETION_HOURS = {1, 3, 6, 12, 24, 48, 72, 168};

    private TextInputEditText inputTitle, inputDescription, inputPrice, inputTimezone, inputAvailability;
    private MaterialButton
            typePartners, typeRaces, typeStickers, typeOther,
            priceMoney, priceStickers,
            buttonStickerStars, buttonCompletion, buttonSave, buttonPause;
    private TextView textStickerAmount, textSlotsTotal;
    private SwitchMaterial switchFeature;
    private TextView textFeatureSub;
    /**
     * Blocks a second feature request while one is in flight; it is cleared by the FeaturedQueue
     * callback or by a 3-second timer, whichever comes first.
     */
    private boolean featureBusy;

    private final ServicesRepository repository = new ServicesRepository();
    /**
     * Filled in only inside the SellerAccess.check callback; loadExisting, save and feature read
     * its uid and tycoonPlus flag.
     */
    private SellerAccess me;
    /**
     * The single model that every handler edits; it starts as a blank listing and is swapped for
     * the fetched one in loadExisting.
     */
    private ServiceListing service = new ServiceListing();
    /**
     * Turns false only after an existing listing loads; it picks the save path, the button labels
     * and the feature row state.
     */
    private boolean isNew = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_editor);

        View root = findViewById(R.id.editorRoot);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            // Asking for system bars and IME together gives the larger inset on each side, so when
            // the keyboard is open the bottom padding equals its height and the form stays above
            // it.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.ime());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        inputTitle = findViewById(R.id.inputTitle);
        inputDescription = findViewById(R.id.inputDescription);
        inputPrice = findViewById(R.id.inputPrice);
        inputTimezone = findViewById(R.id.inputTimezone);
        inputAvailability = findViewById(R.id.inputAvailability);
        typePartners = findViewById(R.id.typePartners);
        typeRaces = findViewById(R.id.typeRaces);
        typeStickers = findViewById(R.id.typeStickers);
        typeOther = findViewById(R.id.typeOther);
        priceMoney = findViewById(R.id.priceMoney);
        priceStickers = findViewById(R.id.priceStickers);
        buttonStickerStars = findViewById(R.id.buttonStickerStars);
        buttonCompletion = findViewById(R.id.buttonCompletion);
        buttonSave = findViewById(R.id.buttonSave);
        buttonPause = findViewById(R.id.buttonPause);
        textStickerAmount = findViewById(R.id.textStickerAmount);
        textSlotsTotal = findViewById(R.id.textSlotsTotal);
        switchFeature = findViewById(R.id.switchFeature);
        textFeatureSub = findViewById(R.id.textFeatureSub);
        findViewById(R.id.textFeeNote).setVisibility(View.GONE);

        // Keep each type label on one line: drop the button's default minimum
        // width and use a smaller text size and padding.
        for (MaterialButton chip : new MaterialButton[]{
                typePartners, typeRaces, typeStickers, typeOther}) {
            chip.setMaxLines(1);
            chip.setMinWidth(0);
            chip.setMinimumWidth(0);
            chip.setTextSize(13f);
            chip.setPadding(Ui.dp(this, 2), 0, Ui.dp(this, 2), 0);
        }

        // The Feature row is the whole card: tapping anywhere requests featuring.
        findViewById(R.id.cardFeature).setOnClickListener(v -> feature());

        ((TextView) findViewById(R.id.textDisclaimer))
                .setText("Tycoon Hub is an independent platform and is not affiliated with MONOPOLY GO! or Scopely Services are provided by third-party sellers Some services may carry risks, so please review the seller and service details before purchasing");

        // The type strings stored here are the same literals bindChoices compares against to
        // highlight the selected chip.
        typePartners.setOnClickListener(v -> { service.type = "partners"; bindChoices(); });
        typeRaces.setOnClickListener(v -> { service.type = "races"; bindChoices(); });
        typeStickers.setOnClickListener(v -> { service.type = "stickers"; bindChoices(); });
        typeOther.setOnClickListener(v -> { service.type = "other"; bindChoices(); });

        priceMoney.setOnClickListener(v -> { service.priceType = "money"; bindChoices(); });
        priceStickers.setOnClickListener(v -> { service.priceType = "stickers"; bindChoices(); });

        findViewById(R.id.buttonStickerMinus).setOnClickListener(v -> {
            // The sticker amount stays within 1 to 50; pressing minus at 1 leaves it at 1.
            service.stickerAmount = Math.max(1, service.stickerAmount - 1);
            bindChoices();
        });
        findViewById(R.id.buttonStickerPlus).setOnClickListener(v -> {
            service.stickerAmount = Math.min(50, service.stickerAmount + 1);
            bindChoices();
        });
        findViewById(R.id.buttonSlotsMinus).setOnClickListener(v -> {
            // Slots cannot drop below the slots already taken, or below 1: with 3 taken and 3
            // total, minus keeps 3.
            service.slotsTotal = Math.max(Math.max(1, service.slotsTaken), service.slotsTotal - 1);
            bindChoices();
        });
        findViewById(R.id.buttonSlotsPlus).setOnClickListener(v -> {
            // The upper limit of 50 applies whatever the number of slots taken.
            service.slotsTotal = Math.min(50, service.slotsTotal + 1);
            bindChoices();
        });

        buttonStickerStars.setOnClickListener(v -> chooseStars());
        buttonCompletion.setOnClickListener(v -> chooseCompletion());
        buttonSave.setOnClickListener(v -> save());
        buttonPause.setOnClickListener(v -> togglePause());
        findViewById(R.id.buttonDelete).setOnClickListener(v -> confirmDelete());

        // Runs asynchronously, so loading or defaulting the form happens only after seller access
        // is known.
        SellerAccess.check(access -> {
            me = access;
            if (!access.verifiedSeller) {
                AppToast.makeText(this, "Only Sellers can list services", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            String id = getIntent().getStringExtra(EXTRA_ID);
            if (id == null) {
                // Default the time zone from the device.
                TimeZone tz = TimeZone.getDefault();
                // The ID's underscores become spaces and the short zone name for the current date
                // is appended, so "America/New_York" shows as "America/New York (EST)", or "(EDT)"
                // during daylight time.
                inputTimezone.setText(tz.getID().replace('_', ' ')
                        + " (" + tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT) + ")");
                // A new listing has nothing to load, so the controls are bound straight from the
                // blank model's defaults.
                bindChoices();
                bindFeature();
            } else {
                loadExisting(id);
            }
        });
    }

    private void loadExisting(String id) {
        repository.loadService(id, new ServicesRepository.ItemCallback<ServiceListing>() {
            @Override public void onLoaded(ServiceListing loaded) {
                // Rejects listings owned by another uid, or with status "blocked", before any
                // field is filled.
                if (!loaded.sellerUid.equals(me.uid) || "blocked".equals(loaded.status)) {
                    AppToast.makeText(ServiceEditorActivity.this, "You can't edit this service",
                            Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                // Adopting the loaded object means later edits and the save carry its id, status
                // and slotsTaken.
                service = loaded;
                isNew = false;
                ((TextView) findViewById(R.id.textEditorTitle)).setText("Edit service");
                inputTitle.setText(loaded.title);
                inputDescription.setText(loaded.description);
                if (loaded.isMoney()) {
                    // Money prices are stored in pence, so 1250 is shown as "12.50"; Locale.UK
                    // forces a dot as the decimal separator.
                    inputPrice.setText(String.format(Locale.UK, "%.2f", loaded.priceMoney / 100.0));
                }
                inputTimezone.setText(loaded.timezone);
                inputAvailability.setText(loaded.availability);
                buttonSave.setText("Save changes");
                buttonPause.setVisibility(View.VISIBLE);
                findViewById(R.id.buttonDelete).setVisibility(View.VISIBLE);
                bindChoices();
                bindFeature();
            }

            @Override public void onError(String message) {
                AppToast.makeText(ServiceEditorActivity.this, message, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    // ===== Live state -> UI =====

    private void bindChoices() {
        Ui.styleChip(typePartners, "partners".equals(service.type));
        Ui.styleChip(typeRaces, "races".equals(service.type));
        Ui.styleChip(typeStickers, "stickers".equals(service.type));
        Ui.styleChip(typeOther, "other".equals(service.type));
        Ui.styleChip(priceMoney, service.isMoney());
        // The sticker price chip is highlighted exactly when isMoney() is false, so the two price
        // chips are never both on.
        Ui.styleChip(priceStickers, !service.isMoney());
        // No outline on the choice buttons.
        for (MaterialButton chip : new MaterialButton[]{
                typePartners, typeRaces, typeStickers, typeOther, priceMoney, priceStickers}) {
            chip.setStrokeWidth(0);
        }

        // Only one price section is shown: the money input for money pricing, otherwise the
        // sticker amount and stars controls.
        findViewById(R.id.layoutMoney).setVisibility(service.isMoney() ? View.VISIBLE : View.GONE);
        findViewById(R.id.layoutStickers).setVisibility(service.isMoney() ? View.GONE : View.VISIBLE);
        textStickerAmount.setText(String.valueOf(service.stickerAmount));
        buttonStickerStars.setText("Sticker stars: " + service.stickerStars + "★");
        textSlotsTotal.setText(String.valueOf(service.slotsTotal));
        buttonCompletion.setText("Completion time: " + ServiceUi.completion(service.completionHours));
        // The label names the opposite of the current status: a paused listing offers "Resume
        // listing", and any other status offers "Pause listing".
        buttonPause.setText("paused".equals(service.status) ? "Resume listing" : "Pause listing");
    }

    /**
     * Converts the typed pounds into pence by multiplying by 100 and rounding, so "4.99" gives
     * 499. Empty or non-numeric text makes parseDouble throw, and that returns -1, which save then
     * rejects as below the minimum.
     */
    private long parsePrice() {
        String raw = inputPrice.getText() == null ? "" : inputPrice.getText().toString().trim();
        try {
            return Math.round(Double.parseDouble(raw) * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ===== Featured (paid) =====

    /**
     * The whole row is the button: the switch only mirrors state and never
     * acts on its own.
     */
    private void bindFeature() {
        // The switch only shows state; taps go to the whole card, which calls feature().
        switchFeature.setClickable(false);
        switchFeature.setFocusable(false);
        // A new listing has no id yet, so it can neither be featured nor looked up in the queue.
        if (isNew) {
            switchFeature.setChecked(false);
            textFeatureSub.setText("\u00a34.99 · publish first, then feature it");
            return;
        }
        if (service.isFeatured()) {
            // Time left is whole days rounded down, with a floor of 1: 60 hours left shows "2 days
            // left" and 20 hours shows "1 day left".
            long days = Math.max(1, (service.featuredUntil - System.currentTimeMillis())
                    / (1000L * 60 * 60 * 24));
            switchFeature.setChecked(true);
            textFeatureSub.setText("Featured · " + days + (days == 1 ? " day left" : " days left"));
            return;
        }
        switchFeature.setChecked(false);
        textFeatureSub.setText("\u00a34.99 · top of Services for 7 days");
        // They may already have paid and be waiting for a slot.
        FirebaseFirestore.getInstance().collection("featuredQueue")
                .whereEqualTo("serviceId", service.id).get()
                .addOnSuccessListener(snap -> {
                    if (isFinishing()) return;
                    for (DocumentSnapshot d : snap.getDocuments()) {
                        if ("queued".equals(d.getString("status"))) {
                            switchFeature.setChecked(true);
                            textFeatureSub.setText("Paid · waiting for a featured slot");
                            return;
                        }
                    }
                });
    }

    private void feature() {
        if (isNew) {
            AppToast.makeText(this, "Publish your service first, then you can feature it",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // bindFeature turns the switch on only for a featured or already queued listing, so a
        // checked switch means a second payment is refused.
        if (switchFeature.isChecked()) {
            AppToast.makeText(this, service.isFeatured()
                    ? "This service is already featured"
                    : "Already paid, it starts when a slot is free", Toast.LENGTH_LONG).show();
            return;
        }
        if (featureBusy) return;
        featureBusy = true;
        // On completion the guard is cleared and bindFeature runs again, so the row shows the new
        // featured or queued state.
        FeaturedQueue.requestFeatured(this, service, me, () -> {
            featureBusy = false;
            bindFeature();
        });
        // Release the guard even if the callback never fires.
        switchFeature.postDelayed(() -> featureBusy = false, 3000);
    }

    // ===== Confirm choices =====

    private void chooseStars() {
        // Stars run from 1 to 6 and map to index stickerStars - 1, so 3 stars preselects the third
        // row.
        String[] labels = {"1★", "2★", "3★", "4★", "5★", "6★"};
        AppSheet.with(this)
                .title("Sticker stars")
                .choices(labels, service.stickerStars - 1, which -> {
                    service.stickerStars = which + 1;
                    bindChoices();
                })
                .show();
    }

    private void chooseCompletion() {
        String[] labels = new String[COMPLETION_HOURS.length];
        // Stays -1 when the current completionHours matches no entry in COMPLETION_HOURS.
        int selected = -1;
        for (int i = 0; i < COMPLETION_HOURS.length; i++) {
            labels[i] = ServiceUi.completion(COMPLETION_HOURS[i]);
            if (COMPLETION_HOURS[i] == service.completionHours) selected = i;
        }
        AppSheet.with(this)
                .title("Estimated completion")
                .choices(labels, selected, which -> {
                    // The picked index maps back to hours through the same array, so choosing the
                    // third row stores 6.
                    service.completionHours = COMPLETION_HOURS[which];
                    bindChoices();
                })
                .show();
    }

    // ===== Save =====

    private String text(TextInputEditText field) {
        // A null Editable counts as empty; otherwise the text is trimmed, so whitespace alone is
        // empty.
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    private void save() {
        // All four text fields are copied into the model before validation, so a failed check
        // still keeps the typed values on `service`.
        service.title = text(inputTitle);
        service.description = text(inputDescription);
        service.timezone = text(inputTimezone);
        service.availability = text(inputAvailability);

        // Checked after trimming, so "  ab " fails with length 2.
        if (service.title.length() < 3) {
            inputTitle.setError("At least 3 characters");
            inputTitle.requestFocus();
            return;
        }
        if (service.isMoney()) {
            long price = parsePrice();
            // Limits are in pence, 50 to 100000, which is £0.50 to £1,000; "0.49" parses to 49 and
            // is rejected.
            if (price < 50 || price > 100000) {
                inputPrice.setError("Enter a price between £0.50 and £1,000");
                inputPrice.requestFocus();
                return;
            }
            service.priceMoney = price;
        } else {
            // Sticker-priced listings always store a money price of zero, whatever was typed
            // earlier.
            service.priceMoney = 0;
        }
        if (service.timezone.isEmpty()) {
            inputTimezone.setError("Add your time zone");
            inputTimezone.requestFocus();
            return;
        }
        // Only new listings are forced to active; edits keep their current status, so a paused
        // listing stays paused.
        if (isNew) service.status = "active";

        // The button stays disabled while the asynchronous save runs, which stops duplicate
        // submits, and the error paths turn it back on.
        buttonSave.setEnabled(false);
        buttonSave.setText("Saving…");

        // Edits skip the listing cap because they do not add a live listing.
        if (!isNew) {
            saveNow();
            return;
        }

        // Cap live listings. The count is taken fresh, so deleting a listing
        // frees its slot immediately.
        repository.loadBySeller(me.uid, new ServicesRepository.ListCallback<ServiceListing>() {
            @Override public void onLoaded(List<ServiceListing> listings) {
                int live = 0;
                for (ServiceListing s : listings) {
                    // Active and paused listings count toward the cap; removed or blocked ones do
                    // not, so deleting one frees a slot.
                    if ("active".equals(s.status) || "paused".equals(s.status)) live++;
                }
                int cap = Entitlements.listings(me.tycoonPlus);
                // With a cap of 2 and 2 live listings the publish stops, the button is restored
                // and the limit sheet is shown.
                if (live >= cap) {
                    buttonSave.setEnabled(true);
                    buttonSave.setText("Publish service");
                    String tail = me.tycoonPlus ? "" : ", or get Tycoon+ for up to 6";
                    TycoonPlus.showLimit(
                            ServiceEditorActivity.this,
                            "Listing limit reached",
                            "You can have " + cap + " services listed at once. Delete one first" + tail);
                    return;
                }
                saveNow();
            }

            // A failed count is treated as under the cap and publishing continues.
            @Override public void onError(String message) {
                // Don't block publishing on a query error.
                saveNow();
            }
        });
    }

    private void saveNow() {
        // isNew is passed so the repository can tell a first publish from an update; on failure
        // the button label is restored to match the mode.
        repository.saveService(me, service, isNew, new ServicesRepository.SimpleCallback() {
            @Override public void onSuccess() {
                AppToast.makeText(ServiceEditorActivity.this,
                        isNew ? "Service published" : "Saved", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override public void onError(String message) {
                buttonSave.setEnabled(true);
                buttonSave.setText(isNew ? "Publish service" : "Save changes");
                AppToast.makeText(ServiceEditorActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    // ===== Pause / delete =====

    private void togglePause() {
        // Toggles only between "paused" and "active": any status other than "paused" becomes
        // "paused".
        String next = "paused".equals(service.status) ? "active" : "paused";
        repository.setServiceStatus(service.id, next, new ServicesRepository.SimpleCallback() {
            @Override public void onSuccess() {
                // The local status changes only after the write succeeds, so the button label
                // never shows a state the server rejected.
                service.status = next;
                bindChoices();
                AppToast.makeText(ServiceEditorActivity.this,
                        "paused".equals(next) ? "Hidden from Services" : "Live again",
                        Toast.LENGTH_SHORT).show();
            }

            @Override public void onError(String message) {
                AppToast.makeText(ServiceEditorActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Deleting sets the status to "removed" rather than erasing the record, which is also why
     * removed listings drop out of the live count in save.
     */
    private void confirmDelete() {
        AppSheet.with(this)
                .icon(R.drawable.ic_trash, true)
                .title("Delete this service?")
                .message("It will be removed from Services. Existing orders stay in your dashboard")
                .danger("Delete service", () -> repository.setServiceStatus(service.id, "removed",
                        new ServicesRepository.SimpleCallback() {
                            @Override public void onSuccess() {
                                AppToast.makeText(ServiceEditorActivity.this,
                                        "Service deleted", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override public void onError(String message) {
                                AppToast.makeText(ServiceEditorActivity.this, message,
                                        Toast.LENGTH_LONG).show();
                            }
                        }))
                .cancel()
                .show();
    }
}
