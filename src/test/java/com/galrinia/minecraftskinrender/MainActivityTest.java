/*
 * Robolectric tests of the splash, skin list, drawer and skin viewer that check what the screens
 * show against counters read back from the Firebase Realtime Database. Static helpers write and
 * read database paths, start MainActivity, find rows and run drawer items. Most steps idle the
 * main looper for a second so that posted work and database callbacks run before an assertion.
 */
package com.galrinia.minecraftskinrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galrinia.minecraftskinrender.Activities.MainActivity;
import com.galrinia.minecraftskinrender.Activities.SkinRenderActivity;
import com.galrinia.minecraftskinrender.Activities.SplashActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Advances the paused main looper's clock by one second, running every task due by then.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The returned Task is not awaited; passing null deletes the node, which the cleanup steps
     * use.
     */
    static void write(String path, String value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static String read(String path) {
        // A one-element array lets the anonymous listener pass the value out of the callback.
        String[] value = new String[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Returns null if no callback ran within the idled second.
        idle();
        return value[0];
    }

    static ActivityController<MainActivity> start() {
        // setup drives the activity through create, start and resume until it is visible; the idle
        // then lets its first database read arrive.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recylerview);
    }

    static View row(Activity activity, int position) {
        // Only rows that are laid out have a holder, so scroll to a far row before calling this.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static void select(MainActivity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Runs the item as a tap would, through the view's item-selected listener; 0 means no
        // flags.
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void splashOpensTheListAfterTwoSeconds() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started right after setup; the 2.5 s wall-clock sleep then covers the
        // splash's delay.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        Thread.sleep(2500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void listShowsEverySkinWithItsCounters() {
        MainActivity activity = start().get();
        // There are 118 rows; titles count from 1 while keys count from 0, so position 1 shows
        // Skin 2 with skin0001's counters.
        assertEquals(118, list(activity).getAdapter().getItemCount());
        assertEquals("Skin 2", AppStart.text(row(activity, 1), R.id.tvTitle));
        assertEquals(read("skinDatabase/skin0001/downloads") + " Downloads", AppStart.text(row(activity, 1), R.id.tvDownload));
        assertEquals(read("skinDatabase/skin0001/views") + " Views", AppStart.text(row(activity, 1), R.id.tvView));
        // Once the list is up, the loading indicator is hidden and the banner is placed in the
        // frame.
        assertEquals(View.GONE, activity.findViewById(R.id.rotateloading).getVisibility());
        assertTrue(((FrameLayout) activity.findViewById(R.id.frameLayout)).getChildAt(0) instanceof AdView);
        // A holder bound after another was created, as when a row comes back from the pool.
        RecyclerView.Adapter adapter = list(activity).getAdapter();
        // Two holders are made, then the first is bound to position 5; its title must follow that
        // binding and show Skin 6.
        RecyclerView.ViewHolder rebound = adapter.createViewHolder(list(activity), 5);
        adapter.createViewHolder(list(activity), 6);
        adapter.bindViewHolder(rebound, 5);
        assertEquals("Skin 6", AppStart.text(rebound.itemView, R.id.tvTitle));
    }

    @Test
    public void drawerSortsDescendingAndHomeRereads() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        write("skinDatabase/skin0005/views", "50");
        write("skinDatabase/skin0009/views", "40");
        select(activity, R.id.nav_most_view);
        // Sorting alone does not reread, so the two written counts are not reflected yet and Skin
        // 1 stays first.
        assertEquals("Skin 1", AppStart.text(row(activity, 0), R.id.tvTitle));
        select(activity, R.id.nav_home);
        select(activity, R.id.nav_most_view);
        // After Home rereads, skin0005's 50 views put Skin 6 first and skin0009's 40 put Skin 10
        // second, in descending order.
        assertEquals("Skin 6", AppStart.text(row(activity, 0), R.id.tvTitle));
        assertEquals("Skin 10", AppStart.text(row(activity, 1), R.id.tvTitle));
        // Home's listener hears a later change and reads the list afresh.
        write("skinDatabase/skin0003/downloads", "70");
        idle();
        select(activity, R.id.nav_most_download);
        // skin0003's 70 downloads put Skin 4 first without pressing Home again.
        assertEquals("Skin 4", AppStart.text(row(activity, 0), R.id.tvTitle));
        assertEquals("118", ShadowToast.getTextOfLatestToast());
        // After Home twice, pausing leaves no listener to hear a change.
        select(activity, R.id.nav_home);
        controller.pause();
        write("skinDatabase/skin0012/downloads", "80");
        idle();
        controller.resume();
        select(activity, R.id.nav_most_download);
        // If heard, skin0012's 80 downloads would beat skin0003's 70, so Skin 4 staying first
        // shows the change was missed.
        assertEquals("Skin 4", AppStart.text(row(activity, 0), R.id.tvTitle));
        // Puts the four changed counters back to 1.
        write("skinDatabase/skin0012/downloads", "1");
        write("skinDatabase/skin0005/views", "1");
        write("skinDatabase/skin0009/views", "1");
        write("skinDatabase/skin0003/downloads", "1");
    }

    @Test
    public void drawerLinksCloseTheDrawerAndExitFinishes() {
        MainActivity activity = start().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        idle();
        select(activity, R.id.nav_contact);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + Configs.MAIL, mail.getDataString());
        select(activity, R.id.nav_rateapp);
        assertEquals("https://play.google.com/store/apps/details?id=com.galrinia.minecraftskinrender", shadowOf(activity).getNextStartedActivity().getDataString());
        select(activity, R.id.nav_policy);
        assertEquals(Configs.PRIVACY_POLICY, shadowOf(activity).getNextStartedActivity().getDataString());
        select(activity, R.id.nav_moreapp);
        assertEquals(Configs.MORE_APP_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        select(activity, R.id.nav_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewerCountsTheViewAndBackScrollsToTheRow() {
        ActivityController<MainActivity> main = start();
        RecyclerView list = list(main.get());
        // Views are set to 4 so the viewer's increment shows as 5.
        write("skinDatabase/skin0020/views", "4");
        list.scrollToPosition(20);
        idle();
        row(main.get(), 20).findViewById(R.id.imageView).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // The click sends drawable b20, the texture id for row 20.
        assertEquals(R.drawable.b20, open.getIntExtra("SKIN_ID", 0));
        main.pause();
        SkinRenderActivity viewer = Robolectric.buildActivity(SkinRenderActivity.class, open).setup().get();
        idle();
        // Building the viewer added one to skin0020's views.
        assertEquals("5", read("skinDatabase/skin0020/views"));
        assertTrue(((FrameLayout) viewer.findViewById(R.id.frameBanner)).getChildAt(0) instanceof AdView);
        // Evaluates to 320, the larger of 235 and 320; 470 is the height of Robolectric's default
        // 320x470 dp mdpi screen.
        assertEquals(Math.max(470 / 2, 320), viewer.findViewById(R.id.fullScreenCons).getLayoutParams().width);

        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        // After scrolling to the top, row 20 is laid out at the end only if the returned result
        // scrolls the list back to it.
        list.scrollToPosition(0);
        idle();
        shadowOf(main.get()).receiveResult(open, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        main.resume();
        idle();
        assertNotNull(list.findViewHolderForAdapterPosition(20));
    }

    @Test
    public void viewerStartsAnAbsentCounterAtOne() {
        // Deleting the node makes position 500's counter absent, so the viewer must start it at 1.
        write("skinDatabase/skin0500/views", null);
        Intent open = new Intent().putExtra("SKIN_ID", R.drawable.b0).putExtra("POS", 500).putExtra("POS_ORGI", 0);
        Robolectric.buildActivity(SkinRenderActivity.class, open).setup();
        assertEquals("1", read("skinDatabase/skin0500/views"));
        write("skinDatabase/skin0500/views", null);
    }

    @Test
    public void developerModeWritesOneToBothCountersUnderTheFourDigitKey() {
        write("skinDatabase/skin0117/views", "9");
        // The flag is static; finally restores it even if start fails, so later tests run in
        // normal mode.
        Configs.DEVELOPER_MODE = true;
        MainActivity activity;
        try {
            activity = start().get();
        } finally {
            Configs.DEVELOPER_MODE = false;
        }
        // skin0117 is the key of the last of the 118 rows; it was reset from 9 to 1 at start.
        assertEquals("1", read("skinDatabase/skin0117/views"));
        for (int n : new int[]{7, 42, 117, 1234}) {
            // %04d pads to four digits: 7 gives skin0007, 42 gives skin0042, and 1234 stays
            // skin1234.
            String key = "skinDatabase/skin" + String.format("%04d", n);
            write(key + "/downloads", "3");
            // This must overwrite the downloads value of 3 written just before and also write
            // views, both as 1.
            activity.setCreatePathRef(n);
            assertEquals("1", read(key + "/downloads"));
            assertEquals("1", read(key + "/views"));
        }
        write("skinDatabase/skin1234", null);
    }
}
