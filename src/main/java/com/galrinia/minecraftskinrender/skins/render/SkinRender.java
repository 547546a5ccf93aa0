package com.galrinia.minecraftskinrender.skins.render;

import android.graphics.Bitmap;

/** Helpers for the old 64x32 skin format. */
public class SkinRender {

    /** True for an old skin, whose height is half its width. */
    public static boolean isOldSkin(Bitmap skin) {
        // Any size with height half the width counts, but convertSkin still reads only 64x32.
        return skin.getHeight() * 2 == skin.getWidth();
    }

    /** Converts a 64x32 skin to 64x64, mirroring the right limbs into the left ones. */
    public static Bitmap convertSkin(Bitmap old) {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        int[] px = new int[64 * 32];
        // Throws if old is smaller than 64x32.
        old.getPixels(px, 0, 64, 0, 0, 64, 32);
        skin.setPixels(px, 0, 64, 0, 0, 64, 32);
        // Right leg (0,16) goes to the left leg (16,48); right arm (40,16) to the left arm
        // (32,48).
        limb(old, skin, 0, 16, 16, 48);
        limb(old, skin, 40, 16, 32, 48);
        return skin;
    }

    /** Mirrors a 4x12x4 limb at (u,v) onto (x,y): faces flipped, side faces swapped. */
    private static void limb(Bitmap src, Bitmap dst, int u, int v, int x, int y) {
        // faces: top, bottom, right, front, left, back
        int[] sx = {4, 8, 0, 4, 8, 12}, dx = {4, 8, 8, 4, 0, 12};
        for (int f = 0; f < 6; f++) {
            int top = f < 2 ? 0 : 4, h = f < 2 ? 4 : 12;
            int[] a = new int[4 * h];
            src.getPixels(a, 0, 4, u + sx[f], v + top, 4, h);
            // Reversing each 4-pixel row mirrors the face: old (7,20) lands at (20,52).
            for (int r = 0; r < a.length; r += 4) {
                int t = a[r];
                a[r] = a[r + 3];
                a[r + 3] = t;
                t = a[r + 1];
                a[r + 1] = a[r + 2];
                a[r + 2] = t;
            }
            dst.setPixels(a, 0, 4, x + dx[f], y + top, 4, h);
        }
    }
}
