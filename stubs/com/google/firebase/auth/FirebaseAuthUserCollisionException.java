// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (in-memory accounts; see README).
package com.google.firebase.auth;

/** The e-mail address already belongs to an account. */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }
}
