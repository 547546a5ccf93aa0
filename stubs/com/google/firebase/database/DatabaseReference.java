// Stand-in for the Firebase Realtime Database client.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    // Stored as a String; null removes the value.
    public void setValue(Object value) { db.set(path, value == null ? null : value.toString()); }

    public ValueEventListener addValueEventListener(ValueEventListener l) {
        db.listen(path, l, false);
        return l;
    }

    public void addListenerForSingleValueEvent(ValueEventListener l) { db.listen(path, l, true); }

    public void removeEventListener(ValueEventListener l) { db.remove(l); }
}
