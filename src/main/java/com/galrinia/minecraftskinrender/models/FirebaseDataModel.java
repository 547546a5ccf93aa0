/*
 * Collects FirebaseMVC rows in insertion order; the getter returns the live list, so a caller that
 * sorts it reorders this model.
 */
package com.galrinia.minecraftskinrender.models;

import java.util.ArrayList;

public class FirebaseDataModel {
    private final ArrayList<FirebaseMVC> list = new ArrayList<>();

    public ArrayList<FirebaseMVC> getFirebaseMVCArrayList() { return list; }

    public void AddDataToArrayList(String downloads, String views, int skinId, int renderId, int position) {
        list.add(new FirebaseMVC(downloads, views, skinId, renderId, position));
    }
}
