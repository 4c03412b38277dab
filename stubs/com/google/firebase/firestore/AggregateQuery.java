/** Stand-in for the Firestore client's AggregateQuery (in-memory; see README). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

/** The count of a query's documents. */
public class AggregateQuery {

    private final Query query;

    AggregateQuery(Query query) {
        this.query = query;
    }

    public Task<AggregateQuerySnapshot> get(AggregateSource source) {
        return FirebaseFirestore.done(new AggregateQuerySnapshot(query.snapshot().size()), null);
    }
}
