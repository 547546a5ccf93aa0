/*
 * Fills a grid of skins from FirebaseDataModel's list and handles the two actions on each row.
 * getItemViewType returns the position, so each holder is built for one position and the listeners
 * set up in its constructor use it to read that row's entry. Tapping the image opens
 * SkinRenderActivity for result; tapping Download checks storage or media permission and either
 * saves or shows a dialog that requests it. SaveSkinToPhone bumps the skin's downloads counter in
 * Firebase, writes its drawable as a PNG under Downloads, registers it with the media scanner and
 * shows an interstitial.
 */
package com.galrinia.minecraftskinrender.Adapters;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galrinia.minecraftskinrender.Activities.SkinRenderActivity;
import com.galrinia.minecraftskinrender.AdmobAds.AwoInterstitialAds;
import com.galrinia.minecraftskinrender.Configs;
import com.galrinia.minecraftskinrender.R;
import com.galrinia.minecraftskinrender.models.FirebaseDataModel;
import com.galrinia.minecraftskinrender.models.FirebaseMVC;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Skin grid adapter. Each holder keeps its own row views, which setData fills.
 */
public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.HolidayHolder> {
    int[] imgShow;
    Activity activity;
    /**
     * Shared by the adapter: each holder constructor overwrites it with its own row's button and
     * attaches the listener to that button right away.
     */
    Button btnDownload;
    LayoutInflater layoutInflater;
    FirebaseDataModel firebaseDataModel;
    /**
     * Assigned in the holder constructor, so SaveSkinToPhone relies on at least one holder having
     * been created.
     */
    FirebaseDatabase database;
    DatabaseReference myRefDown;
    DatabaseReference myRefView;




    /**
     * Only the model reference is kept; its list is read again on every bind and click.
     */
    public SkinAdapter(Activity activity, FirebaseDataModel firebaseDataModel) {
        this.layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.firebaseDataModel=firebaseDataModel;
    }

    @NonNull
    @Override
    public HolidayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_recyclerview, parent, false);
        return new HolidayHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull HolidayHolder holder, int position) {
        setData(holder, position);
    }

    private void setData(HolidayHolder holder, int position) {
        // Fills the views of the holder being bound.
        holder.imageView.setImageResource(firebaseDataModel.getFirebaseMVCArrayList().get(position).getShowSkinID());

        try {
            // Any exception from these two lines is swallowed, so a failure leaves the remaining
            // counter text unchanged.
            holder.tvDownload.setText(firebaseDataModel.getFirebaseMVCArrayList().get(position).downStr + " " + activity.getResources().getString(R.string.download_tv));
            holder.tvView.setText(firebaseDataModel.getFirebaseMVCArrayList().get(position).viewStr + " " + activity.getResources().getString(R.string.views));

        } catch (Exception e) {
        }
        // Titles are one-based: skinPosition 0 shows as Skin 1.
        holder.tvTitle.setText("Skin " + (firebaseDataModel.getFirebaseMVCArrayList().get(position).skinPosition+1));


    }

    class HolidayHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvDownload, tvTitle, tvView;

        /**
         * position is the viewType, which getItemViewType sets equal to the adapter position, so
         * it is fixed for this holder's whole life.
         */
        public HolidayHolder(View itemView, int position) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            btnDownload = itemView.findViewById(R.id.btnDownload);
            tvDownload = itemView.findViewById(R.id.tvDownload);
            tvView = itemView.findViewById(R.id.tvView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            database = FirebaseDatabase.getInstance();
            myRefView = database.getReference("skinDatabase/skin" + position + "/views");
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On Android 13 and up the check is READ_MEDIA_IMAGES; below that, both WRITE_
                    // and READ_EXTERNAL_STORAGE must be granted. Without them checkpermission
                    // shows a dialog and no save happens on this tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ActivityCompat.checkSelfPermission(activity,
                                Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // Passes the model's skinPosition, as the image's click and
                            // CheckPermissionAndSaveSkin do, so a reordered list saves the row's skin.
                            SaveSkinToPhone(firebaseDataModel.getFirebaseMVCArrayList().get(position).getSkinPosition());
                        } else {
                            checkpermission("TIRAMISU");
                        }

                    } else {
                        if (ActivityCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        ) {
                            SaveSkinToPhone(firebaseDataModel.getFirebaseMVCArrayList().get(position).getSkinPosition());
                        } else {
                            checkpermission("NORMAL");
                        }
                    }
                }

            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                               // SKIN_ID is the drawable shown in 3D, POS the skinPosition used
                               // for its view-counter key, and POS_ORGI the adapter position that
                               // SkinRenderActivity hands back as POS on back press. Request code
                               // 21 is also used for the Android 13 permission request, but the
                               // two results arrive through different callbacks.
                               Intent i=new Intent(activity, SkinRenderActivity.class);
                               i.putExtra("SKIN_ID",firebaseDataModel.getFirebaseMVCArrayList().get(position).getDownSkinID());
                i.putExtra("POS",firebaseDataModel.getFirebaseMVCArrayList().get(position).getSkinPosition());
                i.putExtra("POS_ORGI",position);
                activity.startActivityForResult(i,21);

                }
            });


        }


    }

    @Override
    public int getItemCount() {
        // The count is fixed, so the model list must hold at least TOTAL_SKIN entries or
        // get(position) throws.
        return Configs.TOTAL_SKIN;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With one view type per position, RecyclerView only reuses a holder for the position it was
     * built for, which keeps the position captured in the holder's listeners correct; the cost is
     * one holder per position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public void checkpermission(final String TYPE) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        builder.setTitle(activity.getResources().getString(R.string.permission_title));
        builder.setIcon(R.drawable.vec_perm);
        builder.setMessage(activity.getResources().getString(R.string.permission_details));
        builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Any TYPE other than these two strings makes the OK button do nothing; the dialog
                // has no negative button.
                if (TYPE.equals("TIRAMISU")) {

                    // Request code 21 goes with the Android 13 set and 12 with the older storage
                    // set; the result reaches the activity's onRequestPermissionsResult.
                    activity.requestPermissions(Configs.TIRAMISU_PERM, 21);
                } else if (TYPE.equals("NORMAL")) {

                    activity.requestPermissions(Configs.NORMAL_PERM, 12);
                }

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();


    }

    /**
     * Called after permission results; it does nothing below Android 6 or if the permission that
     * the Download button checks is still denied.
     */
    public void CheckPermissionAndSaveSkin(int position) {
        // position is an adapter position and is mapped to the model's skinPosition before saving,
        // as in the Download click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                SaveSkinToPhone(firebaseDataModel.getFirebaseMVCArrayList().get(position).getSkinPosition());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                SaveSkinToPhone(firebaseDataModel.getFirebaseMVCArrayList().get(position).getSkinPosition());

            }
        }
    }

    /**
     * position is a skinPosition and is used three ways: zero-padded for the database key, and
     * unpadded for the drawable name and the file name. For 5: key skin0005/downloads, drawable
     * b5, file Skin5.PNG.
     */
    public void SaveSkinToPhone(int position) {
        // zero-pad the position to four digits for the database key
        String posDown = String.valueOf(position);
        if (position < 10) {
            posDown = "000" + position;
        } else if ((position > 9) & (position < 100)) {
            posDown = "00" + position;
        } else if ((position > 99) & (position < 1000)) {
            posDown = "0" + position;
        } else if ((position > 999) & (position < 10000)) {
            posDown = String.valueOf(position);
        }

        myRefDown = database.getReference("skinDatabase/skin" + posDown + "/downloads");


        final String[] value = new String[1];
        // The counter update is asynchronous and independent of the file write below, which does
        // not wait for it; the value is a decimal string, started at 1 when missing.
        myRefDown.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(String.class);
                Log.d(TAG, "Value is: " + value[0]);

                if (value[0] != null) {
                    myRefDown.setValue(String.valueOf(Integer.parseInt(value[0]) + 1));
                } else {
                    myRefDown.setValue("1");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", error.toException());
            }
        });


        String skinB="b" + (position);
        // getIdentifier looks the drawable up by name at run time and returns 0 when no drawable
        // has that name.
        int resId = activity.getResources().getIdentifier(skinB, "drawable", activity.getPackageName());
        Log.e("MARDUK Skin ID", resId + " PATH " + skinB);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        OutputStream fOutputStream = null;

        // The target is the public Downloads folder plus a subfolder named after the app_name
        // string, created if missing.
        String BASE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + activity.getResources().getString(R.string.app_name);

        File file = new File(BASE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        // FileOutputStream truncates an existing file, so saving the same skin again overwrites
        // its PNG.
        File file2save = new File(BASE_PATH, "Skin" + (position) + ".PNG");
        try {
            fOutputStream = new FileOutputStream(file2save);
        } catch (FileNotFoundException e) {
            Log.e("MARDUK STREAM ERROR", e.getMessage());
            e.printStackTrace();
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Stops after that message when the file cannot be opened; the counter has already been
        // incremented.
        if (fOutputStream == null) {
            return;
        }
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
        try {
            fOutputStream.flush();
            fOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String[] allFiles = new String[]{file2save.toString()};
        // Registers the new file with the media store so gallery apps can list it; a null MIME
        // type lets the scanner judge by the extension, and the completion callback does nothing.
        MediaScannerConnection.scanFile(activity, allFiles, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri Uri) {
            }
        });
        Toast.makeText(activity, activity.getResources().getString(R.string.skin_saved), Toast.LENGTH_SHORT).show();
        // The interstitial comes after the success toast, through the same interval call that
        // SkinRenderActivity makes.
        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
    }


}
