/** Stand-in for the Firestore client's WriteBatch (in-memory; see README). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Writes gathered to be applied together on commit: all of them, or none if one fails. */
public class WriteBatch {

    private final FirebaseFirestore db;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore db) {
        this.db = db;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        writes.add(ref.setWrite(data, null));
        return this;
    }

    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        writes.add(ref.setWrite(data, options));
        return this;
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        writes.add(ref.updateWrite(data));
        return this;
    }

    public WriteBatch update(DocumentReference ref, String field, Object value,
                             Object... moreFieldsAndValues) {
        return update(ref, DocumentReference.pairs(field, value, moreFieldsAndValues));
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(ref.deleteWrite());
        return this;
    }

    /**
     * Nothing here stops the batch being used after commit, unlike the Firestore client, which
     * throws IllegalStateException on any further write or commit.
     */
    public Task<Void> commit() {
        return db.commit(writes, null);
    }
}
