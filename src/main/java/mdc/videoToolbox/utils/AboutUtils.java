/*
 * Static helpers that start intents from an Activity: viewing a store page or URL, sharing a text
 * about the app, and composing a feedback email with device details. Most helpers catch
 * ActivityNotFoundException, so nothing happens when no app can handle the intent. shareText does
 * not catch it.
 */
package mdc.videoToolbox.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mdc.licensekeyupgrade.ProVersionManager;
import mdc.videoToolbox.R;

public class AboutUtils {

    public static void openAppOnMDCStore(Activity activity, String packageName) {
        // The argument is parsed as a full URI, not as a package id, and any app that handles that
        // URI opens it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
        try {
            activity.startActivity(browserIntent);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    public static void openAppOnGooglePlay(Activity activity) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.synerex.videokit.android"));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    public static void shareApp(Activity activity, String packageName) {
        String content = null;
        // A null argument uses a fixed store link. Otherwise the given string is appended as the
        // link. The app name serves as both the chooser title and the subject.
        if (packageName == null) {
            content = activity.getString(R.string.app_name)
                    + " - Please checkout this app. Download at:" + "\nhttps://play.google.com/store/apps/details?id=com.synerex.videokit.android";
        } else {
            content = activity.getString(R.string.app_name)
                    + " - Please checkout this app. Download at:" + "\n" + packageName;
        }
        shareText(activity, activity.getString(R.string.app_name), activity.getString(R.string.app_name), content);
    }

    public static void contactUs(Activity activity) {

        // The device's ANDROID_ID is sent only as an MD5 hash. If either step returns null, string
        // concatenation writes "UUID: null".
        String uuid = md5(getUUID(activity));
        String contentText = "\n\n\n-----------------------------\n" +
                "UUID: " + uuid + "\n" + "Android Version: " + Build.VERSION.SDK_INT + "\n" + "MODEL: " + Build.MODEL;
        // The subject gains " Pro" only when ProVersionManager reports bPro.
        String sPro = ProVersionManager.getInstant().bPro ? " Pro" : "";
        sendEmail(new String[] {
                "support@appmaker.example"
        }, "[" + activity.getString(R.string.app_name) + sPro + " for Android] Feedback of version 1.0",
                contentText, activity);
    }

    /**
     * Returns 32 lowercase hex characters. It returns null on null input or if MD5 is unavailable.
     * getBytes uses the platform default charset.
     */
    private static String md5(String pass) {
        String s = null;
        if (pass != null) {
            try {
                MessageDigest ms = MessageDigest.getInstance("MD5");
                ms.update(pass.getBytes());
                byte byteData[] = ms.digest();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < byteData.length; i++) {
                    // Adding 0x100 forces three hex digits, and substring(1) keeps the last two.
                    // Example: byte 0x0a gives 10 + 256 = 266, which is "10a", which becomes "0a".
                    sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
                }
                s = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    private static String getUUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static void openMDCMarket(Activity activity) {
        String url = "http://store.appmaker.example";
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(browserIntent);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    private static void sendEmail(String[] email, String subject, String message, Activity activity) {
        Intent intentMail = new Intent(Intent.ACTION_SEND);
        intentMail.setType("plain/text");
        intentMail.putExtra(Intent.EXTRA_EMAIL, email);
        intentMail.putExtra(Intent.EXTRA_SUBJECT, subject);
        intentMail.putExtra(Intent.EXTRA_TEXT, message);
        try {
            activity.startActivity(Intent.createChooser(intentMail, "Send ..."));
        } catch (ActivityNotFoundException ex) {
        }
    }

    private static void shareText(Activity activity, String title, String subject, String content) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        // Unlike the other helpers, this call is not wrapped in a catch.
        activity.startActivity(Intent.createChooser(sharingIntent, title));
    }

}
