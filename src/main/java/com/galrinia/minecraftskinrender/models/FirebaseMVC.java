/*
 * Stores one skin's download and view counters as text, parsed to int on request, together with
 * its list position.
 */
package com.galrinia.minecraftskinrender.models;

/** One skin; ids are drawables "a"+i (preview) and "b"+i (texture). */
public class FirebaseMVC {
    /**
     * Public and mutable, so callers can replace a counter's text directly.
     */
    public String downStr, viewStr;
    public int skinPosition;
    private final int showSkinID, downSkinID;

    public FirebaseMVC(String downStr, String viewStr, int showSkinID, int downSkinID, int skinPosition) {
        this.downStr = downStr;
        this.viewStr = viewStr;
        this.showSkinID = showSkinID;
        this.downSkinID = downSkinID;
        this.skinPosition = skinPosition;
    }

    /**
     * Integer.parseInt: "12" gives 12, while null or non-digit text throws NumberFormatException.
     */
    public int getDownStr() { return Integer.parseInt(downStr); }

    public int getViewStr() { return Integer.parseInt(viewStr); }

    public int getShowSkinID() { return showSkinID; }

    public int getDownSkinID() { return downSkinID; }

    public int getSkinPosition() { return skinPosition; }
}
