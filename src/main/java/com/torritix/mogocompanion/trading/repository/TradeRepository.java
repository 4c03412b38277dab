package com.torritix.mogocompanion.trading.repository;

import com.torritix.mogocompanion.friends.model.Friend;
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.StickerSet;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.trading.model.Trade;
import com.torritix.mogocompanion.trading.model.TradeProfile;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads/writes the trading collections.
 *
 * <p>`tradeProfiles/{uid}` is the player's public trading identity — the duplicates they'll
 * trade and the stickers they need. It's also what the marketplace and the friends list
 * load, scoped to the season.
 *
 * <p>`trades/{id}` is one offer between two players, with a status that walks
 * pending → accepted → completed.
 */
public class TradeRepository {

    public interface ListCallback<T> {
        void onLoaded(List<T> items);

        void onError(String message);
    }

    public interface ItemCallback<T> {
        void onLoaded(T item);

        void onError(String message);
    }

    public interface SimpleCallback {
        void onSuccess();

        void onError(String message);
    }

    private final FirebaseFirestore fs = FirebaseFirestore.getInstance();
    private final StickerRepository stickerRepository = new StickerRepository();

    /** Publishes the user's spares/needs. */
    public void syncProfile(SellerAccess seller, AlbumData data, UserAlbum userAlbum, SimpleCallback cb) {
        List<String> spares = new ArrayList<>();
        List<String> needs = new ArrayList<>();

        for (StickerSet set : data.getSets()) {
            for (Sticker sticker : data.getStickers(set.getId())) {
                if (sticker.isGold()) continue; // gold stickers are left out
                int qty = userAlbum.getQuantity(sticker.getId());
                if (qty >= 2) spares.add(sticker.getId());
                if (qty == 0) needs.add(sticker.getId());
            }
        }

        Map<String, Object> doc = new HashMap<>();
        doc.put("uid", seller.uid);
        doc.put("username", seller.username);
        doc.put("tycoonPlus", seller.tycoonPlus);
        doc.put("trustedTrader", seller.trustedTrader);
        doc.put("seasonId", data.getSeason().getId());
        doc.put("spares", spares);
        doc.put("needs", needs);
        doc.put("updatedAt", FieldValue.serverTimestamp());

        fs.collection("tradeProfiles").document(seller.uid).set(doc)
                .addOnSuccessListener(r -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't update your trade list."));
    }

    /** Loads the trade profiles of the given friends, scoped to the active season. */
    public void loadProfiles(List<Friend> friends, String seasonId, ListCallback<TradeProfile> cb) {
        List<Task<DocumentSnapshot>> tasks = new ArrayList<>();
        for (Friend f : friends) {
            // Friends without a uid are skipped rather than failing the load.
            if (f.getUid() != null) {
                tasks.add(fs.collection("tradeProfiles").document(f.getUid()).get());
            }
        }
        // No readable friends means an immediate empty result with no network read.
        if (tasks.isEmpty()) {
            cb.onLoaded(new ArrayList<>());
            return;
        }
        // whenAllComplete waits for every read, including failed ones. A failed or missing profile
        // just leaves that friend out, so onError is never called on this path.
        Tasks.whenAllComplete(tasks)
                .addOnCompleteListener(t -> {
                    List<TradeProfile> out = new ArrayList<>();
                    for (Task<DocumentSnapshot> task : tasks) {
                        if (!task.isSuccessful() || task.getResult() == null
                                || !task.getResult().exists()) continue;
                        TradeProfile p = TradeProfile.from(task.getResult());
                        // The season is checked on the client, so profiles published for another
                        // season are dropped.
                        if (seasonId.equals(p.seasonId)) out.add(p);
                    }
                    cb.onLoaded(out);
                });
    }

    /**
     * Loads the wider marketplace: other players with a published trade profile in this
     * season. Excludes the current user.
     */
    public void loadMarket(String seasonId, String myUid, ListCallback<TradeProfile> cb) {
        // The 80-document cap applies before the own-profile filter, so at most 79 other players
        // can come back. No order is requested, so which 80 is up to Firestore.
        fs.collection("tradeProfiles")
                .whereEqualTo("seasonId", seasonId)
                .limit(80)
                .get()
                .addOnSuccessListener(snap -> {
                    List<TradeProfile> out = new ArrayList<>();
                    for (DocumentSnapshot d : snap.getDocuments()) {
                        if (d.getId().equals(myUid)) continue;
                        out.add(TradeProfile.from(d));
                    }
                    cb.onLoaded(out);
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load the marketplace."));
    }

    /** Loads one player's public trade profile. */
    public void loadProfile(String uid, ItemCallback<TradeProfile> cb) {
        fs.collection("tradeProfiles").document(uid).get()
                .addOnSuccessListener(d -> {
                    // A player with no profile document is reported through onError, never as a
                    // null item.
                    if (!d.exists()) {
                        cb.onError("This player hasn't set up trading yet.");
                        return;
                    }
                    cb.onLoaded(TradeProfile.from(d));
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load this player."));
    }

    /** Sends a new trade offer. The caller is responsible for working out the sticker lists. */
    public void sendOffer(SellerAccess seller, TradeProfile recipient, String seasonId,
                          List<String> give, List<String> get, String message, SimpleCallback cb) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("fromUid", seller.uid);
        doc.put("fromUsername", seller.username);
        doc.put("toUid", recipient.uid);
        doc.put("toUsername", recipient.username);
        // Lets loadMyTrades find a trade from either side with a single array-contains query.
        doc.put("participants", Arrays.asList(seller.uid, recipient.uid));
        doc.put("seasonId", seasonId);
        doc.put("give", give);
        doc.put("get", get);
        doc.put("message", message);
        doc.put("status", Trade.PENDING);
        doc.put("fromSent", false);
        doc.put("toSent", false);
        doc.put("fromReceived", false);
        doc.put("toReceived", false);
        doc.put("createdAt", FieldValue.serverTimestamp());
        doc.put("updatedAt", FieldValue.serverTimestamp());

        // document() creates a new id each call, so calling again sends a second, separate offer.
        fs.collection("trades").document().set(doc)
                .addOnSuccessListener(r -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't send your offer. You may be muted."));
    }

    /** All trades the current user is part of, newest activity first. */
    public void loadMyTrades(String myUid, ListCallback<Trade> cb) {
        // The 100-document cap is applied by the query before the sort below, so the sort only
        // orders the documents fetched.
        fs.collection("trades")
                .whereArrayContains("participants", myUid)
                .limit(100)
                .get()
                .addOnSuccessListener(snap -> {
                    List<Trade> out = new ArrayList<>();
                    for (DocumentSnapshot d : snap.getDocuments()) out.add(Trade.from(d));
                    // Newest updatedAt first. Trades whose time could not be read have 0 and land
                    // at the end.
                    Collections.sort(out, (a, b) -> Long.compare(b.updatedAt, a.updatedAt));
                    cb.onLoaded(out);
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load your trades."));
    }

    /** Moves a trade to a new status. */
    public void setStatus(Trade trade, String status, SimpleCallback cb) {
        // Writes whatever status string it is given. This method does not check which transition
        // is allowed.
        Map<String, Object> update = new HashMap<>();
        update.put("status", status);
        update.put("updatedAt", FieldValue.serverTimestamp());
        fs.collection("trades").document(trade.id).update(update)
                .addOnSuccessListener(r -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't update this trade."));
    }

    /**
     * Records that the current user has sent their side. Once both sides are recorded the
     * trade is marked {@link Trade#COMPLETED}.
     *
     * <p>The sent stickers are removed from the user's own album here; the partner adds
     * theirs in {@link #markReceived}.
     */
    public void markSent(String myUid, Trade trade, UserAlbum userAlbum, SimpleCallback cb) {
        boolean iAmFrom = trade.isFrom(myUid);

        Map<String, Object> update = new HashMap<>();
        update.put(iAmFrom ? "fromSent" : "toSent", true);
        update.put("updatedAt", FieldValue.serverTimestamp());

        DocumentReference ref = fs.collection("trades").document(trade.id);
        fs.runTransaction(transaction -> {
            // Mark completed only once *both* sides have recorded, not the moment the first
            // side sends.
            boolean otherAlreadySent = Trade.from(transaction.get(ref)).otherSent(myUid);
            // The other side's flag is read from the document in the transaction, not from the
            // Trade the caller loaded, so two sides sending at once still complete it.
            update.put("status", otherAlreadySent ? Trade.COMPLETED : Trade.ACCEPTED);
            transaction.update(ref, update);
            return null;
        })
                .addOnSuccessListener(r -> {
                    // Drop one copy of each sent sticker from my own album, never below zero.
                    for (String id : trade.sends(myUid)) {
                        int qty = userAlbum.getQuantity(id);
                        // Quantities come from the passed album. The null callback means these
                        // writes report nothing, and cb.onSuccess fires without waiting for them.
                        stickerRepository.setQuantity(trade.seasonId, id, Math.max(0, qty - 1), null);
                    }
                    cb.onSuccess();
                })
                .addOnFailureListener(e -> cb.onError("Couldn't update this trade."));
    }

    /**
     * Records that the current user has received the incoming stickers, and adds them to
     * the user's own album. The partner's copies are removed in their own {@link #markSent}.
     */
    public void markReceived(String myUid, Trade trade, UserAlbum userAlbum, SimpleCallback cb) {
        boolean iAmFrom = trade.isFrom(myUid);
        Map<String, Object> update = new HashMap<>();
        update.put(iAmFrom ? "fromReceived" : "toReceived", true);
        update.put("updatedAt", FieldValue.serverTimestamp());

        fs.collection("trades").document(trade.id).update(update)
                .addOnSuccessListener(r -> {
                    // Adds one copy of each incoming sticker to my album, based on the count in
                    // the passed album.
                    for (String id : trade.receives(myUid)) {
                        int qty = userAlbum.getQuantity(id);
                        stickerRepository.setQuantity(trade.seasonId, id, qty + 1, null);
                    }
                    cb.onSuccess();
                })
                .addOnFailureListener(e -> cb.onError("Couldn't update your album."));
    }
}
