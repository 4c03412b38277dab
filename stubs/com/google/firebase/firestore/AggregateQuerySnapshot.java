/** Stand-in for the Firestore client's AggregateQuerySnapshot (in-memory; see README). */
package com.google.firebase.firestore;

/** The result of a count. */
public class AggregateQuerySnapshot {

    private final long count;

    AggregateQuerySnapshot(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }
}
