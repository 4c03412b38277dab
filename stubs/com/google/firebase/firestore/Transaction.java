/** Stand-in for the Firestore client's Transaction (in-memory; see README). */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads see the store as it is; writes are held and applied when the function returns. */
public class Transaction {

    /** The work of a transaction; an exception it throws aborts it. */
    public interface Function<T> {
        T apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    Transaction() {
    }

    public DocumentSnapshot get(DocumentReference ref) throws FirebaseFirestoreException {
        return ref.snapshot();
    }

    public Transaction set(DocumentReference ref, Object data) {
        writes.add(ref.setWrite(data, null));
        return this;
    }

    public Transaction set(DocumentReference ref, Object data, SetOptions options) {
        writes.add(ref.setWrite(data, options));
        return this;
    }

    public Transaction update(DocumentReference ref, Map<String, Object> data) {
        writes.add(ref.updateWrite(data));
        return this;
    }

    public Transaction delete(DocumentReference ref) {
        writes.add(ref.deleteWrite());
        return this;
    }
}
