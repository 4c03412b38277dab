// Stand-in for Firebase Auth's FirebaseUserMetadata (in-memory accounts; see README).
package com.google.firebase.auth;

/** When the account was created and last signed in, in epoch milliseconds. */
public class FirebaseUserMetadata {

    final long creationTimestamp;
    long lastSignInTimestamp;

    FirebaseUserMetadata(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public long getLastSignInTimestamp() {
        return lastSignInTimestamp;
    }
}
