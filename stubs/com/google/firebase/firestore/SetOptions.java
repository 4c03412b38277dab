/** Stand-in for the Firestore client's SetOptions (in-memory; see README). */
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

/** How a set meets the stored document: merged into it deeply, or only some fields replaced. */
public class SetOptions {

    /** The fields to replace (dotted paths), or null to merge everything given. */
    final List<String> fields;

    private SetOptions(List<String> fields) {
        this.fields = fields;
    }

    public static SetOptions merge() {
        return new SetOptions(null);
    }

    public static SetOptions mergeFields(String... fields) {
        return new SetOptions(Arrays.asList(fields));
    }
}
