/*
 * Wraps the Firestore reads and writes for giveaways: listing by status, the user's entry IDs,
 * fetching a set of giveaways by ID, a friendship check, entering, creating and cancelling. Every
 * method is asynchronous and reports through one of the four callback interfaces instead of
 * returning a value. Entry IDs are stored under users/{uid}/giveawayEntries keyed by giveaway ID,
 * and loadByIds resolves them against the giveaways collection. Failures reach callers as fixed
 * messages, or as an empty or false result; the exception itself is dropped.
 */
package com.torritix.mogocompanion.giveaways;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Giveaway reads and writes against Firestore.
 */
public class GiveawayRepository {

    /**
     * Used by the list loads; onError receives one of this class's fixed messages, never the
     * exception text.
     */
    public interface ListCallback {
        void onLoaded(List<Giveaway> giveaways);
        void onError(String message);
    }

    /**
     * Has no error path: loadMyEntryIds reports a failed read as an empty set.
     */
    public interface IdsCallback {
        void onLoaded(Set<String> ids);
    }

    /**
     * isFriendOf reports a failed read as false through this same method.
     */
    public interface BoolCallback {
        void onResult(boolean value);
    }

    public interface SimpleCallback {
        void onSuccess();
        void onError(String message);
    }

    /**
     * One Firestore handle shared by every method in the class.
     */
    private final FirebaseFirestore fs = FirebaseFirestore.getInstance();

    /** Giveaways by status. "active" soonest-ending first, anything else most recent first. */
    public void loadByStatus(String status, ListCallback cb) {
        // With no orderBy, which 60 documents come back is not chosen by endsAt; the sort below
        // orders only those returned.
        fs.collection("giveaways").whereEqualTo("status", status).limit(60).get()
                .addOnSuccessListener(qs -> {
                    List<Giveaway> out = new ArrayList<>();
                    for (DocumentSnapshot d : qs.getDocuments()) out.add(Giveaway.from(d));
                    if ("active".equals(status)) {
                        // Ascending: a giveaway ending at 1000 ms is listed before one ending at
                        // 2000 ms.
                        Collections.sort(out, (a, b) -> Long.compare(a.endsAt, b.endsAt));
                    } else {
                        Collections.sort(out, (a, b) -> Long.compare(b.endsAt, a.endsAt));
                    }
                    cb.onLoaded(out);
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load giveaways"));
    }

    /** IDs of every giveaway this user has entered, one read off users/{uid}/giveawayEntries. */
    public void loadMyEntryIds(String uid, IdsCallback cb) {
        // The document IDs are giveaway IDs, because enter writes each entry under g.id.
        fs.collection("users").document(uid).collection("giveawayEntries").get()
                .addOnSuccessListener(qs -> {
                    Set<String> ids = new HashSet<>();
                    for (DocumentSnapshot d : qs.getDocuments()) ids.add(d.getId());
                    cb.onLoaded(ids);
                })
                .addOnFailureListener(e -> cb.onLoaded(new HashSet<>()));
    }

    /** Loads full giveaway docs for a set of IDs (the "entered" tab). */
    public void loadByIds(Set<String> ids, ListCallback cb) {
        List<Task<DocumentSnapshot>> tasks = new ArrayList<>();
        // One read per ID, all issued before any completes; three IDs give three parallel reads.
        for (String id : ids) tasks.add(fs.collection("giveaways").document(id).get());
        // Short-circuits the empty set so the callback fires at once without waiting on an empty
        // task list.
        if (tasks.isEmpty()) { cb.onLoaded(new ArrayList<>()); return; }
        // whenAllComplete waits for every read, failed ones included, so one failure does not lose
        // the rest; the check below skips failed or missing documents.
        Tasks.whenAllComplete(tasks).addOnCompleteListener(task -> {
            List<Giveaway> out = new ArrayList<>();
            for (Task<DocumentSnapshot> t : tasks) {
                if (t.isSuccessful() && t.getResult() != null && t.getResult().exists()) {
                    out.add(Giveaway.from(t.getResult()));
                }
            }
            // Latest endsAt first, the same order used for non-active statuses.
            Collections.sort(out, (a, b) -> Long.compare(b.endsAt, a.endsAt));
            cb.onLoaded(out);
        });
    }

    /** Checks whether hostUid is in myUid's friends collection; a failed read counts as not a friend. */
    public void isFriendOf(String myUid, String hostUid, BoolCallback cb) {
        // Only whether users/{myUid}/friends/{hostUid} exists is tested; its fields are never
        // read.
        fs.collection("users").document(myUid).collection("friends").document(hostUid)
                .get()
                .addOnSuccessListener(d -> cb.onResult(d.exists()))
                .addOnFailureListener(e -> cb.onResult(false));
    }

    /**
     * Enters a giveaway, writing both sides of the entry plus the public counter
     * in a single batch so they can never drift apart.
     */
    public void enter(String uid, String username, Giveaway g, SimpleCallback cb) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("uid", uid);
        entry.put("username", username);
        entry.put("at", FieldValue.serverTimestamp());

        Map<String, Object> mine = new HashMap<>();
        mine.put("giveawayId", g.id);
        mine.put("at", FieldValue.serverTimestamp());

        WriteBatch batch = fs.batch();
        // Keyed by uid here and by g.id in the next write, so a repeated set lands on the same two
        // documents.
        batch.set(fs.collection("giveaways").document(g.id).collection("entries").document(uid), entry);
        batch.set(fs.collection("users").document(uid).collection("giveawayEntries").document(g.id), mine);
        // update fails when the giveaway document is missing, and because the batch is atomic,
        // neither entry document is written either.
        batch.update(fs.collection("giveaways").document(g.id),
                "entryCount", FieldValue.increment(1));
        batch.commit()
                .addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't enter, it may have ended or you don't meet the requirement"));
    }

    public void create(String hostUid, String hostUsername, String prize, String description,
                       String prizeType, String requirement, long endsAtMillis, SimpleCallback cb) {
        Map<String, Object> data = new HashMap<>();
        data.put("hostUid", hostUid);
        data.put("hostUsername", hostUsername);
        data.put("prize", prize);
        data.put("description", description);
        data.put("prizeType", prizeType);
        data.put("requirement", requirement);
        // Stored as a Firestore Timestamp rather than raw milliseconds.
        data.put("endsAt", new Timestamp(new Date(endsAtMillis)));
        data.put("entryCount", 0);
        data.put("status", "active");
        data.put("winnerUid", "");
        data.put("winnerUsername", "");
        data.put("createdAt", FieldValue.serverTimestamp());

        fs.collection("giveaways").document().set(data)
                .addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't publish, you need the Giveaway Host badge"));
    }

    /**
     * Only the status changes; existing entries and entryCount are left as they are.
     */
    public void cancel(Giveaway g, SimpleCallback cb) {
        fs.collection("giveaways").document(g.id).update("status", "cancelled")
                .addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't cancel this giveaway"));
    }
}
