/** Stand-in for the Firestore client's FirebaseFirestoreException (in-memory; see README). */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/** A failed read, write or transaction; the cause, if any, is what went wrong inside. */
public class FirebaseFirestoreException extends FirebaseException {

    FirebaseFirestoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
