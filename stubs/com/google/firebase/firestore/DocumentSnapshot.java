/** Stand-in for the Firestore client's DocumentSnapshot (in-memory; see README). */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;

/** A document as read: its own copy of the data, or no data when it does not exist. */
public class DocumentSnapshot {

    private final DocumentReference reference;
    /** Null when the document does not exist. */
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    /** The value at a field or dotted path, or null. */
    public Object get(String field) {
        return data == null ? null : FirebaseFirestore.lookup(data, field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    /**
     * The data as a bean made with its public no-argument constructor, each field set through
     * its setter or public field. Fields the bean lacks are ignored. Null when missing.
     */
    public <T> T toObject(Class<T> type) {
        if (data == null) return null;
        try {
            T bean = type.getConstructor().newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String name = e.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                boolean set = false;
                for (Method m : type.getMethods()) {
                    if (!set && m.getName().equals(setter) && m.getParameterCount() == 1) {
                        m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
                        set = true;
                    }
                }
                if (set) continue;
                try {
                    Field f = type.getField(name);
                    f.set(bean, convert(e.getValue(), f.getType()));
                } catch (NoSuchFieldException ignored) {
                    // Not a property of the bean.
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map the document to " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
        }
        if (value instanceof Timestamp && type == Date.class) return ((Timestamp) value).toDate();
        return value;
    }
}
