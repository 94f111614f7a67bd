// Stand-in for the maker's licence library and its licence server, which cannot be had here.
// It always refuses: bPro stays false, every key is answered with a refusal and the delegate is
// never called; buying only opens the maker's store page.
package mdc.licensekeyupgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

public class ProVersionManager {
    public static final String STORE_URL = "http://store.appmaker.example";
    private static ProVersionManager instant;
    public boolean bPro = false;

    public interface IProVersionDelegate {
        void onCheckKeyComplete(ProVersionManager instant);
    }

    public static ProVersionManager getInstant() {
        if (instant == null)
            instant = new ProVersionManager();
        return instant;
    }

    public String getUUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The licence server refuses every device. */
    public void checkProVersionInAsyncTask(Context context, boolean showDialog, String uuid, String appId,
                                           String packageName, String version, IProVersionDelegate delegate) {
        bPro = false;
    }

    public void showUpgradeKeyDialog(Activity activity, String uuid, String appId, String version, String appName,
                                     IProVersionDelegate delegate) {
        final EditText key = new EditText(activity);
        key.setId(android.R.id.edit);
        key.setHint("License key");
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Upgrade " + appName)
                .setView(key)
                .setPositiveButton("Activate", null)
                .setNegativeButton("Cancel", null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (key.getText().toString().trim().isEmpty()) {
                    key.setError("Please enter a license key");
                } else {
                    key.setError("This license key is not valid");
                }
            }
        });
    }

    public void buyLicenseKey(Activity activity, String productId, String version) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
