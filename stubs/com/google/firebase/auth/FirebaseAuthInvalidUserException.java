// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException (in-memory accounts; see README).
package com.google.firebase.auth;

/** No account has this e-mail address. */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
