/*
 * Checks that the player screen passes the "PATH" extra of its launching intent to its VideoView,
 * read back through the view's shadow.
 */
package mdc.videoToolbox.activities;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mdc.videoToolbox.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void playsThePathItIsGiven() {
        // The extra goes on the intent handed to buildActivity, so it is already there when setup
        // creates the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("PATH", "/sdcard/Movies/clip.mp4");
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        VideoView video = (VideoView) activity.findViewById(R.id.vv_video);
        assertEquals("/sdcard/Movies/clip.mp4", shadowOf(video).getVideoPath());
    }
}
