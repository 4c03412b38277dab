/*
 * Shows one service listing chosen by the id extra and, depending on who is viewing, lets them
 * request it, edit it, remove it as a moderator, or change its featured status. onResume calls
 * load, which first resolves the viewer's SellerAccess, then fetches the listing, then has bind
 * fill the views and start the avatar, seller-stats and review loads. The fields me and service
 * are only set inside load's callbacks. Handlers other than changeSlots read them directly, so
 * they rely on a load having finished. Ordering, removal and featuring each go through
 * ServicesRepository callbacks that either reload, close the screen or show a toast.
 */
package com.torritix.mogocompanion.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.services.repository.ServicesRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Collections;
import java.util.List;

public class ServiceDetailActivity extends AppCompatActivity {
    /**
     * Intent key read by load; the edit button passes the same key to the editor as the literal
     * "serviceId".
     */
    public static final String EXTRA_ID = "serviceId";
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000. The 7L makes the whole
     * product a long.
     */
    private static final long SEVEN_DAYS = 7L * 24 * 60 * 60 * 1000;

    private final ServicesRepository repository = new ServicesRepository();
    private final AvatarRepository avatars = new AvatarRepository();
    /**
     * Viewer's access, set in load before the listing is fetched; bind reads uid, canModerate()
     * and owner from it.
     */
    private SellerAccess me;
    private ServiceListing service;
    /**
     * Slots the viewer wants to request, kept at 1 or more and at most the listing's slots left by
     * bind and changeSlots.
     */
    private int slots = 1;
    private MaterialButton buttonOrder;
    private TextView textSlots;
    private TextView textTotal;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_service_detail);
        // Pads the root by the larger bottom inset of the system bars and the keyboard, so the
        // note field and order button stay visible while typing; horizontal padding is forced to
        // zero.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.detailRoot), (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.ime());
            view.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        textSlots = findViewById(R.id.textSlots);
        textTotal = findViewById(R.id.textTotal);
        buttonOrder = findViewById(R.id.buttonOrder);
        ((TextView) findViewById(R.id.textDisclaimer))
                .setText("Tycoon Hub is an independent platform and is not affiliated with MONOPOLY GO! or Scopely Services are provided by third-party sellers Some services may carry risks, so please review the seller and service details before purchasing");

        // Handlers are wired before any listing exists; changeSlots guards against a null service,
        // while the edit, remove and feature handlers read service directly.
        findViewById(R.id.buttonMinus).setOnClickListener(v -> changeSlots(-1));
        findViewById(R.id.buttonPlus).setOnClickListener(v -> changeSlots(+1));
        buttonOrder.setOnClickListener(v -> placeOrder());
        findViewById(R.id.buttonEdit).setOnClickListener(v -> startActivity(
                new Intent(this, ServiceEditorActivity.class)
                        .putExtra("serviceId", service.id)));
        findViewById(R.id.buttonRemove).setOnClickListener(v -> confirmRemove());
        // A featured listing has its feature cleared at once; an unfeatured one goes through
        // FeaturedQueue.requestFeatured, which gets load to refresh the screen.
        findViewById(R.id.buttonFeature).setOnClickListener(v -> {
            if (service.isFeatured()) toggleFeatured();
            else FeaturedQueue.requestFeatured(this, service, me, this::load);
        });
        findViewById(R.id.buttonGetFeatured).setOnClickListener(v ->
                FeaturedQueue.requestFeatured(this, service, me, this::load));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means returning from the editor or another screen shows current
        // data.
        load();
    }

    private void load() {
        String id = getIntent().getStringExtra(EXTRA_ID);
        // Without an id there is nothing to show, so the screen closes.
        if (id == null) { finish(); return; }
        SellerAccess.check(access -> {
            me = access;
            repository.loadService(id, new ServicesRepository.ItemCallback<ServiceListing>() {
                @Override public void onLoaded(ServiceListing loaded) {
                    // The callback can arrive after the user has left, so binding is skipped once
                    // the activity is finishing.
                    if (isFinishing()) return;
                    service = loaded;
                    bind();
                }
                @Override public void onError(String message) {
                    AppToast.makeText(ServiceDetailActivity.this, message,
                            Toast.LENGTH_LONG).show();
                    // A failed load leaves no listing to show, so the screen closes after the
                    // message.
                    finish();
                }
            });
        });
    }

    /**
     * Runs after every successful load, so every view state it sets must be set in both directions
     * rather than only switched on.
     */
    private void bind() {
        findViewById(R.id.progressLoading).setVisibility(View.GONE);
        findViewById(R.id.layoutContent).setVisibility(View.VISIBLE);
        findViewById(R.id.textFeatured).setVisibility(
                service.isFeatured() ? View.VISIBLE : View.GONE);

        ((TextView) findViewById(R.id.textTitle)).setText(service.title);
        ((TextView) findViewById(R.id.textDescription)).setText(service.description);
        ((TextView) findViewById(R.id.textSeller)).setText(service.sellerUsername);
        ((TextView) findViewById(R.id.textInfoType)).setText(ServiceUi.typeLabel(service.type));
        ((TextView) findViewById(R.id.textInfoPrice)).setText(ServiceUi.unitPrice(service));
        ((TextView) findViewById(R.id.textInfoCompletion))
                .setText(ServiceUi.completion(service.completionHours));
        ((TextView) findViewById(R.id.textInfoAvailability))
                .setText(service.availability.isEmpty() ? "–" : service.availability);
        ((TextView) findViewById(R.id.textInfoTimezone))
                .setText(service.timezone.isEmpty() ? "–" : service.timezone);
        ((TextView) findViewById(R.id.textInfoSlots))
                .setText(service.slotsLeft() + " of " + service.slotsTotal + " left");

        View sellerAvatar = findViewById(R.id.avatarSeller);
        // Binds the seller avatar first with a null bitmap as a placeholder, then binds again once
        // the picture loads.
        AvatarHelper.bind(sellerAvatar, service.sellerUsername, null, false, 20);
        avatars.load(service.sellerUid, bitmap -> {
            if (!isFinishing()) AvatarHelper.bind(sellerAvatar,
                    service.sellerUsername, bitmap, false, 20);
        });

        // Stats are requested for this one seller and looked up by uid. With no entry the line
        // shows only the rating text; otherwise it appends the count, e.g. rating + " · 12
        // completed".
        repository.loadStats(Collections.singletonList(service.sellerUid), stats -> {
            if (isFinishing()) return;
            ServicesRepository.SellerStats s = stats.get(service.sellerUid);
            String rating = ServiceUi.rating(s);
            ((TextView) findViewById(R.id.textSellerStats)).setText(s == null ? rating
                    : rating + " · " + s.completedCount + " completed");
        });

        boolean own = service.sellerUid.equals(me.uid);
        // A listing can be ordered only when its status is "active" and at least one slot is left.
        boolean available = "active".equals(service.status) && service.slotsLeft() > 0;
        findViewById(R.id.layoutOrder).setVisibility(own ? View.GONE : View.VISIBLE);
        findViewById(R.id.buttonEdit).setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonGetFeatured).setVisibility(
                own && !service.isFeatured() ? View.VISIBLE : View.GONE);
        TextView featuredStatus = findViewById(R.id.textFeaturedStatus);
        if (own) FeaturedQueue.describe(service, featuredStatus);
        else featuredStatus.setVisibility(View.GONE);
        // Moderation tools appear only for moderators looking at someone else's listing; the
        // feature button only for the owner role.
        findViewById(R.id.layoutModeration).setVisibility(
                me.canModerate() && !own ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonFeature).setVisibility(me.owner ? View.VISIBLE : View.GONE);
        ((MaterialButton) findViewById(R.id.buttonFeature)).setText(
                service.isFeatured() ? "Remove feature" : "Feature 7 days");

        // Clamps the kept slot count to what is left: slots 3 with 2 left becomes 2. With 0 left
        // the inner Math.max gives 1, so slots stays 1.
        slots = Math.max(1, Math.min(slots, Math.max(1, service.slotsLeft())));
        updateTotal();
        // updateTotal only relabels the button when the listing is available, so the unavailable
        // label written below is not overwritten.
        buttonOrder.setEnabled(available);
        if (!available) {
            buttonOrder.setText(service.slotsLeft() == 0
                    ? "Fully booked" : "Not available");
        }

        ((TextView) findViewById(R.id.textPaymentNote)).setText(service.isMoney()
                ? "Card payments are coming soon. For now your request goes to the "
                + "seller, who will confirm the details with you."
                : "You'll send the stickers to the seller in Monopoly GO");

        // Reviews depend on service.sellerUid, so they load only after service is set.
        loadReviews();
    }

    private void changeSlots(int delta) {
        if (service == null) return;
        // Bounds the new count to 1..slotsLeft: with 3 left, slots 3 and +1 gives min(3, 4) = 3.
        // With 0 left the outer Math.max forces 1.
        slots = Math.max(1, Math.min(service.slotsLeft(), slots + delta));
        updateTotal();
    }

    /**
     * Total is the unit price times slots, either as money or as a sticker amount with its star
     * value.
     */
    private void updateTotal() {
        textSlots.setText(String.valueOf(slots));
        textTotal.setText(service.isMoney()
                ? Ui.money(service.priceMoney * slots)
                : ServiceUi.stickerPrice(service.stickerAmount * slots,
                service.stickerStars));
        // Restoring "Request service" here also resets the label after a failed order left it at
        // "Sending…".
        if (service.slotsLeft() > 0 && "active".equals(service.status)) {
            buttonOrder.setText("Request service");
        }
    }

    /**
     * A request needs the agreement box ticked. The note is trimmed, and null text becomes an
     * empty string.
     */
    private void placeOrder() {
        MaterialCheckBox agree = findViewById(R.id.checkAgree);
        if (!agree.isChecked()) {
            AppToast.makeText(this,
                    "Please tick \"I understand\" first",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        TextInputEditText noteInput = findViewById(R.id.inputNote);
        String note = noteInput.getText() == null ? ""
                : noteInput.getText().toString().trim();
        // Disabling the button while the request is in flight stops a second tap from sending a
        // duplicate order.
        buttonOrder.setEnabled(false);
        buttonOrder.setText("Sending…");

        repository.placeOrder(me, service, slots, note, new ServicesRepository.SimpleCallback() {
            @Override public void onSuccess() {
                AppSheet.with(ServiceDetailActivity.this)
                        .icon(R.drawable.ic_check, false)
                        .title("Request sent")
                        .message(service.sellerUsername + " will accept or decline it. "
                                + "Track it in My orders")
                        .confirm("Done", () -> { })
                        .onDismiss(() -> finish())
                        .show();
            }
            // Failure re-enables the button and calls updateTotal to put back the "Request
            // service" label.
            @Override public void onError(String message) {
                buttonOrder.setEnabled(true);
                updateTotal();
                AppToast.makeText(ServiceDetailActivity.this, message,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Removal sets the listing's status to "blocked" and does not delete it; on success the screen
     * closes.
     */
    private void confirmRemove() {
        AppSheet.with(this)
                .icon(R.drawable.ic_trash, true)
                .title("Remove this listing?")
                .message("It will disappear from Services. The seller can't bring it back")
                .danger("Remove listing", () -> repository.setServiceStatus(service.id,
                        "blocked", new ServicesRepository.SimpleCallback() {
                            @Override public void onSuccess() {
                                AppToast.makeText(ServiceDetailActivity.this,
                                        "Listing removed", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            @Override public void onError(String message) {
                                AppToast.makeText(ServiceDetailActivity.this, message,
                                        Toast.LENGTH_LONG).show();
                            }
                        }))
                .cancel()
                .show();
    }

    private void toggleFeatured() {
        // 0 clears the feature; otherwise the feature ends seven days from now. The feature button
        // calls this only for a featured listing, so from there until is always 0.
        long until = service.isFeatured() ? 0L
                : System.currentTimeMillis() + SEVEN_DAYS;
        repository.setFeatured(service.id, until, new ServicesRepository.SimpleCallback() {
            @Override public void onSuccess() {
                AppToast.makeText(ServiceDetailActivity.this,
                        until == 0 ? "No longer featured" : "Featured for 7 days",
                        Toast.LENGTH_SHORT).show();
                // Reloading refreshes the featured badge, the button text and the owner's status
                // line.
                load();
            }
            @Override public void onError(String message) {
                AppToast.makeText(ServiceDetailActivity.this, message,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadReviews() {
        repository.loadReviews(service.sellerUid,
                new ServicesRepository.ListCallback<ServicesRepository.Review>() {
            @Override public void onLoaded(List<ServicesRepository.Review> reviews) {
                if (isFinishing()) return;
                LinearLayout container = findViewById(R.id.containerReviews);
                // bind runs on every resume, so old rows are cleared first or reviews would be
                // listed twice.
                container.removeAllViews();
                boolean empty = reviews.isEmpty();
                // An empty list shows the "no reviews" text and hides the card; otherwise the
                // reverse.
                findViewById(R.id.textNoReviews).setVisibility(empty ? View.VISIBLE : View.GONE);
                findViewById(R.id.cardReviews).setVisibility(empty ? View.GONE : View.VISIBLE);
                // At most the first five reviews in the order the repository returns them are
                // shown.
                int shown = Math.min(5, reviews.size());
                for (int i = 0; i < shown; i++) {
                    ServicesRepository.Review review = reviews.get(i);
                    View row = LayoutInflater.from(ServiceDetailActivity.this)
                            .inflate(R.layout.item_review, container, false);
                    StringBuilder stars = new StringBuilder();
                    // Builds five stars, filled up to the rating: 3 stars gives ★★★☆☆.
                    for (int s = 0; s < 5; s++) stars.append(s < review.stars ? "★" : "☆");
                    ((TextView) row.findViewById(R.id.textReviewStars)).setText(stars.toString());
                    ((TextView) row.findViewById(R.id.textReviewText))
                            .setText(review.text.isEmpty() ? "No comment" : review.text);
                    ((TextView) row.findViewById(R.id.textReviewMeta))
                            .setText(review.buyerUsername + " · " + Ui.timeAgo(review.createdAt));
                    // The divider separates rows, so the last shown row has none.
                    row.findViewById(R.id.divider)
                            .setVisibility(i < shown - 1 ? View.VISIBLE : View.GONE);
                    // Screen readers hear the rating and text together instead of the star glyphs.
                    row.setContentDescription(review.stars + " stars, " + review.text);
                    container.addView(row);
                }
            }
            // Review load errors are ignored, leaving the reviews section as it was.
            @Override public void onError(String message) { }
        });
    }
}
