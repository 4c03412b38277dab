/*
 * Builds the gifts tab: a button to log stickers sent in the game, followed by the user's incoming
 * gifts and gift history read from the "gifts" collection. Sending runs pickFriend, then
 * pickStickers, then confirmSent, then sendGift. sendGift writes a gift document and decrements
 * the sender's counts in one batch. Receiving runs a transaction that marks the gift received and
 * increments the recipient's counts. After either write succeeds, StickerRepository's cache is
 * cleared and onChanged runs so the caller can reload. The handlers for the gift queries and
 * writes check fragment.isAdded() before showing anything.
 */
package com.torritix.mogocompanion.trading;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.friends.model.Friend;
import com.torritix.mogocompanion.friends.repository.FriendRepository;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.StickerSet;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class GiftsPanel {

    /**
     * The cap is applied in pickStickers. Checked items past the first five, in list order, are
     * ignored.
     */
    private static final int MAX_STICKERS = 5;

    private GiftsPanel() {}

    /**
     * The button and hint are added at once, and the sections are appended later when the query
     * returns. onChanged is passed down so each write can trigger a reload.
     */
    static void render(Fragment fragment, LinearLayout container, SellerAccess access,
                       AlbumData album, UserAlbum progress, Runnable onChanged) {
        Context context = fragment.requireContext();
        container.removeAllViews();

        MaterialButton giftButton = new MaterialButton(context);
        giftButton.setText("Send a gift");
        giftButton.setAllCaps(false);
        giftButton.setTextSize(15);
        giftButton.setTypeface(null, android.graphics.Typeface.BOLD);
        giftButton.setIconResource(R.drawable.ic_gift);
        giftButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        giftButton.setCornerRadius(Ui.dp(context, 16));
        giftButton.setBackgroundTintList(ColorStateList.valueOf(Ui.color(context, R.color.brand_teal)));
        giftButton.setTextColor(Ui.color(context, R.color.white));
        giftButton.setIconTint(ColorStateList.valueOf(Ui.color(context, R.color.white)));
        giftButton.setOnClickListener(v -> pickFriend(fragment, access, album, progress, onChanged));
        container.addView(giftButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Ui.dp(context, 54)));

        TextView hint = new TextView(context);
        hint.setText("Send the stickers in Monopoly GO, then log the gift here so both albums "
                + "stay up to date");
        hint.setTextSize(12);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(Ui.color(context, R.color.app_text_secondary));
        hint.setPadding(Ui.dp(context, 8), Ui.dp(context, 8), Ui.dp(context, 8), 0);
        container.addView(hint);

        // At most 100 gifts in which the user is a participant are read. The query has no
        // ordering, so sorting happens on the client.
        FirebaseFirestore.getInstance().collection("gifts")
                .whereArrayContains("participants", access.uid).limit(100).get()
                .addOnSuccessListener(snapshot -> {
                    // The fragment may have been detached before the result arrives, and
                    // requireContext would then throw. A hint no longer in the container means
                    // the list was cleared for a later load, so this result is dropped.
                    if (!fragment.isAdded() || hint.getParent() != container) return;
                    // The documents are sorted newest first in a copy. A missing or non-Timestamp
                    // createdAt counts as 0, so those gifts sort last.
                    List<DocumentSnapshot> all = new ArrayList<>(snapshot.getDocuments());
                    Collections.sort(all, (a, b) ->
                            Long.compare(millis(b.get("createdAt")), millis(a.get("createdAt"))));

                    List<DocumentSnapshot> incoming = new ArrayList<>();
                    List<DocumentSnapshot> history = new ArrayList<>();
                    for (DocumentSnapshot doc : all) {
                        // A gift is open only when it is addressed to this user and still "sent".
                        // The user's own unreceived sends go to history with the rest.
                        boolean open = access.uid.equals(doc.getString("toUid"))
                                && "sent".equals(doc.getString("status"));
                        if (open) incoming.add(doc);
                        else {
                            // History keeps only the 20 newest non-open gifts, because the list is
                            // already sorted.
                            if (history.size() < 20) history.add(doc);
                        }
                    }

                    // section draws nothing for an empty list, so a "· 0" header never appears.
                    section(fragment, container, "Gifts for you · " + incoming.size(), incoming,
                            access, album, onChanged);
                    section(fragment, container, "History", history, access, album, onChanged);

                    // The empty message shows only when the query returned no gifts at all, not
                    // when just one section is empty.
                    if (all.isEmpty()) {
                        TextView empty = new TextView(context);
                        empty.setText("No gifts yet. Got spares a friend needs? Send them a gift 🎁");
                        empty.setGravity(Gravity.CENTER);
                        empty.setTextColor(Ui.color(context, R.color.app_text_secondary));
                        empty.setTextSize(14);
                        empty.setPadding(0, Ui.dp(context, 40), 0, Ui.dp(context, 40));
                        container.addView(empty);
                    }
                })
                .addOnFailureListener(e -> {
                    // This uses the context captured when render started.
                    if (fragment.isAdded()) AppToast.makeText(context,
                            "Couldn't load your gifts", Toast.LENGTH_SHORT).show();
                });
    }

    private static void section(Fragment fragment, LinearLayout container, String title,
                                List<DocumentSnapshot> docs, SellerAccess access, AlbumData album,
                                Runnable onChanged) {
        // An empty list adds neither a header nor a card.
        if (docs.isEmpty()) return;
        Context context = fragment.requireContext();

        TextView header = new TextView(context);
        header.setText(title.toUpperCase());
        header.setLetterSpacing(0.08f);
        header.setTextSize(12);
        header.setTypeface(null, android.graphics.Typeface.BOLD);
        header.setTextColor(Ui.color(context, R.color.app_text_secondary));
        int side = Ui.dp(context, 4);
        header.setPadding(side, Ui.dp(context, 18), side, Ui.dp(context, 8));
        container.addView(header);

        MaterialCardView card = new MaterialCardView(context);
        card.setCardBackgroundColor(Ui.color(context, R.color.app_surface));
        card.setStrokeColor(Ui.color(context, R.color.app_border));
        card.setStrokeWidth(Ui.dp(context, 1));
        card.setRadius(Ui.dp(context, 20));
        card.setCardElevation(0f);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        card.addView(list);

        // Every row except the last gets a divider, so three rows give dividers on the first two.
        for (int i = 0; i < docs.size(); i++) {
            list.addView(row(fragment, list, docs.get(i), access, album, onChanged,
                    i < docs.size() - 1));
        }
        container.addView(card);
    }

    private static View row(Fragment fragment, ViewGroup parent, DocumentSnapshot doc,
                            SellerAccess access, AlbumData album, Runnable onChanged, boolean divider) {
        Context context = fragment.requireContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_trade_row, parent, false);

        // True when the current user is the sender of this gift.
        boolean outgoing = access.uid.equals(doc.getString("fromUid"));
        // This is the other party's name and uid; a missing field becomes "".
        String other = str(doc, outgoing ? "toUsername" : "fromUsername");
        String otherUid = str(doc, outgoing ? "toUid" : "fromUid");
        // A missing or non-list stickers field becomes an empty list.
        @SuppressWarnings("unchecked")
        List<String> stickers = doc.get("stickers") instanceof List
                ? (List<String>) doc.get("stickers") : new ArrayList<>();
        // Any status other than "sent" is treated as done and tagged "Added".
        boolean open = "sent".equals(doc.getString("status"));

        ((TextView) view.findViewById(R.id.textTrader)).setText(other);
        ((TextView) view.findViewById(R.id.textTradeItems))
                .setText((outgoing ? "You gave: " : "They gave you: ")
                        + TradeUi.names(album, stickers));

        String dateLine = (outgoing ? "Sent " : "Received ")
                + Ui.timeAgo(millis(doc.get("createdAt")));
        String message = str(doc, "message");
        // The optional message goes on its own line in quotes, and only when it is non-empty.
        if (!message.isEmpty()) dateLine += "\n\"" + message + "\"";
        ((TextView) view.findViewById(R.id.textTradeSub)).setText(dateLine);

        View avatar = view.findViewById(R.id.avatarTrader);
        // The avatar is bound first with no bitmap, then bound again when AvatarRepository
        // delivers one.
        AvatarHelper.bind(avatar, other, null, false, 14);
        new AvatarRepository().load(otherUid, bitmap ->
                AvatarHelper.bind(avatar, other, bitmap, false, 14));

        FrameLayout status = view.findViewById(R.id.containerStatus);
        // The tag is "Sent" for an open outgoing gift, "New" for an open incoming gift, and
        // "Added" otherwise.
        status.addView(open
                ? outgoing
                    ? Ui.tag(context, "Sent", R.color.app_text_secondary, R.color.app_surface_secondary)
                    : Ui.tag(context, "New", R.color.vip_text, R.color.tint_gold_bg)
                : Ui.tag(context, "Added", R.color.app_success, R.color.tint_teal_bg));

        // Only the recipient of a gift still marked "sent" gets the receive button.
        if (!outgoing && open) {
            LinearLayout actions = view.findViewById(R.id.containerActions);
            MaterialButton receive = new MaterialButton(context);
            receive.setText("Add to my album");
            receive.setAllCaps(false);
            receive.setCornerRadius(Ui.dp(context, 12));
            receive.setBackgroundTintList(ColorStateList.valueOf(Ui.color(context, R.color.brand_teal)));
            receive.setTextColor(Ui.color(context, R.color.white));
            receive.setOnClickListener(v -> receive(fragment, doc, access, album, stickers, onChanged));
            actions.addView(receive, new LinearLayout.LayoutParams(
                    0, Ui.dp(context, 48), 1));
            actions.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.divider).setVisibility(divider ? View.VISIBLE : View.GONE);
        return view;
    }

    private static void pickFriend(Fragment fragment, SellerAccess access, AlbumData album,
                                   UserAlbum progress, Runnable onChanged) {
        new FriendRepository().getFriends(new FriendRepository.FriendsCallback() {
            @Override
            public void onSuccess(List<Friend> friends) {
                // The friends load is asynchronous, so the fragment may have gone by the time it
                // returns.
                if (!fragment.isAdded()) return;
                if (friends.isEmpty()) {
                    AppToast.makeText(fragment.requireContext(),
                            "Add some friends first, then you can send them gifts",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // names is built in the same order as friends, so the chosen index maps straight
                // back to friends.get(index).
                String[] names = new String[friends.size()];
                for (int i = 0; i < friends.size(); i++) names[i] = friends.get(i).getUsername();

                AppSheet.with(fragment.requireContext())
                        .title("Who's it for?")
                        .choices(names, -1, index ->
                                pickStickers(fragment, access, album, progress, friends.get(index),
                                        onChanged))
                        .show();
            }

            @Override
            public void onError(String message) {
                if (fragment.isAdded())
                    AppToast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static void pickStickers(Fragment fragment, SellerAccess access, AlbumData album,
                                     UserAlbum progress, Friend friend, Runnable onChanged) {
        List<Sticker> spares = new ArrayList<>();
        // A spare is a non-gold sticker held at least twice; one copy is always kept. For example,
        // a quantity of 3 is labelled "x2 spare".
        for (StickerSet set : album.getSets()) {
            for (Sticker sticker : album.getStickers(set.getId())) {
                if (!sticker.isGold() && progress.getQuantity(sticker.getId()) >= 2) spares.add(sticker);
            }
        }
        if (spares.isEmpty()) {
            AppToast.makeText(fragment.requireContext(),
                    "You don't have any spares to gift right now", Toast.LENGTH_LONG).show();
            return;
        }

        String[] labels = new String[spares.size()];
        for (int i = 0; i < spares.size(); i++) {
            Sticker sticker = spares.get(i);
            labels[i] = sticker.getName() + " (" + TradeUi.meta(album, sticker) + ") · x"
                    + (progress.getQuantity(sticker.getId()) - 1) + " spare";
        }

        AppSheet.with(fragment.requireContext())
                .title("Gift to " + friend.getUsername())
                .message("Pick up to " + MAX_STICKERS + " spares")
                .multi(labels, new boolean[spares.size()])
                .primary("Next", dialog -> {
                    boolean[] checked = dialog.checked();
                    List<String> picked = new ArrayList<>();
                    // Each picked sticker is one copy. If seven are checked, only the first five
                    // in list order are kept.
                    for (int i = 0; i < checked.length && picked.size() < MAX_STICKERS; i++) {
                        if (checked[i]) picked.add(spares.get(i).getId());
                    }
                    if (picked.isEmpty()) {
                        AppToast.makeText(fragment.requireContext(),
                                "Pick at least one sticker", Toast.LENGTH_SHORT).show();
                        // Returning before dismiss means the sheet is not dismissed when nothing
                        // is picked.
                        return;
                    }
                    dialog.dismiss();
                    confirmSent(fragment, access, album, friend, picked, onChanged);
                })
                .cancel().show();
    }

    private static void confirmSent(Fragment fragment, SellerAccess access, AlbumData album,
                                    Friend friend, List<String> stickerIds, Runnable onChanged) {
        AppSheet.with(fragment.requireContext())
                .icon(R.drawable.ic_gift, R.color.vip_text, R.color.tint_gold_bg)
                .title("Sent in Monopoly GO?")
                .message("Send " + TradeUi.names(album, stickerIds) + " to " + friend.getUsername()
                        + " in the game first. Once you confirm they'll be taken out of your album")
                .input("Add a message (optional)", 200, null)
                .primary("I've sent it", dialog -> {
                    // The message text is read before the dialog is dismissed.
                    String message = dialog.text();
                    dialog.dismiss();
                    sendGift(fragment, access, album, friend, stickerIds, message, onChanged);
                })
                .secondary("Not yet", null)
                .show();
    }

    private static void sendGift(Fragment fragment, SellerAccess access, AlbumData album,
                                 Friend friend, List<String> stickerIds, String message,
                                 Runnable onChanged) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        String seasonId = album.getSeason().getId();

        Map<String, Object> gift = new HashMap<>();
        gift.put("fromUid", access.uid);
        gift.put("fromUsername", access.username);
        gift.put("toUid", friend.getUid());
        gift.put("toUsername", friend.getUsername());
        gift.put("participants", Arrays.asList(access.uid, friend.getUid()));
        gift.put("seasonId", seasonId);
        gift.put("stickers", stickerIds);
        gift.put("message", message);
        gift.put("status", "sent");
        gift.put("createdAt", FieldValue.serverTimestamp());
        gift.put("updatedAt", FieldValue.serverTimestamp());

        // The gift document and the sender's decrements commit together or not at all.
        // batch.update fails if the sender has no album document, and that fails the whole batch.
        WriteBatch batch = firestore.batch();
        batch.set(firestore.collection("gifts").document(), gift);
        // Each sent sticker loses one copy, so a count of 3 becomes 2.
        batch.update(albumRef(firestore, access.uid, seasonId), counts(stickerIds, -1));
        batch.commit()
                .addOnSuccessListener(v -> {
                    // The cache is cleared even if the fragment is gone, so the next load re-reads
                    // the new counts.
                    StickerRepository.clearCache();
                    if (!fragment.isAdded()) return;
                    AppToast.makeText(fragment.requireContext(),
                            "Gift sent to " + friend.getUsername() + " 🎁", Toast.LENGTH_SHORT).show();
                    onChanged.run();
                })
                .addOnFailureListener(e -> {
                    if (fragment.isAdded()) AppToast.makeText(fragment.requireContext(),
                            "Couldn't log your gift, please try again", Toast.LENGTH_LONG).show();
                });
    }

    private static void receive(Fragment fragment, DocumentSnapshot gift, SellerAccess access,
                                AlbumData album, List<String> stickerIds, Runnable onChanged) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The gift's own season is preferred; the current album's season is used only when the
        // field is missing or empty.
        String seasonId = str(gift, "seasonId").isEmpty()
                ? album.getSeason().getId() : str(gift, "seasonId");

        Map<String, Object> update = new HashMap<>();
        update.put("status", "received");
        update.put("updatedAt", FieldValue.serverTimestamp());

        // The merge keeps the increments and creates the album document if the recipient has none.
        Map<String, Object> added = new HashMap<>();
        // Each listed id is incremented by 1. A repeated id overwrites its map entry, so it still
        // adds only 1.
        for (String id : stickerIds) added.put(id, FieldValue.increment(1));
        Map<String, Object> data = new HashMap<>();
        data.put("counts", added);
        data.put("updatedAt", FieldValue.serverTimestamp());
        // The status is read in the transaction, so a gift that is no longer "sent" (a second tap,
        // or received elsewhere) is not added again.
        firestore.runTransaction(transaction -> {
            // Reading the gift inside the transaction makes the status check and the writes
            // atomic. Firestore requires this read to come before the writes.
            if (!"sent".equals(transaction.get(gift.getReference()).getString("status"))) {
                // Throwing aborts the transaction, so nothing is written, and the failure listener
                // shows its toast.
                throw new IllegalStateException("Gift already received");
            }
            transaction.update(gift.getReference(), update);
            transaction.set(albumRef(firestore, access.uid, seasonId), data, SetOptions.merge());
            return null;
        })
                .addOnSuccessListener(v -> {
                    StickerRepository.clearCache();
                    if (!fragment.isAdded()) return;
                    AppToast.makeText(fragment.requireContext(),
                            "Added to your album", Toast.LENGTH_SHORT).show();
                    onChanged.run();
                })
                .addOnFailureListener(e -> {
                    if (fragment.isAdded()) AppToast.makeText(fragment.requireContext(),
                            "Couldn't add it to your album", Toast.LENGTH_LONG).show();
                });
    }

    private static DocumentReference albumRef(FirebaseFirestore firestore, String uid, String seasonId) {
        return firestore.collection("users").document(uid).collection("albums").document(seasonId);
    }

    /**
     * The dotted "counts.<id>" keys address nested fields in update(). For example, ["a","b"] with
     * -1 gives increment(-1) on counts.a and counts.b, plus a new updatedAt.
     */
    private static Map<String, Object> counts(List<String> stickerIds, int delta) {
        Map<String, Object> data = new HashMap<>();
        for (String id : stickerIds) data.put("counts." + id, FieldValue.increment(delta));
        data.put("updatedAt", FieldValue.serverTimestamp());
        return data;
    }

    /**
     * Missing or non-string fields come back as "", so callers can use isEmpty() instead of a null
     * check.
     */
    private static String str(DocumentSnapshot doc, String key) {
        String value = doc.getString(key);
        return value == null ? "" : value;
    }

    /**
     * Any value that is not a Timestamp, including null, maps to 0.
     */
    private static long millis(Object value) {
        return value instanceof Timestamp ? ((Timestamp) value).toDate().getTime() : 0;
    }
}
