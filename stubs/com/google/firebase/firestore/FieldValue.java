/** Stand-in for the Firestore client's FieldValue (in-memory; see README). */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;

/** A value worked out when the write applies, from the field's old value. */
public class FieldValue {

    private static final FieldValue DELETE = new FieldValue(null);

    /** The new value from the old one; null for a delete. */
    final UnaryOperator<Object> op;

    private FieldValue(UnaryOperator<Object> op) {
        this.op = op;
    }

    public static FieldValue delete() {
        return DELETE;
    }

    /** The time of the write, stored as a Timestamp. */
    public static FieldValue serverTimestamp() {
        return new FieldValue(old -> Timestamp.now());
    }

    /** Adds to the old number; a missing or non-number field counts as 0. */
    public static FieldValue increment(long l) {
        return new FieldValue(old -> old instanceof Double ? (Object) ((Double) old + l)
                : old instanceof Long ? (Object) ((Long) old + l) : (Object) l);
    }

    /** Adds each element not already in the array. */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(old -> {
            List<Object> list = array(old);
            for (Object e : elements) {
                Object v = FirebaseFirestore.encode(e);
                if (!list.contains(v)) list.add(v);
            }
            return list;
        });
    }

    /** Removes every copy of each element. */
    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(old -> {
            List<Object> list = array(old);
            for (Object e : elements) list.removeAll(Collections.singleton(FirebaseFirestore.encode(e)));
            return list;
        });
    }

    private static List<Object> array(Object old) {
        return old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
    }
}
