// Stand-in for Firebase Auth's FirebaseAuthRecentLoginRequiredException (in-memory accounts; see README).
package com.google.firebase.auth;

/** The account may be deleted only after a recent sign-in. */
public class FirebaseAuthRecentLoginRequiredException extends FirebaseAuthException {

    public FirebaseAuthRecentLoginRequiredException(String errorCode, String message) {
        super(errorCode, message);
    }
}
