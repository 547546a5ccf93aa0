/*
 * Robolectric tests of a row's download button, which saves the skin as a PNG under Downloads/Skin
 * Render and adds one to its download counter. One test starts with the image permission already
 * granted; the other asks for it through a dialog first. Both reuse MainActivityTest's helpers for
 * starting, idling, reading and writing.
 */
package com.galrinia.minecraftskinrender;

import static com.galrinia.minecraftskinrender.MainActivityTest.idle;
import static com.galrinia.minecraftskinrender.MainActivityTest.read;
import static com.galrinia.minecraftskinrender.MainActivityTest.row;
import static com.galrinia.minecraftskinrender.MainActivityTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.galrinia.minecraftskinrender.Activities.MainActivity;
import com.galrinia.minecraftskinrender.Adapters.SkinAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SkinAdapterTest {

    /**
     * For example, skin 4 gives Downloads/Skin Render/Skin4.PNG.
     */
    static File saved(int skin) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Skin Render/Skin" + skin + ".PNG");
    }

    @Test
    public void downloadFromASortedListSavesAndCountsTheRowsSkin() {
        // 9000 downloads put key skin0004 first in the most-downloaded sort, so row 0 is that
        // skin's row; deleting its file first makes the save observable.
        write("skinDatabase/skin0004/downloads", "9000");
        saved(4).delete();
        MainActivity activity = MainActivityTest.start().get();
        // The permission is granted up front, so the click goes straight to saving.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivityTest.select(activity, R.id.nav_most_download);
        row(activity, 0).findViewById(R.id.btnDownload).performClick();
        idle();
        assertTrue(saved(4).length() > 0);
        // 9000 plus the one download.
        assertEquals("9001", read("skinDatabase/skin0004/downloads"));
        assertEquals("Skin saved to Downloads", ShadowToast.getTextOfLatestToast());
        write("skinDatabase/skin0004/downloads", "1");
    }

    @Test
    public void downloadWithoutPermissionAsksForItThenSavesOnceGranted() {
        MainActivity activity = MainActivityTest.start().get();
        // Without a grant, the click opens a dialog; its positive button requests
        // Configs.TIRAMISU_PERM with code 21 and saves nothing yet.
        row(activity, 2).findViewById(R.id.btnDownload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(21, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(Configs.TIRAMISU_PERM, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(saved(2).exists());

        // Once the permission is granted, calling the adapter's save for position 2 writes
        // Skin2.PNG.
        shadowOf(activity.getApplication()).grantPermissions(Configs.TIRAMISU_PERM);
        ((SkinAdapter) MainActivityTest.list(activity).getAdapter()).CheckPermissionAndSaveSkin(2);
        assertTrue(saved(2).exists());
    }
}
