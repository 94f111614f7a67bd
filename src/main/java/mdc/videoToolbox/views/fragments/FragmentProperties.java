/*
 * Fills labelled text rows from the starting intent's extras and closes when the back button is
 * tapped; each row formats its value into a label string resource.
 */
package mdc.videoToolbox.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mdc.videoToolbox.R;
import mdc.videoToolbox.utils.StringUtils;

/**
 * A video's properties, as the gallery hands them over.
 */
public class FragmentProperties extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_properties);
        Intent intent = getIntent();
        show(R.id.tv_name, R.string.prop_name, intent.getStringExtra("NAME"));
        show(R.id.tv_filename, R.string.prop_filename, intent.getStringExtra("FILENAME"));
        // SIZE is read as an int, 0 when absent, and shown in 1024-based units, so 350 shows as
        // "350 B" and 1536 as "1.5 KB".
        show(R.id.tv_size, R.string.prop_size, StringUtils.byteToSizeStr(intent.getIntExtra("SIZE", 0)));
        show(R.id.tv_time, R.string.prop_time, intent.getStringExtra("TIME"));
        show(R.id.tv_date, R.string.prop_date, intent.getStringExtra("DATE"));
        show(R.id.tv_resolution, R.string.prop_resolution, intent.getStringExtra("RESOLUTION"));
        show(R.id.tv_framerate, R.string.prop_framerate, intent.getStringExtra("FRAMERATE"));
        show(R.id.tv_bitrate, R.string.prop_bitrate, intent.getStringExtra("BITRATE"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The label resource takes the value as its format argument, giving for example "Size: 350 B";
     * an absent string extra is passed on as null.
     */
    private void show(int viewId, int labelId, String value) {
        ((TextView) findViewById(viewId)).setText(getString(labelId, value));
    }
}
