// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (in-memory accounts; see README).
package com.google.firebase.auth;

/** A wrong password or a malformed e-mail address. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
