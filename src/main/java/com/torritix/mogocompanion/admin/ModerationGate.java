package com.torritix.mogocompanion.admin;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Checks whether the signed-in account is currently suspended or banned, and if so sends the
 * user to the blocked screen.
 */
public final class ModerationGate {

    private ModerationGate() {
    }

    /**
     * If the current user is banned or actively suspended, starts BlockedActivity and finishes
     * {@code activity}. Muted users are not blocked here.
     */
    public static void checkAndBlock(Activity activity) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            return;
        }

        FirebaseFirestore.getInstance()
                .collection("users")
                .document(firebaseUser.getUid())
                .get()
                .addOnSuccessListener(snapshot -> {
                    if (activity.isFinishing() || !snapshot.exists()) {
                        return;
                    }

                    ManagedUser user = ManagedUser.from(snapshot);
                    String status = user.activeStatus();
                    if ("banned".equals(status) || "suspended".equals(status)) {
                        Intent intent = new Intent(activity, BlockedActivity.class);
                        intent.putExtra("status", status);
                        intent.putExtra("until", user.modUntil);
                        intent.putExtra("reason", user.modReason);
                        // Clear the back stack so the blocked screen can't be left below.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
    }
}
