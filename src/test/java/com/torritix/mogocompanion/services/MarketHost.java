/*
 * Shared base for the marketplace tests, built on AppHost. It wraps Firestore reads and writes in
 * blocking helpers, so each step finishes before the next one runs. It also seeds players' roles,
 * badges and listings, and opens screens with one optional extra. Players are identified by uid,
 * and signInAs goes from a uid to a username through the users document.
 */
package com.torritix.mogocompanion.services;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The marketplace's players and listings, shared by the services and giveaway tests. */
public abstract class MarketHost extends AppHost {

    protected static String nameOf(String uid) {
        // Returns null when the users document or its username field is missing.
        return doc("users", uid).getString("username");
    }

    protected static void signInAs(String uid) {
        // signIn works by username, so the users document must already hold one.
        signIn(nameOf(uid));
    }

    protected static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        // Keys sit at even indexes and are cast to String. An odd count of arguments throws
        // ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException. A null value is kept, so update can clear a field.
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /** Writes collection/id with the given field, value pairs; a null id makes a new document. Returns the id. */
    protected static String put(String collection, String id, Object... pairs) {
        // A null id lets Firestore choose a new document id.
        com.google.firebase.firestore.DocumentReference ref = id == null
                ? db().collection(collection).document() : db().collection(collection).document(id);
        // set replaces the whole document with just these fields.
        await(ref.set(map(pairs)));
        return ref.getId();
    }

    protected static void update(String collection, String id, Object... pairs) {
        // update fails when the document is missing and changes only the named fields.
        await(db().collection(collection).document(id).update(map(pairs)));
    }

    protected static DocumentSnapshot doc(String collection, String id) {
        return await(db().collection(collection).document(id).get());
    }

    protected static int count(String collection) {
        // Reads the whole collection each time to count it.
        return await(db().collection(collection).get()).size();
    }

    /** The owner, as SellerAccess reads it from admins/{uid}. */
    protected static void makeOwner(String uid) {
        put("admins", uid, "enabled", true, "role", "admin");
    }

    protected static void makeStaff(String uid) {
        update("users", uid, "accountRole", "staff");
    }

    protected static void giveBadge(String uid, String badge) {
        Map<String, Object> badges = new HashMap<>();
        badges.put(badge, true);
        // Replaces the whole badges map, so any earlier badges are lost.
        update("users", uid, "badges", badges);
    }

    /** An active listing of 3 slots at 10 four-star stickers a slot; returns its id. */
    protected static String listing(String sellerUid, String seller, String title, String type,
                                    long featuredUntil) {
        // The id is null, so each call makes a new services document.
        return put("services", null, "sellerUid", sellerUid, "sellerUsername", seller,
                "title", title, "description", title + " for you", "type", type,
                "priceType", "stickers", "priceMoney", 0L, "stickerAmount", 10, "stickerStars", 4,
                "slotsTotal", 3, "slotsTaken", 0, "timezone", "Europe London", "availability", "",
                "completionHours", 24, "featuredUntil", featuredUntil, "status", "active",
                "createdAt", System.currentTimeMillis());
    }

    protected static <T extends Activity> T open(Class<T> screen, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Only a String or Integer value becomes an extra; a null value, as in open(X, null,
        // null), adds none.
        if (value instanceof String) intent.putExtra(key, (String) value);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // idle lets the screen's first Firestore loads finish before the caller checks views.
        idle();
        return activity;
    }
}
