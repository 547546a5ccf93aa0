// Stand-in for the Firebase Realtime Database client.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Nested-map node; getValue only casts, unlike Firebase, which converts data to the class.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) { this.value = value; }

    // Children come in key order.
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (value instanceof Map) for (Object v : ((Map<?, ?>) value).values()) list.add(new DataSnapshot(v));
        return list;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return new DataSnapshot(node);
    }

    public <T> T getValue(Class<T> type) { return type.cast(value); }
}
