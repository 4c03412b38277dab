/** Stand-in for the Firestore client's AggregateSource (in-memory; see README). */
package com.google.firebase.firestore;

/** Where a count is computed; here always the in-memory store. */
public enum AggregateSource {
    SERVER
}
