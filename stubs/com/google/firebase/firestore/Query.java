/** Stand-in for the Firestore client's Query (in-memory; see README). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A query over one collection. Each call returns a new query. Results come in Firestore's order:
 * by the orderBy fields (else by the inequality field), then by document id.
 */
public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    /** The field path that stands for the document id. */
    static final String ID = "__name__";

    final FirebaseFirestore db;
    final String path;
    private final List<Predicate<DocumentSnapshot>> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Boolean> descending = new ArrayList<>();
    private String inequality;
    private Object[] start;
    private Object[] end;
    private long limit = -1;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.filters.addAll(filters);
        q.orderFields.addAll(orderFields);
        q.descending.addAll(descending);
        q.inequality = inequality;
        q.start = start;
        q.end = end;
        q.limit = limit;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Object v = FirebaseFirestore.encode(value);
        return where(d -> d.get(field) != null && compare(d.get(field), v) == 0);
    }

    public Query whereGreaterThan(String field, Object value) {
        Object v = FirebaseFirestore.encode(value);
        Query q = where(d -> rank(d.get(field)) == rank(v) && compare(d.get(field), v) > 0);
        q.inequality = field;
        return q;
    }

    public Query whereArrayContains(String field, Object value) {
        Object v = FirebaseFirestore.encode(value);
        return where(d -> d.get(field) instanceof List && ((List<?>) d.get(field)).contains(v));
    }

    private Query where(Predicate<DocumentSnapshot> filter) {
        Query q = copy();
        q.filters.add(filter);
        return q;
    }

    /** Documents without the field are left out. */
    public Query orderBy(String field, Direction direction) {
        Query q = where(d -> value(d, field) != null);
        q.orderFields.add(field);
        q.descending.add(direction == Direction.DESCENDING);
        return q;
    }

    public Query orderBy(FieldPath field) {
        return orderBy(field.path, Direction.ASCENDING);
    }

    /** Starts at the documents whose orderBy values are at or after these. */
    public Query startAt(Object... values) {
        Query q = copy();
        q.start = values;
        return q;
    }

    /** Ends at the documents whose orderBy values are at or before these. */
    public Query endAt(Object... values) {
        Query q = copy();
        q.end = values;
        return q;
    }

    /**
     * Any value is kept here: 0 gives an empty result and a negative one means no limit, whereas
     * the real client throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /**
     * Completes at once from the in-memory store, where the real client queries the server or
     * cache asynchronously; no index is ever required here.
     */
    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.done(snapshot(), null);
    }

    public AggregateQuery count() {
        return new AggregateQuery(this);
    }

    /** Fires on the main looper at once, then after every write that changes the result. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(this::snapshot, snapshot -> {
            List<Object> key = new ArrayList<>();
            for (DocumentSnapshot d : snapshot) {
                key.add(d.getReference().path);
                key.add(FirebaseFirestore.copyMap(d.data));
            }
            return key;
        }, listener);
    }

    QuerySnapshot snapshot() {
        List<DocumentSnapshot> out = new ArrayList<>();
        synchronized (db.docs) {
            for (Map.Entry<String, Map<String, Object>> e : db.docs.entrySet()) {
                String p = e.getKey();
                if (p.lastIndexOf('/') != path.length() || !p.startsWith(path)) continue;
                DocumentSnapshot d = new DocumentSnapshot(new DocumentReference(db, p),
                        FirebaseFirestore.copyMap(e.getValue()));
                boolean match = true;
                for (Predicate<DocumentSnapshot> f : filters) match &= f.test(d);
                if (match) out.add(d);
            }
        }
        List<String> fields = new ArrayList<>(orderFields);
        List<Boolean> desc = new ArrayList<>(descending);
        if (fields.isEmpty() && inequality != null) {
            fields.add(inequality);
            desc.add(false);
        }
        boolean idDesc = !desc.isEmpty() && desc.get(desc.size() - 1);
        fields.add(ID);
        desc.add(idDesc);
        out.sort((a, b) -> {
            for (int i = 0; i < fields.size(); i++) {
                int c = compare(value(a, fields.get(i)), value(b, fields.get(i)));
                if (c != 0) return desc.get(i) ? -c : c;
            }
            return 0;
        });
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot d : out) {
            if (start != null && position(d, start, fields, desc) < 0) continue;
            if (end != null && position(d, end, fields, desc) > 0) continue;
            if (limit >= 0 && result.size() >= limit) break;
            result.add(d);
        }
        return new QuerySnapshot(result);
    }

    /** Where a document sits against a cursor: below, at or above zero. */
    private static int position(DocumentSnapshot d, Object[] cursor, List<String> fields,
                                List<Boolean> desc) {
        for (int i = 0; i < cursor.length; i++) {
            int c = compare(value(d, fields.get(i)), FirebaseFirestore.encode(cursor[i]));
            if (c != 0) return desc.get(i) ? -c : c;
        }
        return 0;
    }

    private static Object value(DocumentSnapshot d, String field) {
        return ID.equals(field) ? d.getId() : d.get(field);
    }

    /** Firestore's order of values: null, booleans, numbers, Timestamps, strings. */
    static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Long && b instanceof Long) return ((Long) a).compareTo((Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
