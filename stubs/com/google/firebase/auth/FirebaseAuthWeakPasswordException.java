// Stand-in for Firebase Auth's FirebaseAuthWeakPasswordException (in-memory accounts; see README).
package com.google.firebase.auth;

/** A password shorter than 6 characters. */
public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {

    public FirebaseAuthWeakPasswordException(String errorCode, String message) {
        super(errorCode, message);
    }
}
