/*
 * Plays one video full screen from the file path in the "PATH" extra, with orientation following
 * the sensor. A media controller is attached, and the activity finishes itself when playback
 * completes. onSaveInstanceState stores the playback position under "cp", and onCreate seeks back
 * to it when a saved state is present. The layout of the video view depends on the current
 * orientation.
 */
package mdc.videoToolbox.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import mdc.videoToolbox.R;
import mdc.videoToolbox.utils.SizeImage;

public class PlayVideoActivity extends Activity {

    private VideoView        vv;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This is null when the starting intent carries no "PATH" extra.
        String s = getIntent().getStringExtra("PATH");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // The window feature and fullscreen flags are set before setContentView, because
        // requestWindowFeature must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_view);
        vv = (VideoView) findViewById(R.id.vv_video);
        // Sizing runs before the path is set so that playback starts in the layout for the current
        // orientation.
        setScreenStatus();
        vv.setVideoPath(s);
        vv.setMediaController(new MediaController(this));
        vv.requestFocus();
        vv.start();
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

        // Saved state is present only when the activity is recreated. Playback has already
        // started, so the seek resumes from the stored position instead of from zero.
        if (savedInstanceState != null)
        {
            int cp = savedInstanceState.getInt("cp");
            vv.seekTo(cp);
        }
    }

    public void setScreenStatus() {
        // Portrait sizes the view to the full screen and centres it both ways; landscape fills the
        // parent and centres only horizontally.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeImage.getScreenWidth(this),
                    SizeImage.getScreenHeight(this));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            vv.setLayoutParams(params);
            vv.invalidate();
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            vv.setLayoutParams(params);
            vv.invalidate();
        }
    }
    @Override    public void onSaveInstanceState(Bundle outState)    {
        super.onSaveInstanceState(outState);
        // The position is in milliseconds, the same unit that seekTo in onCreate expects.
        outState.putInt("cp", vv.getCurrentPosition());
    }

}
