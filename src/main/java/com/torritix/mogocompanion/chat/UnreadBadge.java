package com.torritix.mogocompanion.chat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

/**
 * A live count badge on one bottom-navigation item: the messages the user has not seen, summed
 * over their chats.
 */
public final class UnreadBadge {

    private UnreadBadge() {}

    /**
     * Does nothing when no one is signed in. The listener ends when the activity is destroyed.
     */
    public static void watch(AppCompatActivity activity, BottomNavigationView navigation,
                             int itemId) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        ListenerRegistration registration = FirebaseFirestore.getInstance().collection("chats")
                .whereArrayContains("participants", user.getUid())
                .addSnapshotListener((snapshot, error) -> {
                    // Errors and null snapshots are ignored, so the badge keeps its last state.
                    if (error != null || snapshot == null) return;
                    long total = 0;
                    for (DocumentSnapshot chat : snapshot.getDocuments()) {
                        total += ChatActivity.Chat.from(chat, user.getUid()).unread;
                    }
                    if (total > 0) {
                        navigation.getOrCreateBadge(itemId).setNumber((int) total);
                    } else {
                        navigation.removeBadge(itemId);
                    }
                });
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) registration.remove();
        });
    }
}
