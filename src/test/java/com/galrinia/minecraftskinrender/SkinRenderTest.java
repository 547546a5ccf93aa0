package com.galrinia.minecraftskinrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galrinia.minecraftskinrender.skins.render.SkinRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinRenderTest {

    @Test
    public void oldSkinGetsMirroredLeftLimbs() {
        Bitmap old = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[64 * 32];
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel's colour is its own index, opaque, so every copied pixel traces to one
            // source.
            pixels[i] = 0xff000000 | i;
        }
        old.setPixels(pixels, 0, 64, 0, 0, 64, 32);
        assertTrue(SkinRender.isOldSkin(old));

        Bitmap skin = SkinRender.convertSkin(old);
        assertEquals(64, skin.getHeight());
        assertFalse(SkinRender.isOldSkin(skin));
        // The top half, here a head pixel, is copied unchanged.
        assertEquals(old.getPixel(10, 5), skin.getPixel(10, 5));
        // left leg front (20..23, 52) mirrors the right leg front (4..7, 20)
        assertEquals(old.getPixel(7, 20), skin.getPixel(20, 52));
        // left leg's outer side (24..27) comes from the right leg's outer side (0..3), mirrored
        assertEquals(old.getPixel(0, 26), skin.getPixel(27, 58));
        // left arm's inner side (32..35) comes from the right arm's inner side (48..51)
        assertEquals(old.getPixel(51, 25), skin.getPixel(32, 57));
        // left arm top (36..39, 48) mirrors the right arm top (44..47, 16)
        assertEquals(old.getPixel(44, 17), skin.getPixel(39, 49));
    }
}
