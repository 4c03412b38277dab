/*
 * Works out the signed-in user's moderation and seller flags from two Firestore documents,
 * admins/{uid} and users/{uid}, which are read in parallel. check waits until both reads finish,
 * whether they succeed or fail, then builds one SellerAccess with final fields and hands it to the
 * callback. A read that fails or finds no document leaves its flags false.
 */
package com.torritix.mogocompanion.services;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

/** Everything the services area needs to know about the signed-in user: whether
 *  they can moderate or sell, and which badges they hold. */
public final class SellerAccess {

    public final String uid;
    public final String username;
    public final boolean owner;
    public final boolean staff;
    public final boolean verifiedSeller;
    public final boolean tycoonPlus;
    public final boolean trustedTrader;

    /**
     * Private, so instances come only from check.
     */
    private SellerAccess(String uid, String username, boolean owner, boolean staff,
                         boolean verifiedSeller, boolean tycoonPlus, boolean trustedTrader) {
        this.uid = uid;
        this.username = username;
        this.owner = owner;
        this.staff = staff;
        this.verifiedSeller = verifiedSeller;
        this.tycoonPlus = tycoonPlus;
        this.trustedTrader = trustedTrader;
    }

    /** True for the owner and for staff. */
    public boolean canModerate() {
        return owner || staff;
    }

    public interface Callback {
        void onResult(SellerAccess access);
    }

    /** Owner wins over staff. Fails to an all-false result when signed out or
     *  when the lookups fail. */
    public static void check(Callback callback) {
        // Signed out: the callback gets an empty uid and username with every flag false, and no
        // Firestore read runs.
        FirebaseUser account = FirebaseAuth.getInstance().getCurrentUser();
        if (account == null) {
            callback.onResult(new SellerAccess("", "", false, false, false, false, false));
            return;
        }
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        Task<DocumentSnapshot> adminTask = store.collection("admins")
                .document(account.getUid()).get();
        Task<DocumentSnapshot> userTask = store.collection("users")
                .document(account.getUid()).get();
        // whenAllComplete finishes even if one task fails, so each task's own isSuccessful is
        // tested below instead of failing the whole check.
        Tasks.whenAllComplete(adminTask, userTask).addOnCompleteListener(done -> {
            // Owner needs the admin document to exist, enabled to be true, and role to be exactly
            // "admin"; a missing or non-boolean enabled counts as false.
            boolean owner = adminTask.isSuccessful()
                    && adminTask.getResult() != null
                    && adminTask.getResult().exists()
                    && Boolean.TRUE.equals(adminTask.getResult().getBoolean("enabled"))
                    && "admin".equals(adminTask.getResult().getString("role"));
            String username = "";
            boolean staff = false;
            boolean verifiedSeller = false;
            boolean tycoonPlus = false;
            boolean trustedTrader = false;
            if (userTask.isSuccessful() && userTask.getResult() != null
                    && userTask.getResult().exists()) {
                DocumentSnapshot snap = userTask.getResult();
                // username stays "" when the field is missing.
                if (snap.getString("username") != null) {
                    username = snap.getString("username");
                }
                staff = "staff".equals(snap.getString("accountRole"));
                tycoonPlus = Boolean.TRUE.equals(snap.getBoolean("tycoonPlus"));
                // badges must be a map; any other type, or a missing field, leaves both badge
                // flags false.
                Object badges = snap.get("badges");
                if (badges instanceof Map) {
                    verifiedSeller = Boolean.TRUE.equals(
                            ((Map<?, ?>) badges).get("verifiedSeller"));
                    trustedTrader = Boolean.TRUE.equals(
                            ((Map<?, ?>) badges).get("trustedTrader"));
                }
            }
            // staff && !owner keeps the two roles apart: a user who is owner and also marked staff
            // gets owner true and staff false, and canModerate stays true.
            callback.onResult(new SellerAccess(account.getUid(), username,
                    owner, staff && !owner, verifiedSeller, tycoonPlus, trustedTrader));
        });
    }
}
