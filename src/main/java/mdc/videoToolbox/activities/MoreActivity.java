/*
 * A settings-style screen that offers key activation, license purchase, contact, rating, sharing,
 * other apps and an about page. Taps reach the public onClick, which chooses an action by the
 * tapped view's id. Key activation passes a delegate to the ProVersionManager singleton. When its
 * callback runs, the delegate shows a congratulation dialog and sends a local "Pro" broadcast. The
 * upgrade row is hidden at creation once the pro flag is set.
 */
package mdc.videoToolbox.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.synerex.mdcdialog.MDCDialog;

import mdc.licensekeyupgrade.ProVersionManager;
import mdc.videoToolbox.R;
import mdc.videoToolbox.utils.AboutUtils;
import mdc.videoToolbox.utils.ServerConfig;

public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initNavigationAndToolbar();
        // The pro flag is read only here, so an upgrade made while this screen is open leaves the
        // row visible until the activity is created again.
        if (ProVersionManager.getInstant().bPro){
            findViewById(R.id.ll_upgrade).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initNavigationAndToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was just installed as the support
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
            });
    }

    /**
     * Ids not listed in the switch fall through and do nothing.
     */
    public void onClick(View view ){
        switch (view.getId()){
            case R.id.tv_active_key:
                // The callback shows the dialog and then broadcasts the "Pro" action through
                // LocalBroadcastManager, so only receivers registered in this app get it.
                ProVersionManager.IProVersionDelegate delegate = new ProVersionManager.IProVersionDelegate() {
                    @Override
                    public void onCheckKeyComplete(ProVersionManager instant) {
                            MDCDialog dialog = new MDCDialog(MoreActivity.this, 1);
                            dialog.setTitle("Congratulation");
                            dialog.setMessage("Your App has been upgraded to the Pro version. Thank you!");
                            dialog.setPositiveButton("Close", null);
                            dialog.show();

                        LocalBroadcastManager.getInstance(MoreActivity.this).sendBroadcast(new Intent("Pro"));
                        }
                };

                // Passes this device's UUID along with fixed "3", "1.0" and "VideoKit" arguments.
                ProVersionManager.getInstant().showUpgradeKeyDialog(this, ProVersionManager.getInstant().getUUID(this),
                        "3", "1.0", "VideoKit", delegate);

                break;
            case R.id.tv_buy_license_key:
                ProVersionManager.getInstant().buyLicenseKey(this, "7", "1.0");
                break;
            case R.id.tv_contact_us:
                AboutUtils.contactUs(this);
                break;
            case R.id.tv_rate_us:
                openWeb(this, ServerConfig.item.sMarketUrl);
                break;
            case R.id.tv_share_app:
                AboutUtils.shareApp(this, ServerConfig.item.sMarketUrl);
                break;
            case R.id.tv_more_app:
                AboutUtils.openMDCMarket(this);
                break;
            case R.id.tv_about:
                Intent intent = new Intent(this,AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A null URL is ignored, and any exception from startActivity is swallowed, so a missing
     * browser or bad URL makes the tap do nothing.
     */
    public static void openWeb(Activity mActivity, String sUrl) {
        if (sUrl != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
            try {
                mActivity.startActivity(browserIntent);
            }catch (Exception error){
            }
        }
    }
}
