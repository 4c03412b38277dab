/** Stand-in for the Firestore client's DocumentReference (in-memory; see README). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The address of one document, e.g. users/{uid}. */
public class DocumentReference {

    final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        // As in the real client, a document path has an even number of segments.
        if (Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).count() % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference: " + path);
        }
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Unlike the real client, which throws for a collection path with an even number of segments,
     * this stub builds the reference without checking the path.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    /**
     * Completes at once from the in-memory map, where the real client reads from the server or
     * cache asynchronously.
     */
    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.done(snapshot(), null);
    }

    public Task<Void> set(Object data) {
        return db.commit(Collections.singletonList(setWrite(data, null)), null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        return db.commit(Collections.singletonList(setWrite(data, options)), null);
    }

    /** Fails when the document does not exist. Keys may be dotted paths. */
    public Task<Void> update(Map<String, Object> data) {
        return db.commit(Collections.singletonList(updateWrite(data)), null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return update(pairs(field, value, moreFieldsAndValues));
    }

    public Task<Void> delete() {
        return db.commit(Collections.singletonList(deleteWrite()), null);
    }

    /** Fires on the main looper at once, then after every write that changes the document. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.listen(this::snapshot, snapshot -> FirebaseFirestore.copyMap(snapshot.data), listener);
    }

    DocumentSnapshot snapshot() {
        synchronized (db.docs) {
            return new DocumentSnapshot(this, FirebaseFirestore.copyMap(db.docs.get(path)));
        }
    }

    /** A set replaces the document; merge merges it deeply; mergeFields replaces just those fields. */
    @SuppressWarnings("unchecked")
    FirebaseFirestore.Write setWrite(Object data, SetOptions options) {
        Map<String, Object> values = (Map<String, Object>) FirebaseFirestore.encode(data);
        return new FirebaseFirestore.Write(path, doc -> {
            Map<String, Object> out = doc == null || options == null ? new HashMap<>() : doc;
            if (options == null || options.fields == null) {
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    FirebaseFirestore.put(out, e.getKey(), e.getValue(), options != null);
                }
            } else {
                for (String field : options.fields) {
                    FirebaseFirestore.putPath(out, field, FirebaseFirestore.lookup(values, field));
                }
            }
            return out;
        });
    }

    @SuppressWarnings("unchecked")
    FirebaseFirestore.Write updateWrite(Map<String, Object> data) {
        Map<String, Object> values = (Map<String, Object>) FirebaseFirestore.encode(data);
        return new FirebaseFirestore.Write(path, doc -> {
            if (doc == null) throw new FirebaseFirestoreException("No document to update: " + path, null);
            for (Map.Entry<String, Object> e : values.entrySet()) {
                FirebaseFirestore.putPath(doc, e.getKey(), e.getValue());
            }
            return doc;
        });
    }

    FirebaseFirestore.Write deleteWrite() {
        return new FirebaseFirestore.Write(path, doc -> null);
    }

    /** field, value, field, value... as one map. */
    static Map<String, Object> pairs(String field, Object value, Object... more) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // An unpaired trailing argument is dropped here, where the real client throws
        // IllegalArgumentException for an odd count of field and value arguments.
        for (int i = 0; i + 1 < more.length; i += 2) data.put((String) more[i], more[i + 1]);
        return data;
    }
}
