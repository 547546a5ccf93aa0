/*
 * Shows a full-screen splash layout for two seconds, then opens MainActivity and closes itself. An
 * interstitial ad request is started first, and the wait runs on a background thread so the UI
 * thread is not blocked.
 */
package com.galrinia.minecraftskinrender.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galrinia.minecraftskinrender.AdmobAds.AwoInterstitialAds;
import com.galrinia.minecraftskinrender.R;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AwoInterstitialAds.AdmobInterstitialRequest(SplashActivity.this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splas_screen);

        Thread thread=new Thread(){
            public void run(){
                try {
                    sleep(2000);
                    Intent i =new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    SplashActivity.this.finish();
                }

            }

        };
        thread.start();
    }
}
