package com.torritix.mogocompanion.community;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.friends.model.Friend;

/** What the community tests share: the signed-in start and friendships. */
public abstract class CommunityHost extends AppHost {

    /** Starts the app signed in and opens the Community tab (Friends). */
    protected static MainActivity community() {
        return openApp(R.id.nav_community);
    }

    /** Both friend mirrors, as an accepted request leaves them. */
    protected static void befriend(String uidA, String nameA, String uidB, String nameB) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        long now = System.currentTimeMillis();
        await(db.collection("users").document(uidA).collection("friends").document(uidB)
                .set(new Friend(uidB, nameB, now)));
        await(db.collection("users").document(uidB).collection("friends").document(uidA)
                .set(new Friend(uidA, nameA, now)));
    }

    /** The document at a slash path, read now. */
    protected static DocumentSnapshot doc(String path) {
        String[] parts = path.split("/");
        DocumentReference ref = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) ref = ref.collection(parts[i]).document(parts[i + 1]);
        return await(ref.get());
    }
}
