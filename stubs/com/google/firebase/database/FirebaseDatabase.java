// Stand-in for the Firebase Realtime Database client and its server: an in-memory tree
// seeded from server.json; listeners hear from it on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    // Nested TreeMaps with String leaves; a write copies the maps on its path, so snapshots
    // already taken never change.
    private Object root;
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    private FirebaseDatabase() {
        try {
            root = load(new JSONObject(new Scanner(getClass().getResourceAsStream("server.json"))
                    .useDelimiter("\\A").next()));
        } catch (Exception e) {
            // no server data: empty tree
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) { return new DatabaseReference(this, path); }

    void set(String path, Object value) {
        root = put(root, path.split("/"), 0, value);
        for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
            // Heard when either path lies at or under the other.
            String a = path + "/", b = e.getValue() + "/";
            if (a.startsWith(b) || b.startsWith(a)) deliver(e.getKey(), e.getValue(), false);
        }
    }

    void listen(String path, ValueEventListener l, boolean once) {
        // A listener keeps one path here, so adding it at a second path drops the first, where
        // Firebase keeps both.
        if (!once) listeners.put(l, path);
        deliver(l, path, once);
    }

    void remove(ValueEventListener l) { listeners.remove(l); }

    private void deliver(ValueEventListener l, String path, boolean once) {
        DataSnapshot snapshot = new DataSnapshot(root).child(path);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (once || listeners.containsKey(l)) l.onDataChange(snapshot);
        });
    }

    // A copy of node with value at path; null removes it and any parent left empty.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> map = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(path[i]), path, i + 1, value);
        if (child == null) map.remove(path[i]);
        else map.put(path[i], child);
        return map.isEmpty() ? null : map;
    }

    private static Object load(Object json) throws Exception {
        // Numbers and booleans become Strings here, where Firebase keeps their types.
        if (!(json instanceof JSONObject)) return json.toString();
        JSONObject o = (JSONObject) json;
        TreeMap<String, Object> map = new TreeMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, load(o.get(key)));
        }
        return map;
    }
}
