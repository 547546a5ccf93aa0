/*
 * Shows a list of skins on a screen with a navigation drawer. Each entry pairs view and download
 * counts read from the Realtime Database with two drawables found by name. onCreate builds the
 * toolbar, drawer and ads, then reads the database root once. Each child becomes a model entry,
 * and its position also picks its drawables; the adapter is rebuilt over the shared
 * FirebaseDataModel. Drawer items either reload through GetData's standing listener, sort that
 * same list in place by views or downloads, or open outside apps. valueEventListener holds
 * whichever listener was added last, so GetData and onPause can detach it, and lastPos carries a
 * returned position into the scroll done in onResume.
 */
package com.galrinia.minecraftskinrender.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrinia.minecraftskinrender.Adapters.SkinAdapter;
import com.galrinia.minecraftskinrender.AdmobAds.AdaptiveBannerAds;
import com.galrinia.minecraftskinrender.AdmobAds.AwoInterstitialAds;
import com.galrinia.minecraftskinrender.Configs;
import com.galrinia.minecraftskinrender.R;
import com.galrinia.minecraftskinrender.models.FirebaseDataModel;
import com.galrinia.minecraftskinrender.models.FirebaseMVC;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorlatec.appcompat.AppCompat;
import com.onesignal.OneSignal;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    FirebaseDatabase database;

    DatabaseReference myRef;

    /**
     * Holds the last listener added to myRef, either the one-shot reader from onCreate or the
     * standing one from GetData. Removal only works when given this exact object.
     */
    ValueEventListener valueEventListener;

    RotateLoading rotateLoading;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    SkinAdapter skinAdapter;

    /**
     * Counter of the child being read. It is reset to -1 before each pass so the first child gets
     * 0, the next 1, and so on. It serves both as the model position and as the suffix of the
     * drawable names.
     */
    int skinPosition = -1;
    /**
     * Item to scroll to on resume. It starts at the top and is replaced by the position returned
     * under request code 21.
     */
    int lastPos = 0;

    FirebaseDataModel firebaseDataModel;

    FrameLayout adFrame;

    FirebaseMVC firebaseMVC;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The downloads and views references last written by setCreatePathRef; each call overwrites
     * both.
     */
    DatabaseReference createPathRef1, createPathRef2;

    public static int imgShow[] = new int[Configs.TOTAL_SKIN];

    ArrayList<Integer> skinPathDown = new ArrayList<>();
    ArrayList<Integer> skinPathShow = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the same task, then
        // System.exit ends the process, so back never returns to an earlier screen.
        finishAffinity();
        System.exit(0);
    }

    /**
     * Attaches a standing listener on the database root that rebuilds the whole list from each
     * snapshot, clearing the model first and hiding the loader once the walk ends.
     */
    public void GetData() {


        // Unlike the one-shot read in onCreate, this listener fires again on every later change
        // until onPause removes it. The previous one is removed first, so only one listens.
        myRef.removeEventListener(valueEventListener);
        valueEventListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                skinPosition = -1;
                firebaseDataModel.getFirebaseMVCArrayList().clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    skinPosition++;
                    // Counts are stored and read as strings, and a child with no views or
                    // downloads node gives null here.
                    String views = ds.child("views").getValue(String.class);
                    String downloads = ds.child("downloads").getValue(String.class);

                    //Get Resources
                    String tagSkin = Configs.TAG_NAME + skinPosition;
                    // With prefixes "a" and "b", the child at position 5 looks up drawables a5 and
                    // b5. getIdentifier returns 0 when no such drawable exists, and that 0 is
                    // stored as it is.
                    String tagRender = Configs.TAG_RENDER + skinPosition;
                    int skinId = getResources().getIdentifier(tagSkin, "drawable", getPackageName());
                    int renderId = getResources().getIdentifier(tagRender, "drawable", getPackageName());

                    // Appends to the list that was cleared above, so a later change does not
                    // duplicate entries.
                    firebaseDataModel.AddDataToArrayList(downloads, views, skinId, renderId, skinPosition);
                    Log.i("SAYI", String.valueOf(skinPosition));
                    // A new adapter and a vertical LinearLayoutManager are set after each child,
                    // so the list shows every entry added so far. The second layout manager
                    // replaces the first.
                    skinAdapter = new SkinAdapter(MainActivity.this, firebaseDataModel);
                    recyclerView.setAdapter(skinAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    linearLayoutManager = new LinearLayoutManager(MainActivity.this);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);

                }
                // The loader is hidden only after the whole snapshot is walked, or in onCancelled
                // when the read fails or is refused.
                rotateLoading.stop();
                rotateLoading.setVisibility(View.GONE);
                Log.i("Marduk FINISG", "Bitti");


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                rotateLoading.stop();
                rotateLoading.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }


        });

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Each branch acts on the tapped drawer item. Every path then closes the drawer and
        // returns true, so the item shows as selected.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // Cleared first; GetData's listener also clears it on each change.
            firebaseDataModel.getFirebaseMVCArrayList().clear();
            GetData();

        } else if (id == R.id.nav_contact) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + Configs.MAIL)); // only email apps should handle this
            startActivity(intent);

        } else if (id == R.id.nav_rateapp) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

        } else if (id == R.id.nav_policy) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Configs.PRIVACY_POLICY)));

        } else if (id == R.id.nav_most_view) {

            // Sorts the model's own list in place, highest view count first. With 9 and 5 views, 5
            // - 9 = -4 puts the 9 entry ahead. The order lasts until the listener next rebuilds
            // the list in snapshot order.
            Collections.sort(firebaseDataModel.getFirebaseMVCArrayList(), new Comparator<FirebaseMVC>() {
                @Override
                public int compare(FirebaseMVC first, FirebaseMVC second) {
                    return second.getViewStr() - first.getViewStr();
                }
            });
            // A fresh adapter over the same model shows the new order, and notifyDataSetChanged on
            // that newly set adapter redraws it.
            skinAdapter = new SkinAdapter(MainActivity.this, firebaseDataModel);
            recyclerView.setAdapter(skinAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            linearLayoutManager = new LinearLayoutManager(MainActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            skinAdapter.notifyDataSetChanged();

        } else if (id == R.id.nav_most_download) {

            // The same in-place sort, but by download count, highest first. The toast then shows
            // how many entries the list holds.
            Collections.sort(firebaseDataModel.getFirebaseMVCArrayList(), new Comparator<FirebaseMVC>() {
                @Override
                public int compare(FirebaseMVC first, FirebaseMVC second) {
                    return second.getDownStr() - first.getDownStr();
                }
            });
            skinAdapter = new SkinAdapter(MainActivity.this, firebaseDataModel);
            recyclerView.setAdapter(skinAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            linearLayoutManager = new LinearLayoutManager(MainActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            skinAdapter.notifyDataSetChanged();
            Toast.makeText(this, String.valueOf(firebaseDataModel.getFirebaseMVCArrayList().size()), Toast.LENGTH_SHORT).show();

        } else if (id == R.id.nav_moreapp) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Configs.MORE_APP_LINK)));

        } else if (id == R.id.nav_exit)
            finish();

        // Reached by every branch, including exit after finish(), so the drawer is closed in each
        // case.
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return for request code 21 moves lastPos. Without a POS extra, it
        // falls back to 0, the top.
        if (requestCode == 21 && resultCode == RESULT_OK) {
            lastPos = data.getIntExtra("POS", 0);
        }

    }

    @Override
    protected void onResume() {

        // Android delivers onActivityResult just before onResume, so the position returned from
        // the opened screen is applied here. The first resume after onCreate scrolls to 0.
        recyclerView.scrollToPosition(lastPos);

        super.onResume();
    }

    /**
     * Writes starting counts for one skin. The number is zero-padded to four digits (7 gives
     * "0007", 42 gives "0042", 123 gives "0123"), which makes the keys' string order match their
     * numeric order. 10000 and above keep the plain valueOf form.
     */
    public void setCreatePathRef(int createPath) {
        String fileName = String.valueOf(createPath);
        if (createPath < 10) {
            fileName = "000" + createPath;
        } else if (createPath > 9 & createPath < 100) {
            fileName = "00" + createPath;
        } else if (createPath > 99 & createPath < 1000) {
            fileName = "0" + createPath;
        } else if (createPath > 999 & createPath < 10000) {
            fileName = String.valueOf(createPath);
        }
        String pathDownloads = Configs.MAIN_DATABASE_PATH + "/skin" + fileName + "/downloads";
        String pathViews = Configs.MAIN_DATABASE_PATH + "/skin" + fileName + "/views";

        createPathRef1 = database.getReference(pathDownloads);
        createPathRef2 = database.getReference(pathViews);

        // Stored as strings to match the String reads in the listeners; setValue overwrites any
        // count already stored there.
        createPathRef1.setValue("1");
        createPathRef2.setValue("1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AwoInterstitialAds.ShowInterstitialAds(this);

        setContentView(R.layout.main_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppCompat.supportLibrary(this);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer, and syncState draws the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        //OneSignal
        OneSignal.promptForPushNotifications();

        //Firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Array List (All Data)
        firebaseDataModel = new FirebaseDataModel();

        //Firebase Database
        database = FirebaseDatabase.getInstance();

        // Root of all skin entries; the one-shot read, GetData and onPause all use this same
        // reference.
        myRef = database.getReference(Configs.MAIN_DATABASE_PATH);

        //Loader
        rotateLoading = findViewById(R.id.rotateloading);
        // Spins until a listener's onDataChange or onCancelled stops and hides it.
        rotateLoading.start();

        //RecylerView (MAINMENU)
        recyclerView = findViewById(R.id.recylerview);


        // In developer mode, this seeds skin0000 to skin0117 (TOTAL_SKIN is 118) with counts of
        // "1", resetting any counts already stored. Otherwise the loop writes nothing.
        for (int createPath = 0; createPath < Configs.TOTAL_SKIN; createPath++) {
            if (Configs.DEVELOPER_MODE) {
                setCreatePathRef(createPath);
            }
        }


        // Reads the root once. Assigning this listener to valueEventListener lets onPause and the
        // first GetData call remove it. Unlike GetData's listener, it does not clear the model
        // first, because it fires a single time on a model just created.
        myRef.addListenerForSingleValueEvent(valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                skinPosition = -1;
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    skinPosition++;
                    String views = ds.child("views").getValue(String.class);
                    String downloads = ds.child("downloads").getValue(String.class);

                    //Get Resources
                    String tagSkin = Configs.TAG_NAME + skinPosition;
                    String tagRender = Configs.TAG_RENDER + skinPosition;
                    int skinId = getResources().getIdentifier(tagSkin, "drawable", getPackageName());
                    int renderId = getResources().getIdentifier(tagRender, "drawable", getPackageName());

                    firebaseDataModel.AddDataToArrayList(downloads, views, skinId, renderId, skinPosition);
                    Log.i("SAYI", String.valueOf(skinPosition));
                    skinAdapter = new SkinAdapter(MainActivity.this, firebaseDataModel);
                    recyclerView.setAdapter(skinAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    linearLayoutManager = new LinearLayoutManager(MainActivity.this);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                }
                rotateLoading.stop();
                rotateLoading.setVisibility(View.GONE);
                Log.i("Marduk FINISG", "Bitti");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                rotateLoading.stop();
                rotateLoading.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


        //Ad
        adFrame = findViewById(R.id.frameLayout);
        AdaptiveBannerAds.AdaptiveBannerAds(new AdView(this), adFrame, this);
        AwoInterstitialAds.AdmobInterstitialRequest(this);

    }

    @Override
    protected void onPause() {

        try {
            // Detaches whichever listener was added last, so the standing one from GetData stops
            // firing while paused. Any exception from the removal is ignored.
            myRef.removeEventListener(valueEventListener);
        }catch (Exception e){

        }

        super.onPause();
    }

}
