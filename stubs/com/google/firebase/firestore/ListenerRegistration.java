/** Stand-in for the Firestore client's ListenerRegistration (in-memory; see README). */
package com.google.firebase.firestore;

/** A snapshot listener; remove() stops it. */
public interface ListenerRegistration {
    void remove();
}
