/*
 * Builds the home screen. onCreate registers this activity as the one click listener for all three
 * buttons, and onClick picks the screen to start from the tapped view's ID. The banner comes from
 * the AdsManager shared instance and is added to the banner container only when one is returned.
 */
package mdc.videoToolbox.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import mdc.videoToolbox.R;
import mdc.videoToolbox.utils.AdsManager;
import mdc.videoToolbox.views.fragments.CameraActivity;

/**
 * The home screen: the camera, the gallery and More, with the banner when the config has one.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        // A null result leaves layout_banner empty instead of failing on addView.
        View banner = AdsManager.sharedInstant().getBannerView(this);
        if (banner != null) {
            ((ViewGroup) findViewById(R.id.layout_banner)).addView(banner);
        }
    }

    @Override
    public void onClick(View view) {
        // IDs outside the three cases fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.btn_camera:
                startActivity(new Intent(this, CameraActivity.class));
                break;
            case R.id.btn_gallery:
                startActivity(new Intent(this, AllVideoActivity.class));
                break;
            case R.id.btn_more:
                startActivity(new Intent(this, MoreActivity.class));
                break;
        }
    }
}
