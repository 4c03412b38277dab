/*
 * Turns service listings, seller stats and orders into display strings and bound row views for
 * screens that list services or orders. Small formatters for type, price, completion time, rating
 * and status feed the two row binders and the plain-text order summary, so a label change here
 * shows up in rows and summaries alike. The row binders fill already-inflated layouts by view id
 * and clear old tag or status views first. They draw a placeholder avatar at once, then redraw it
 * when the avatar repository delivers a bitmap. Every member is static and the only field is a
 * constant.
 */
package com.torritix.mogocompanion.services;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.services.model.ServiceOrder;
import com.torritix.mogocompanion.services.repository.ServicesRepository;
import com.torritix.mogocompanion.ui.Ui;

import java.util.Locale;

public final class ServiceUi {

    /**
     * Constant notice text for other screens to display; nothing in this class reads it.
     */
    public static final String DISCLAIMER =
            "Tycoon Hub is an independent platform and is not affiliated with MONOPOLY GO! or Scopely"
                    + " Services are provided by third-party sellers"
                    + " Some services may carry risks, so please review the seller and service details before purchasing";

    /**
     * The class holds only static helpers, so creating instances is blocked.
     */
    private ServiceUi() {}

    /**
     * Any value other than the three known types, including null, falls back to "Partners", so the
     * partners type needs no case of its own.
     */
    public static String typeLabel(String type) {
        if ("races".equals(type)) {
            return "Races";
        }
        if ("stickers".equals(type)) {
            return "Stickers";
        }
        if ("other".equals(type)) {
            return "Other";
        }
        return "Partners";
    }

    /** @return e.g. "25× 4★" */
    public static String stickerPrice(int amount, int stars) {
        // No range checks are made, so zero or negative amounts print as given.
        return amount + "× " + stars + "★";
    }

    /**
     * Money listings show the formatted price for one slot; sticker listings show the sticker
     * amount and star grade for one slot instead.
     */
    public static String unitPrice(ServiceListing service) {
        if (service.isMoney()) {
            return Ui.money(service.priceMoney);
        }
        return stickerPrice(service.stickerAmount, service.stickerStars);
    }

    /**
     * Same money or sticker split as unitPrice, but it reads the order's totals, so it reports the
     * whole order rather than one slot.
     */
    public static String orderAmount(ServiceOrder order) {
        if (order.isMoney()) {
            return Ui.money(order.totalMoney);
        }
        return stickerPrice(order.totalStickers, order.stickerStars);
    }

    /**
     * Below 24 the count is shown in hours; from 24 up it becomes whole days, rounded down by
     * integer division. For example 47 gives "~1 day" and 48 gives "~2 days". The singular form is
     * used only at exactly one unit, so 0 gives "~0 hours".
     */
    public static String completion(int hours) {
        if (hours < 24) {
            return "~" + hours + (hours == 1 ? " hour" : " hours");
        }
        int days = hours / 24;
        return "~" + days + (days == 1 ? " day" : " days");
    }

    /**
     * A missing stats entry or a zero rating count reads "New", so average() is never called on an
     * empty count. Locale.UK fixes the decimal point as a dot. For example, an average of 4.25
     * from 8 ratings prints "★ 4.3 (8)".
     */
    public static String rating(ServicesRepository.SellerStats stats) {
        if (stats == null || stats.ratingCount == 0) {
            return "New";
        }
        return String.format(Locale.UK, "★ %.1f (%d)", stats.average(), stats.ratingCount);
    }

    /**
     * Status must be non-null, because a string switch on null throws NullPointerException. Any
     * unlisted value lands on "Pending".
     */
    public static String statusLabel(String status) {
        switch (status) {
            case "accepted":
                return "Accepted";
            case "in_progress":
                return "In progress";
            case "completed":
                return "Completed";
            case "cancelled":
                return "Cancelled";
            case "disputed":
                return "Disputed";
            default:
                return "Pending";
        }
    }

    /**
     * The colour pairs mirror statusLabel's cases, and the text comes from statusLabel, so labels
     * and tags stay in step. The default gold pair covers pending and any unknown status. Status
     * must be non-null here too.
     */
    public static TextView statusTag(Context context, String status) {
        switch (status) {
            case "accepted":
                return Ui.tag(
                        context, statusLabel(status), R.color.tint_blue, R.color.tint_blue_bg);
            case "in_progress":
                return Ui.tag(
                        context, statusLabel(status), R.color.teal_text, R.color.tint_teal_bg);
            case "completed":
                return Ui.tag(context, statusLabel(status), R.color.app_success,
                        R.color.tint_teal_bg);
            case "cancelled":
                return Ui.tag(context, statusLabel(status), R.color.app_text_secondary,
                        R.color.app_surface_secondary);
            case "disputed":
                return Ui.tag(context, statusLabel(status), R.color.app_error,
                        R.color.app_surface_secondary);
            default:
                return Ui.tag(context, statusLabel(status), R.color.vip_text, R.color.tint_gold_bg);
        }
    }

    /** Binds one shared {@code item_service} row. */
    public static void bindServiceRow(
            View row, ServiceListing service, ServicesRepository.SellerStats stats,
            AvatarRepository avatars, boolean featured, boolean showDivider) {
        // The featured label follows the listing's own flag, while the featured parameter only
        // changes the background further down; the two are independent.
        View labelFeatured = row.findViewById(R.id.labelFeatured);
        labelFeatured.setVisibility(service.isFeatured() ? View.VISIBLE : View.GONE);

        ((TextView) row.findViewById(R.id.textTitle)).setText(service.title);
        ((TextView) row.findViewById(R.id.textSeller)).setText(service.sellerUsername);
        ((TextView) row.findViewById(R.id.textRating)).setText(rating(stats));
        ((TextView) row.findViewById(R.id.textPrice)).setText(unitPrice(service));

        LinearLayout tags = row.findViewById(R.id.containerTags);
        // Tags are cleared first so that rebinding a row that already has tags does not pile up
        // duplicates.
        tags.removeAllViews();
        // A slotsLeft of 0 switches the first tag to a red "Fully booked". Otherwise it reads, for
        // example, "3 of 5 slots left" in teal.
        int left = service.slotsLeft();
        Ui.addTag(
                tags,
                left == 0 ? "Fully booked" : left + " of " + service.slotsTotal + " slots left",
                left == 0 ? R.color.app_error : R.color.teal_text,
                left == 0 ? R.color.app_surface_secondary : R.color.tint_teal_bg);
        Ui.addTag(tags, completion(service.completionHours),
                R.color.app_text_secondary, R.color.app_surface_secondary);
        Ui.addTag(tags, typeLabel(service.type),
                R.color.app_text_secondary, R.color.app_surface_secondary);

        View avatar = row.findViewById(R.id.avatarSeller);
        // A placeholder built from the username is drawn right away, and the same view is redrawn
        // with the bitmap when the repository calls back.
        AvatarHelper.bind(avatar, service.sellerUsername, null, false, 13);
        avatars.load(
                service.sellerUid,
                bitmap -> AvatarHelper.bind(avatar, service.sellerUsername, bitmap, false, 13));

        View root = row.findViewById(R.id.rowService);
        // The background is changed only for featured rows; otherwise the layout's own background
        // stays.
        if (featured) {
            root.setBackgroundResource(R.drawable.bg_featured);
        }
        // The content description lets screen readers announce the title, seller and price per
        // slot as one phrase.
        root.setContentDescription(service.title + ", by " + service.sellerUsername + ", "
                + unitPrice(service) + " per slot");

        // Callers pass false for the last row so the list ends without a trailing divider.
        row.findViewById(R.id.divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    /** Binds one shared {@code item_service_order} row. */
    public static void bindOrderRow(View row, ServiceOrder order, boolean asSeller,
                                    AvatarRepository avatars, boolean showDivider) {
        Context context = row.getContext();

        // On seller rows the buyer is the subject, on buyer rows the seller is
        String who = asSeller ? order.buyerUsername : order.sellerUsername;
        // The uid is picked the same way as the name, so the avatar loaded always matches the
        // person named in the title.
        String whoUid = asSeller ? order.buyerUid : order.sellerUid;

        ((TextView) row.findViewById(R.id.textOrderTitle))
                .setText(who + " · " + order.slots + (order.slots == 1 ? " slot" : " slots"));
        ((TextView) row.findViewById(R.id.textOrderSub))
                .setText(order.serviceTitle + " · " + Ui.timeAgo(order.createdAt));
        ((TextView) row.findViewById(R.id.textOrderAmount)).setText(orderAmount(order));

        FrameLayout statusContainer = row.findViewById(R.id.containerStatus);
        // The status view is replaced rather than added to, so a rebound row shows exactly one
        // tag.
        statusContainer.removeAllViews();
        statusContainer.addView(statusTag(context, order.status));

        View avatar = row.findViewById(R.id.avatarOrder);
        AvatarHelper.bind(avatar, who, null, false, 15);
        avatars.load(whoUid, bitmap -> AvatarHelper.bind(avatar, who, bitmap, false, 15));

        row.findViewById(R.id.divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    /** @return the order as plain text */
    public static String orderDetails(ServiceOrder order) {
        StringBuilder text = new StringBuilder();
        text.append(order.serviceTitle).append("\n\n");
        text.append("Buyer: ").append(order.buyerUsername).append('\n');
        text.append("Seller: ").append(order.sellerUsername).append('\n');
        text.append("Slots: ").append(order.slots).append('\n');
        text.append("Total: ").append(orderAmount(order)).append('\n');
        text.append("Status: ").append(statusLabel(order.status));
        text.append('\n');
        // The payment line depends only on whether the order is paid in money or in stickers.
        if (order.isMoney()) {
            text.append("Payment: Not connected yet");
        } else {
            text.append("Payment: Stickers, sent in Monopoly GO");
        }
        // The note must be non-null; an empty note leaves out the whole message block.
        if (!order.note.isEmpty()) {
            text.append("\n\nMessage: ").append(order.note);
        }
        return text.toString();
    }
}
