/*
 * Builds a bottom sheet of actions for one service order, for the seller, buyer or staff role, and
 * sends a tapped row to a chat, the service page, a review form or a confirmed status change. Each
 * public method fills two parallel lists, labels and action codes, where the same index pairs a
 * visible label with its code. show turns each pair into a sheet row. Status codes go through
 * confirmMove, which asks for confirmation before calling repository.moveOrder with the role. The
 * caller's reload runs only after a successful move or review, so the caller can refresh its list.
 */
package com.torritix.mogocompanion.services;

import android.app.Activity;
import android.content.Intent;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.chat.ChatLauncher;
import com.torritix.mogocompanion.services.model.ServiceOrder;
import com.torritix.mogocompanion.services.repository.ServicesRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;

import java.util.ArrayList;
import java.util.List;

/** Everything a signed-in user can do to an order, split by role. */
final class OrderActions {

    /**
     * Private constructor, because the class only holds static helpers.
     */
    private OrderActions() {
    }

    static void forSeller(Activity activity, ServiceOrder order,
                          ServicesRepository repository, Runnable reload) {
        // labels and actions are kept in step: each add to one is followed by an add to the other,
        // because show reads both lists by the same index.
        List<String> labels = new ArrayList<>();
        List<String> actions = new ArrayList<>();
        // order.status must not be null here, because a switch on a null String throws
        // NullPointerException.
        switch (order.status) {
            case "pending":
                labels.add("Accept");
                actions.add("accepted");
                labels.add("Decline");
                actions.add("cancelled");
                break;
            case "accepted":
                labels.add("Start working");
                actions.add("in_progress");
                labels.add("Cancel order");
                actions.add("cancelled");
                break;
            case "in_progress":
                labels.add("Mark as completed");
                actions.add("completed");
                labels.add("Cancel order");
                actions.add("cancelled");
                break;
            // Any other status, such as completed, cancelled or disputed, leaves the seller with
            // only the chat row added below.
            default:
                break;
        }
        // Chat is offered whatever the status.
        labels.add("Message buyer");
        actions.add("chat");
        show(activity, order, labels, actions, "seller", repository, reload, null);
    }

    /**
     * me is not used to build the rows; it is carried through show to review, which hands it to
     * submitReview.
     */
    static void forBuyer(Activity activity, ServiceOrder order, SellerAccess me,
                         ServicesRepository repository, Runnable reload) {
        List<String> labels = new ArrayList<>();
        List<String> actions = new ArrayList<>();
        // Only a request that is still pending can be withdrawn by the buyer.
        if ("pending".equals(order.status)) {
            labels.add("Cancel request");
            actions.add("cancelled");
        }
        // A problem can be reported from accepted through completed; a pending order offers cancel
        // instead.
        if ("accepted".equals(order.status)
                || "in_progress".equals(order.status)
                || "completed".equals(order.status)) {
            labels.add("Report a problem");
            actions.add("disputed");
        }
        // The review row shows only for a completed order and only until order.reviewed is true.
        if ("completed".equals(order.status) && !order.reviewed) {
            labels.add("Leave a review");
            actions.add("review");
        }
        // For example, a completed order that has not been reviewed gives four rows: Report a
        // problem, Leave a review, Message seller and View service.
        labels.add("Message seller");
        actions.add("chat");
        labels.add("View service");
        actions.add("view");
        show(activity, order, labels, actions, "buyer", repository, reload, me);
    }

    /**
     * Staff get the same two outcomes whatever order.status is, and me is passed as null for this
     * role.
     */
    static void forStaff(Activity activity, ServiceOrder order,
                         ServicesRepository repository, Runnable reload) {
        List<String> labels = new ArrayList<>();
        List<String> actions = new ArrayList<>();
        labels.add("Resolve: mark completed");
        actions.add("completed");
        labels.add("Resolve: cancel order");
        actions.add("cancelled");
        show(activity, order, labels, actions, "staff", repository, reload, null);
    }

    private static void show(Activity activity, ServiceOrder order, List<String> labels,
                             List<String> actions, String role, ServicesRepository repository,
                             Runnable reload, SellerAccess me) {
        // The title falls back to "Order" when serviceTitle is null or empty.
        AppSheet sheet = AppSheet.with(activity)
                .title(order.serviceTitle == null || order.serviceTitle.isEmpty()
                        ? "Order" : order.serviceTitle)
                .closeButton()
                .message(ServiceUi.orderDetails(order));
        for (int index = 0; index < labels.size(); index++) {
            // action is a new local on each pass, so each row's lambda captures its own code and
            // not the final one.
            String action = actions.get(index);
            // Cancelling and disputing are drawn as danger rows; confirmMove repeats the same test
            // to pick its confirm button.
            boolean danger = "cancelled".equals(action)
                    || "disputed".equals(action);
            sheet.row(iconFor(action), labels.get(index), null, danger, () -> {
                if ("review".equals(action)) {
                    review(activity, order, me, repository, reload);
                } else if ("chat".equals(action)) {
                    // The seller chats with the buyer, everyone else with the seller.
                    boolean partnerIsBuyer = "seller".equals(role);
                    ChatLauncher.openOrder(activity, order.id,
                            partnerIsBuyer ? order.buyerUid : order.sellerUid,
                            partnerIsBuyer ? order.buyerUsername : order.sellerUsername,
                            order.serviceTitle);
                } else if ("view".equals(action)) {
                    activity.startActivity(new Intent(activity, ServiceDetailActivity.class)
                            .putExtra("serviceId", order.serviceId));
                } else {
                    // Any code left is a target status such as accepted, in_progress, completed,
                    // cancelled or disputed.
                    confirmMove(activity, order, action, role, repository, reload);
                }
            });
        }
        // A sheet with no rows still gets a Close button, so the user has a way out.
        if (labels.isEmpty()) {
            sheet.secondary("Close", null);
        }
        sheet.show();
    }

    /**
     * Maps an action code to its row icon; any code not listed, including view, falls back to the
     * store icon.
     */
    private static int iconFor(String action) {
        switch (action) {
            case "accepted": return R.drawable.ic_check;
            case "in_progress": return R.drawable.ic_clock;
            case "completed": return R.drawable.ic_badge_check;
            case "disputed": return R.drawable.ic_warning;
            case "cancelled": return R.drawable.ic_x;
            case "chat": return R.drawable.ic_message;
            case "review": return R.drawable.ic_star;
            default: return R.drawable.ic_store;
        }
    }

    /**
     * status is the target status, and role goes to moveOrder unchanged.
     */
    private static void confirmMove(Activity activity, ServiceOrder order, String status,
                                    String role, ServicesRepository repository, Runnable reload) {
        String body;
        switch (status) {
            case "accepted":
                // For example, 1 slot reads "This reserves 1 slot for …" and 3 slots reads "This
                // reserves 3 slots for …".
                body = "This reserves " + order.slots + (order.slots == 1 ? " slot" : " slots")
                        + " for " + order.buyerUsername;
                break;
            case "completed":
                body = "Only mark it completed once the service is fully done";
                break;
            case "disputed":
                body = "Staff will look at this order. Only report real problems";
                break;
            // Cancelling, and also in_progress, fall through to the generic warning.
            default:
                body = "This can't be undone";
                break;
        }
        boolean danger = "cancelled".equals(status)
                || "disputed".equals(status);
        // The move runs only when Confirm is tapped. On success reload refreshes the caller; on
        // error the message shows as a long toast and nothing reloads.
        Runnable confirmed = () -> repository.moveOrder(order, status, role,
                new ServicesRepository.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        reload.run();
                    }

                    @Override
                    public void onError(String error) {
                        AppToast.makeText(activity, error, AppToast.LENGTH_LONG).show();
                    }
                });
        AppSheet sheet = AppSheet.with(activity)
                .icon(iconFor(status), danger)
                .title(ServiceUi.statusLabel(status) + "?")
                .message(body);
        // The same danger test picks a danger-styled or a normal Confirm button.
        if (danger) {
            sheet.danger("Confirm", confirmed);
        } else {
            sheet.confirm("Confirm", confirmed);
        }
        sheet.secondary("Back", null).show();
    }

    private static void review(Activity activity, ServiceOrder order, SellerAccess me,
                               ServicesRepository repository, Runnable reload) {
        // The chips run from five stars down to one, and index 0 is preselected, so a review
        // posted without changes rates 5.
        AppSheet.with(activity)
                .title("Review " + order.sellerUsername)
                .closeButton()
                .message("How was it?")
                .chips(new String[]{"★★★★★", "★★★★", "★★★", "★★", "★"}, 0)
                .input("What was it like? (optional)", 300, null)
                .primary("Post review", sheet -> {
                    // The rating is the number of stars on the chosen chip.
                    int rating = Math.max(1, sheet.chip().length());
                    // For example, the third chip "★★★" has length 3, giving a rating of 3.
                    // Math.max keeps the rating at 1 or more if chip() comes back empty.
                    String text = sheet.text();
                    // The form closes before the network call, so the result is reported only
                    // through a toast.
                    sheet.dismiss();
                    repository.submitReview(me, order, rating, text,
                            new ServicesRepository.SimpleCallback() {
                                @Override
                                public void onSuccess() {
                                    AppToast.makeText(activity, "Thanks for your review",
                                            AppToast.LENGTH_SHORT).show();
                                    reload.run();
                                }

                                @Override
                                public void onError(String error) {
                                    AppToast.makeText(activity, error,
                                            AppToast.LENGTH_LONG).show();
                                }
                            });
                }).show();
    }
}
