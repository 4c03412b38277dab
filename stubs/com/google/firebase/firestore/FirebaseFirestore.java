/** Stand-in for the Firestore client's FirebaseFirestore (in-memory; see README). */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * One store for the whole process: every document by its path (users/{uid}/friends/{id}), its
 * data held the way Firestore returns it. Writes apply at once; their Tasks complete at once and
 * run their listeners on the main looper.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Document path to data; guarded by itself, as are the listeners. */
    final Map<String, Map<String, Object>> docs = new HashMap<>();
    private final List<Watch<?>> watches = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function at once; a thrown exception fails the task and nothing is written. */
    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        synchronized (docs) {
            Transaction transaction = new Transaction();
            T result;
            try {
                result = function.apply(transaction);
            } catch (Exception e) {
                return done(null, e instanceof FirebaseFirestoreException
                        ? e : new FirebaseFirestoreException(e.getMessage(), e));
            }
            return commit(transaction.writes, result);
        }
    }

    /** Wipes every document and listener. */
    public Task<Void> clearPersistence() {
        synchronized (docs) {
            docs.clear();
            for (Watch<?> w : watches) w.removed = true;
            watches.clear();
        }
        return done(null, null);
    }

    /** The new data of a document from its old data (null when missing or deleted). */
    interface Change {
        Map<String, Object> apply(Map<String, Object> doc) throws FirebaseFirestoreException;
    }

    /** One change to the document at a path. */
    static final class Write {
        final String path;
        final Change change;

        Write(String path, Change change) {
            this.path = path;
            this.change = change;
        }
    }

    /** Applies all writes or, if one fails, none; then tells the listeners. */
    <T> Task<T> commit(List<Write> writes, T result) {
        synchronized (docs) {
            Map<String, Map<String, Object>> changed = new HashMap<>();
            try {
                for (Write w : writes) {
                    Object old = changed.containsKey(w.path) ? changed.get(w.path) : docs.get(w.path);
                    changed.put(w.path, w.change.apply(copyMap(old)));
                }
            } catch (FirebaseFirestoreException e) {
                return done(null, e);
            }
            for (Map.Entry<String, Map<String, Object>> e : changed.entrySet()) {
                if (e.getValue() == null) docs.remove(e.getKey());
                else docs.put(e.getKey(), e.getValue());
            }
            for (Watch<?> w : watches) w.check();
        }
        return done(result, null);
    }

    /**
     * Registers a listener: it gets what read gives, posted to the main looper, at once and then
     * whenever the key of a new read differs from the last.
     */
    <T> ListenerRegistration listen(Supplier<T> read, Function<T, Object> key, EventListener<T> listener) {
        Watch<T> watch = new Watch<>(read, key, listener);
        synchronized (docs) {
            watches.add(watch);
            watch.check();
        }
        return () -> {
            synchronized (docs) {
                watches.remove(watch);
                watch.removed = true;
            }
        };
    }

    private static class Watch<T> {
        final Supplier<T> read;
        final Function<T, Object> key;
        final EventListener<T> listener;
        Object last = new Object();
        volatile boolean removed;

        Watch(Supplier<T> read, Function<T, Object> key, EventListener<T> listener) {
            this.read = read;
            this.key = key;
            this.listener = listener;
        }

        void check() {
            T snapshot = read.get();
            Object now = key.apply(snapshot);
            if (Objects.equals(now, last)) return;
            last = now;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) listener.onEvent(snapshot, null);
            });
        }
    }

    static <T> Task<T> done(T result, Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        if (e != null) source.setException(e);
        else source.setResult(result);
        return source.getTask();
    }

    /**
     * A value as Firestore stores it: whole numbers as Long, others as Double, Date as Timestamp,
     * maps and lists copied, any other object as a map of its getters and public fields.
     * FieldValue sentinels are kept for the write to apply.
     */
    @SuppressWarnings("unchecked")
    static Object encode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long
                || v instanceof Double || v instanceof Timestamp || v instanceof FieldValue) {
            return v;
        }
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(encode(o));
            return out;
        }
        Map<String, Object> out = new HashMap<>();
        if (v instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) v).entrySet()) {
                out.put(String.valueOf(e.getKey()), encode(e.getValue()));
            }
            return out;
        }
        try {
            for (Method m : v.getClass().getMethods()) {
                String n = m.getName();
                if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())
                        || m.getDeclaringClass() == Object.class) continue;
                String name = n.startsWith("get") ? n.substring(3)
                        : n.startsWith("is") && m.getReturnType() == boolean.class ? n.substring(2) : "";
                if (!name.isEmpty()) {
                    out.put(Character.toLowerCase(name.charAt(0)) + name.substring(1), encode(m.invoke(v)));
                }
            }
            for (Field f : v.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) out.put(f.getName(), encode(f.get(v)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    /** A deep copy of stored data, so callers never hold the store's own maps and lists. */
    @SuppressWarnings("unchecked")
    static Object copy(Object v) {
        if (v instanceof Map) return copyMap(v);
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(copy(o));
            return out;
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Object map) {
        if (map == null) return null;
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) map).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    /** The value at a dotted path (badges.verifiedSeller), or null. */
    static Object lookup(Map<String, Object> data, String path) {
        Object v = data;
        for (String key : path.split("\\.")) {
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(key);
        }
        return v;
    }

    /** Writes a value at a dotted path, making the maps on the way; a map value replaces. */
    @SuppressWarnings("unchecked")
    static void putPath(Map<String, Object> doc, String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> m = doc;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = m.get(keys[i]);
            if (!(next instanceof Map)) m.put(keys[i], next = new HashMap<String, Object>());
            m = (Map<String, Object>) next;
        }
        put(m, keys[keys.length - 1], value, false);
    }

    /**
     * Writes one encoded value into a map: a sentinel acts on the old value, and a map merges
     * into the old map when merge is set (else replaces it).
     */
    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> doc, String key, Object value, boolean merge) {
        Object old = doc.get(key);
        if (value instanceof FieldValue) {
            FieldValue f = (FieldValue) value;
            if (f.op == null) doc.remove(key);
            else doc.put(key, f.op.apply(old));
        } else if (value instanceof Map) {
            Map<String, Object> into = merge && old instanceof Map
                    ? (Map<String, Object>) old : new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                put(into, e.getKey(), e.getValue(), merge);
            }
            doc.put(key, into);
        } else {
            doc.put(key, copy(value));
        }
    }
}
