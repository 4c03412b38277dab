// Stand-in for Firebase Auth's FirebaseUser (in-memory accounts; see README).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** One account of the in-memory sign-in service. */
public class FirebaseUser {

    /** How long a sign-in counts as recent for deleting the account. */
    private static final long RECENT_LOGIN_MS = 5 * 60 * 1000;

    final String uid;
    final String email;
    final FirebaseUserMetadata metadata;
    /** Salted SHA-256 of the password; null for the Google account. */
    byte[] salt;
    byte[] passwordHash;

    FirebaseUser(String uid, String email, long createdAt) {
        this.uid = uid;
        this.email = email;
        this.metadata = new FirebaseUserMetadata(createdAt);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public FirebaseUserMetadata getMetadata() {
        return metadata;
    }

    /** Deletes the account; the service asks for a sign-in within the last five minutes. */
    public Task<Void> delete() {
        if (System.currentTimeMillis() - metadata.lastSignInTimestamp > RECENT_LOGIN_MS) {
            return Tasks.forException(new FirebaseAuthRecentLoginRequiredException(
                    "ERROR_REQUIRES_RECENT_LOGIN",
                    "This operation requires a recent sign-in. Sign in again before retrying."));
        }
        if (!FirebaseAuth.getInstance().remove(this)) {
            return Tasks.forException(FirebaseAuth.userNotFound());
        }
        return Tasks.forResult(null);
    }
}
