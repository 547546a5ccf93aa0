/*
 * Holds constants and switches read across the app: the skin count, drawable name prefixes,
 * database root path, ad and notification identifiers, contact and store links, and two storage
 * permission lists.
 */
package com.galrinia.minecraftskinrender;

import android.Manifest;

public class Configs {

    /**
     * Sizes MainActivity.imgShow, bounds the developer-mode loop that seeds one database entry
     * per skin and is the list's item count, so 52 + 66 = 118 entries.
     */
    public static final int TOTAL_SKIN = 52 + 66;
    public static final boolean SHOW_OPEN_APP = false;
    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    public static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String APP_OPEN_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String PRIVACY_POLICY = "https://policy.example/2021/02/privacy-policy-for-skin-killua-for.html";
    public static final String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=ExampleDev";
    public static final String MAIL = "contact@mail.example";
    public static final int KEY_SKIN = 6;
    /**
     * Prefixes joined with a skin's position to give its drawable names, so position 12 uses a12
     * and b12. TAG_NAME is not final and can be reassigned at run time.
     */
    public static String TAG_NAME = "a";
    public static final String TAG_RENDER = "b";
    public static Boolean SHOW_INTERSTITIAL = true;
    public static Boolean SHOW_BANNER = true;
    /**
     * When true, MainActivity.onCreate writes "1" to the downloads and views of every skin before
     * reading.
     */
    public static Boolean DEVELOPER_MODE = false;
    public static String[] TIRAMISU_PERM={Manifest.permission.READ_MEDIA_IMAGES};
    public static String[] NORMAL_PERM={Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Root node in the Realtime Database; each skin lives at a child such as
     * skinDatabase/skin0005.
     */
    public static final String MAIN_DATABASE_PATH = "skinDatabase";
}
