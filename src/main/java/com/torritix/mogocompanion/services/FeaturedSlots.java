/*
 * Builds the featured section into a LinearLayout: one gold-outlined card per featured service,
 * then, when asked, one tappable placeholder per free slot. Tapping a placeholder runs claim.
 * claim sends non-sellers to the seller application screen; for sellers it loads their services,
 * keeps the active unfeatured ones, and passes the chosen one to FeaturedQueue.requestFeatured
 * with reload as the completion. Each render call clears the layout and rebuilds every view and
 * listener.
 */
package com.torritix.mogocompanion.services;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.services.repository.ServicesRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The featured section of the Services tab.
 *
 * <p>Filled slots show the service and how long it has left; each empty slot
 * can be tapped to feature a service.</p>
 */
final class FeaturedSlots {

    private FeaturedSlots() {
    }

    /**
     * Called with the tapped featured service.
     */
    interface Open {
        void open(ServiceListing service);
    }

    /**
     * Renders the featured services and, optionally, the empty slots into {@code into}.
     *
     * @param showEmptySlots whether to add a card for each free slot.
     */
    static void render(Fragment fragment, LinearLayout into, List<ServiceListing> featured,
                       int inUse, boolean showEmptySlots, SellerAccess access,
                       Map<String, ServicesRepository.SellerStats> stats, AvatarRepository avatars,
                       Open open, Runnable reload) {
        // Clearing first means repeated renders replace the section instead of stacking cards.
        into.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(fragment.requireContext());

        for (ServiceListing service : featured) {
            // Outlined in gold to set featured services apart from plain listings.
            MaterialCardView card = new MaterialCardView(fragment.requireContext());
            card.setCardBackgroundColor(Ui.color(fragment.requireContext(), R.color.app_surface));
            card.setStrokeColor(Ui.color(fragment.requireContext(), R.color.vip_text));
            card.setStrokeWidth(Ui.dp(fragment.requireContext(), 2));
            card.setRadius(Ui.dp(fragment.requireContext(), 20));
            card.setCardElevation(0f);

            View row = inflater.inflate(R.layout.item_service, card, false);
            // stats may have no entry for this seller, in which case null is passed on.
            ServiceUi.bindServiceRow(row, service, stats.get(service.sellerUid), avatars, true, false);
            row.findViewById(R.id.divider).setVisibility(View.GONE);

            // Same rounding as FeaturedQueue.describe: floored whole days, never below 1.
            long daysLeft = Math.max(1, (service.featuredUntil - System.currentTimeMillis())
                    / (24L * 60 * 60 * 1000));
            Ui.addTag(row.findViewById(R.id.containerTags),
                    daysLeft + (daysLeft == 1 ? " day left" : " days left"),
                    R.color.vip_text, R.color.tint_gold_bg);

            row.findViewById(R.id.rowService).setOnClickListener(v -> open.open(service));
            card.addView(row);
            into.addView(card, spaced(fragment));
        }

        if (!showEmptySlots) {
            return;
        }
        // inUse is passed in separately from featured. For example, inUse 1 gives 2 placeholders,
        // and inUse 5 gives 0 rather than a negative count.
        int empty = Math.max(0, FeaturedQueue.MAX_SLOTS - inUse);
        for (int i = 0; i < empty; i++) {
            View slot = inflater.inflate(R.layout.item_featured_empty, into, false);
            // With null access the layout's default text is kept.
            if (access != null && !access.verifiedSeller) {
                ((TextView) slot.findViewById(R.id.textSlotSub))
                        .setText("Become a Seller to feature your services");
            }
            slot.setContentDescription("Empty featured slot, feature your service here for 7 days");
            slot.setOnClickListener(v -> claim(fragment, access, reload));
            into.addView(slot, spaced(fragment));
        }
    }

    /**
     * Returns new params on every call, so each added view gets its own instance with a 10dp gap
     * below.
     */
    private static LinearLayout.LayoutParams spaced(Fragment fragment) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = Ui.dp(fragment.requireContext(), 10);
        return lp;
    }

    /**
     * Handles a tap on an empty slot: non-sellers are sent to apply, sellers
     * pick one of their active, unfeatured services to feature.
     */
    private static void claim(Fragment fragment, SellerAccess access, Runnable reload) {
        // With null access, a tap on a placeholder does nothing.
        if (access == null || !fragment.isAdded()) {
            return;
        }
        Activity activity = fragment.requireActivity();
        if (!access.verifiedSeller) {
            activity.startActivity(new Intent(activity, SellerApplyActivity.class));
            return;
        }
        new ServicesRepository().loadBySeller(access.uid, new ServicesRepository.ListCallback<ServiceListing>() {
            @Override
            public void onLoaded(List<ServiceListing> items) {
                // The load is asynchronous and may finish after the fragment is detached, so it is
                // checked again here.
                if (!fragment.isAdded()) {
                    return;
                }
                List<ServiceListing> eligible = new ArrayList<>();
                for (ServiceListing service : items) {
                    if ("active".equals(service.status) && !service.isFeatured()) {
                        eligible.add(service);
                    }
                }
                // Also reached when the seller has services but none are active and unfeatured;
                // the editor opens in either case.
                if (eligible.isEmpty()) {
                    AppToast.makeText(activity, "Create a service first, then you can feature it",
                            AppToast.LENGTH_LONG).show();
                    activity.startActivity(new Intent(activity, ServiceEditorActivity.class));
                    return;
                }
                // A single candidate skips the picker and goes straight to the request.
                if (eligible.size() == 1) {
                    FeaturedQueue.requestFeatured(activity, eligible.get(0), access, reload);
                    return;
                }
                String[] titles = new String[eligible.size()];
                for (int i = 0; i < eligible.size(); i++) {
                    titles[i] = eligible.get(i).title;
                }
                // The chosen index matches the order of eligible, which follows the order the
                // repository returned.
                AppSheet.with(activity)
                        .title("Which service?")
                        .message("It'll show at the top of Services for 7 days")
                        .choices(titles, -1, index ->
                                FeaturedQueue.requestFeatured(activity, eligible.get(index), access, reload))
                        .show();
            }

            @Override
            public void onError(String message) {
                // The error toast is skipped if the fragment has been detached.
                if (fragment.isAdded()) {
                    AppToast.makeText(activity, message, AppToast.LENGTH_LONG).show();
                }
            }
        });
    }
}
