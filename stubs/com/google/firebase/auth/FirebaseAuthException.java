// Stand-in for Firebase Auth's FirebaseAuthException (in-memory accounts; see README).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** A refusal of the sign-in service; errorCode names it, such as "ERROR_WRONG_PASSWORD". */
public class FirebaseAuthException extends FirebaseException {

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
    }
}
