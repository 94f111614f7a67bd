/*
 * Shows a static about screen whose only control, the back button, closes the activity.
 */
package mdc.videoToolbox.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import mdc.videoToolbox.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // An anonymous listener is enough here, since the click needs nothing but this activity's
        // finish().
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
