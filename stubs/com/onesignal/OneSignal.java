// Stand-in for the OneSignal push SDK: prompts for nothing.
package com.onesignal;

public class OneSignal {
    public static void promptForPushNotifications() { }
}
