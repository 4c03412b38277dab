/** Stand-in for the Firestore client's CollectionReference (in-memory; see README). */
package com.google.firebase.firestore;

import java.util.Random;

/** A collection, e.g. users or users/{uid}/friends; as a query it returns all its documents. */
public class CollectionReference extends Query {

    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    /** A new document with a fresh random 20-character id. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return document(id.toString());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path + "/" + id);
    }
}
