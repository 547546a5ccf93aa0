// Stand-in for the Firebase Realtime Database client.
package com.google.firebase.database;

public class DatabaseError {
    /**
     * The same fixed text for every error, unlike Firebase.
     */
    public String getMessage() { return "Database error"; }

    public RuntimeException toException() { return new RuntimeException(getMessage()); }
}
