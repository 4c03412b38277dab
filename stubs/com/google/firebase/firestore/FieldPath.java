/** Stand-in for the Firestore client's FieldPath (in-memory; see README). */
package com.google.firebase.firestore;

/** A field to order by; here only the document id. */
public class FieldPath {

    final String path;

    private FieldPath(String path) {
        this.path = path;
    }

    public static FieldPath documentId() {
        return new FieldPath(Query.ID);
    }
}
