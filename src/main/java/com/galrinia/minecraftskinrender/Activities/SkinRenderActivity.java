/*
 * Shows one skin full screen as a rotating 3D model and bumps its view counter in Firebase.
 * onCreate reads the launching intent's POS to build a zero-padded database key and increments the
 * string counter under it. It then sets up the banner and the translucent GL surface with
 * MinecraftSkinRenderer, and sizes the container. Last, it decodes the SKIN_ID drawable and hands
 * it to setSkinBitmap. The extras POS, POS_ORGI and SKIN_ID are all read without checks, and
 * onBackPressed returns POS_ORGI to the caller as POS.
 */
package com.galrinia.minecraftskinrender.Activities;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galrinia.minecraftskinrender.AdmobAds.AwoInterstitialAds;
import com.galrinia.minecraftskinrender.AdmobAds.LargeBannerAds;
import com.galrinia.minecraftskinrender.R;
import com.galrinia.minecraftskinrender.skins.render.MinecraftSkinRenderer;
import com.galrinia.minecraftskinrender.skins.render.SkinGLSurfaceView;
import com.galrinia.minecraftskinrender.skins.render.SkinRender;
import com.galrinia.minecraftskinrender.skins.utils.ScreenSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SkinRenderActivity extends Activity {

    MinecraftSkinRenderer mRenderer;
    FirebaseDatabase database;
    DatabaseReference myRefView;

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // getExtras() must be non-null; the adapter row position passed in as POS_ORGI goes back
        // to the caller under the key POS.
        i.putExtra("POS",getIntent().getExtras().getInt("POS_ORGI"));
        setResult(RESULT_OK,i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AwoInterstitialAds.ShowInterstitialWithInterval(SkinRenderActivity.this);
        // requestWindowFeature has to run before the setContentView call further down, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        database = FirebaseDatabase.getInstance();

        int pos = getIntent().getExtras().getInt("POS");

        // zero-pad the position to four digits for the database key
        String posView = String.valueOf(pos);
            // For example pos 7 gives 0007, 42 gives 0042 and 512 gives 0512; values of 10000 and
            // above keep their plain digits.
            if(pos<10){
                posView="000"+pos;
            }else if ((pos>9)&(pos<100)){
                posView="00"+pos;
            }else if ((pos>99)&(pos<1000)){
                posView="0"+pos;
            }else if ((pos>999)&(pos<10000)){
                posView=String.valueOf(pos);
            }

        myRefView = database.getReference("skinDatabase/skin"+posView+"/views");
        final String[] value = new String[1];

        // One read, then a separate write: the counter is stored as a decimal string, a missing
        // node starts it at 1, and a stored value that isn't an integer string makes parseInt
        // throw inside the callback. The request is asynchronous, so the rest of onCreate does not
        // wait for it.
        myRefView.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                 value[0] = dataSnapshot.getValue(String.class);
                Log.d(TAG, "Value is: " + value[0]);

                if (value[0] !=null) {
                    myRefView.setValue(String.valueOf(Integer.parseInt(value[0]) + 1));
                }else{
                    myRefView.setValue("1");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", error.toException());
            }
        });
        setContentView(R.layout.full_skin_render);
        FrameLayout bannerFrame=findViewById(R.id.frameBanner);
        bannerFrame.bringToFront();
        LargeBannerAds.LargeBanner(new AdView(this),bannerFrame);

        SkinGLSurfaceView mGLSurfaceView = this.findViewById(R.id.fullScreenSurfaceView);
        ConstraintLayout fullScreenCons=findViewById(R.id.fullScreenCons);
        mRenderer = new MinecraftSkinRenderer(this,R.drawable.nullchar,true);
        // 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; together with the
        // translucent holder format and setZOrderOnTop, the alpha channel lets transparent pixels
        // show what lies behind the surface.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mGLSurfaceView.setZOrderOnTop(true);
        // Density is passed with the renderer so that a drag turns the model by dp, not pixels.
        mGLSurfaceView.setRenderer(mRenderer, getResources().getDisplayMetrics().density);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        mRenderer.mCharacter.SetRunning(true);
        // Width is the larger of half the screen height and the screen width; height is half the
        // screen height. On 1080x2400 pixels, half height 1200 beats 1080, giving 1200x1200; on
        // 1080x1920, 960 is less than 1080, so the result is 1080 wide by 960 tall.
        int sideWH=(int)Math.round((ScreenSize.getHeightPX(this)*.50));
        if (sideWH<Math.round(ScreenSize.getWidthPX(this))){
            sideWH=Math.round(ScreenSize.getWidthPX(this));
        }
        Log.d(TAG, "GLSurfaceView: Full height " + (ScreenSize.getHeightPX(this)/2));
        Log.d(TAG, "GLSurfaceView: Full width " + (ScreenSize.getWidthPX(this)));
        Log.d(TAG, "GLSurfaceView: height "+(int)Math.round((ScreenSize.getHeightPX(this)*.50)));
        Log.d(TAG, "GLSurfaceView: width "+sideWH);
        // These params replace those of fullScreenCons, so the size computed above overrides
        // whatever the layout file set.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                sideWH, (int)Math.round((ScreenSize.getHeightPX(this)*.50))
        );
        layoutParams.setMargins(0,0,0,0);
        fullScreenCons.setLayoutParams(layoutParams);
        // Runs last, after the renderer has been created and attached, so mRenderer exists when
        // updateTexture is called.
        setSkinBitmap(CreateBitmapFromDrawable(getIntent().getExtras().getInt("SKIN_ID")));
    }

    /**
     * Skins that SkinRender.isOldSkin flags are converted with SkinRender.convertSkin before
     * upload; any exception is printed and the texture is not updated.
     */
    protected void setSkinBitmap(final Bitmap bitmap) {
        try {
            Bitmap bm = bitmap;
            if (SkinRender.isOldSkin(bitmap)) {
                Log.d(TAG, "setSkinBitmap: isOldSkin");
                bm = SkinRender.convertSkin(bm);
            }

            mRenderer.updateTexture(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * BitmapFactory scales the resource to the device density and returns null if it cannot be
     * decoded.
     */
    protected Bitmap CreateBitmapFromDrawable(int drawableId) {
        return BitmapFactory.decodeResource(getResources(),drawableId);

    }
}
