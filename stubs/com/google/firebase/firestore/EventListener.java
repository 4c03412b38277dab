/** Stand-in for the Firestore client's EventListener (in-memory; see README). */
package com.google.firebase.firestore;

/** Receives each snapshot of a listened query. */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
