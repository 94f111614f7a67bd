/*
 * Runs the gallery activity under Robolectric against a fake media store. setUp inserts two rows
 * backed by real 350-byte files, and each row also gets extractor tracks registered for its copy
 * in the Temp folder, which the compression reads. Tests drive the grid through open(), which taps
 * an item and then an action in the dialog that follows, and then check started intents, dialogs
 * and toasts. Compression tests first register shadow codecs through codecs(), which log each
 * format the encoder is configured with and each frame it receives, so assertCompressed can check
 * the chosen size and bit rate.
 */
package mdc.videoToolbox.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import mdc.videoToolbox.R;
import mdc.videoToolbox.commons.media.base.CameraActivityTest;
import mdc.videoToolbox.views.fragments.FragmentProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gallery over a phone's media store holding beach (newest, portrait 48x64, 350 bytes of
 * picture and sound) and trip_Compressed.
 */
@RunWith(RobolectricTestRunner.class)
public class AllVideoActivityTest {
    /** The working folder AllVideoActivity names; the tests remove what they put there. */
    private static final File STORAGE = new File("/storage");
    /**
     * Read at class load, before any test writes there, so removeWorkingFolder deletes the folder
     * only when the tests created it.
     */
    private static final boolean STORAGE_EXISTED = STORAGE.exists();
    /**
     * Tracks registered under this folder are what the compressor's extractor sees, and the
     * compression tests check that the copy is gone afterwards.
     */
    private static final String TEMP = "/storage/emulated/0/VideoCompressor/Temp/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * frames gets one entry per non-empty frame the encoder takes, and configured gets each
     * encoder format; both fill only after codecs() is called.
     */
    private final List<byte[]> frames = new ArrayList<>();
    private final List<MediaFormat> configured = new ArrayList<>();
    private AllVideoActivity activity;
    private GridView grid;
    private String beach;

    private String insertVideo(String name, Integer durationMs, long modified) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        values.put(MediaStore.Video.Media.SIZE, 350);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, modified);
        values.put(MediaStore.Video.Media.RESOLUTION, "48x64");
        // The store picks the file path, which is read back from the DATA column.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        // the store names the file itself; a phone's file is named as shown
        ContentValues shown = new ContentValues();
        shown.put(MediaStore.Video.Media.DISPLAY_NAME, new File(path).getName());
        resolver.update(uri, shown, null, null);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Zero bytes, matching the 350 given as SIZE.
            out.write(new byte[350]);
        }
        // what the compressor's extractor finds in the working copy
        DataSource copy = DataSource.toDataSource(TEMP + new File(path).getName());
        // The 300 video bytes and 50 audio bytes add up to the 350-byte SIZE, which the 100%
        // progress check relies on.
        ShadowMediaExtractor.addTrack(copy, MediaFormat.createVideoFormat("video/avc", 48, 64), new byte[300]);
        ShadowMediaExtractor.addTrack(copy, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[50]);
        return path;
    }

    /** Codecs whose decoder gives 48x64 frames and whose encoder keeps its format and frames. */
    private void codecs(int frameSize) {
        // The first two numbers size the decoder's buffers, with output fitting one 48x64 I420
        // frame of 4608 bytes; any non-empty input yields a zeroed frame.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(100, 48 * 64 * 3 / 2,
                (in, out) -> {
                    if (in.hasRemaining()) out.put(new byte[out.remaining()]);
                }));
        // The encoder's input must hold one whole scaled frame, so each test passes frameSize;
        // every frame comes out as 16 bytes.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, 16,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // The end-of-stream buffer is empty and is not counted as a frame.
                        if (!in.hasRemaining()) return;
                        frames.add(new byte[in.remaining()]);
                        out.put(new byte[16]);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, android.media.MediaCrypto crypto, int flags) {
                        configured.add(format);
                    }
                }));
    }

    @Before
    public void setUp() throws IOException {
        // Modified times order the grid: beach at 2000 is newer than the trip at 1000, so beach is
        // item 0.
        insertVideo("trip_Compressed.mp4", 3_725_000, 1000);
        beach = insertVideo("beach.mp4", 125_000, 2000);
        activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.lvbaihat);
    }

    @AfterClass
    public static void removeWorkingFolder() {
        if (!STORAGE_EXISTED) delete(STORAGE);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, which ends the recursion.
        for (File child : children == null ? new File[0] : children) delete(child);
        file.delete();
    }

    private View item(int position) {
        // Builds a fresh row view, so assertions see what the adapter binds now.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Dialog open(int position, int action) {
        // Tapping a row shows the actions dialog. The action's click may post work, which idle
        // runs before the newest dialog is returned.
        grid.performItemClick(null, position, position);
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void gridListsNewestFirstWithSizeAndDurationAndBadgesCompressed() throws IOException {
        assertEquals(2, grid.getAdapter().getCount());
        // 125,000 ms is 125 s, shown as 2:05; below 1024 bytes the size stays in bytes.
        assertEquals("2:05", text(item(0), R.id.tv_time));
        assertEquals("350 B", text(item(0), R.id.tv_size));
        assertEquals(View.INVISIBLE, item(0).findViewById(R.id.img_compressed).getVisibility());
        // 3,725,000 ms is 3725 s, at least an hour, so the h:mm:ss form gives 1:02:05.
        assertEquals("1:02:05", text(item(1), R.id.tv_time));
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.img_compressed).getVisibility());

        // Modified at 3000, the new row goes first, and 1000 ms shows as 0:01.
        insertVideo("new.mp4", 1000, 3000);
        activity.onRefresh();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("0:01", text(item(0), R.id.tv_time));
    }

    @Test
    public void playOpensThePlayerWithThePath() {
        open(0, R.id.layout_view);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(beach, play.getStringExtra("PATH"));
    }

    @Test
    public void propertiesShowTheFilesValuesAndTheStoresResolution() {
        // Bit rate and frame rate come from the file through the retriever and an extractor track
        // on its path, while the resolution still comes from the store's 48x64.
        ShadowMediaMetadataRetriever.addMetadata(beach, MediaMetadataRetriever.METADATA_KEY_BITRATE, "500000");
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 48, 64);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(beach), video, new byte[300]);
        open(0, R.id.layout_delete);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FragmentProperties properties = Robolectric.buildActivity(FragmentProperties.class, intent).setup().get();
        View root = properties.findViewById(android.R.id.content);
        assertEquals("Name: " + new File(beach).getName(), text(root, R.id.tv_name));
        assertEquals("Size: 350 B", text(root, R.id.tv_size));
        assertEquals("Duration: 2:05", text(root, R.id.tv_time));
        assertEquals("Resolution: 48x64", text(root, R.id.tv_resolution));
        assertEquals("Frame rate: 30 fps", text(root, R.id.tv_framerate));
        assertEquals("Bit rate: 500000 bps", text(root, R.id.tv_bitrate));

        // Once the retriever gives a width and height, they replace the store's resolution.
        ShadowMediaMetadataRetriever.addMetadata(beach, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(beach, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        open(0, R.id.layout_delete);
        assertEquals("720x1280", shadowOf(activity).getNextStartedActivity().getStringExtra("RESOLUTION"));
    }

    /** Waits for the result dialog of a compression and checks what it and the files say. */
    private void assertCompressed(int width, int height, int bitRate) throws Exception {
        // Compression finishes apart from the main looper, so this loop idles the looper and
        // sleeps until the result dialog appears, failing after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        Dialog result;
        while ((result = ShadowDialog.getLatestDialog()).findViewById(R.id.tvCompressed) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The progress dialog is the one shown just before the result dialog.
        Dialog progress = shown.get(shown.size() - 2);
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBar1)).getProgress());
        assertEquals("100%", text(progress.findViewById(android.R.id.content), R.id.textView1));

        MediaFormat format = configured.get(configured.size() - 1);
        assertEquals(width, format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(height, format.getInteger(MediaFormat.KEY_HEIGHT));
        assertEquals(bitRate, format.getInteger(MediaFormat.KEY_BIT_RATE));
        // The last frame is one I420 frame of the output size, for example 720*1280*3/2 =
        // 1,382,400 bytes.
        assertEquals(width * height * 3 / 2, frames.get(frames.size() - 1).length);

        View root = result.findViewById(android.R.id.content);
        // three 16-byte frames and the 50 bytes of sound copied: 98 of 350 bytes
        assertEquals("Origin size: 350 B", text(root, R.id.tvOriginSize));
        assertEquals("After size: 98 B", text(root, R.id.tvAfterSize));
        // (350 - 98) / 350 = 72%.
        assertEquals("Compressed: 72%", text(root, R.id.tvCompressed));
        File output = new File(mdc.videoToolbox.video.MediaController.VideoCompessed());
        assertEquals("Compressed Videos", output.getParentFile().getName());
        assertEquals(98, output.length());
        assertFalse(new File(TEMP + new File(beach).getName()).exists());
        result.findViewById(R.id.btn_done).performClick();
    }

    @Test
    public void aPresetCompressesTheCopyWithItsSizeAndBitRate() throws Exception {
        codecs(720 * 1280 * 3 / 2);
        // The medium preset gives 1280x720 turned to the portrait source's shape, at 1,048,576
        // bps.
        open(0, R.id.layout_rename).findViewById(R.id.layout_medium).performClick();
        assertCompressed(720, 1280, 1_048_576);
    }

    @Test
    public void aCustomChoiceCompressesWithThePickedValues() throws Exception {
        codecs(240 * 320 * 3 / 2);
        open(0, R.id.layout_rename).findViewById(R.id.layout_custom).performClick();
        // Idling lets the custom screen come up before its spinners are set; the test expects
        // position 4 to give 240x320 and position 12 to give 1024*1024 bps.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.resolutionSpinner)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.bitRateSpinner)).setSelection(12);
        activity.findViewById(R.id.tv_compress).performClick();
        assertCompressed(240, 320, 1024 * 1024);
    }

    @Test
    public void aFailedCompressionSaysSoAndShowsNoResult() throws Exception {
        // no codec here: the conversion fails
        open(0, R.id.layout_rename).findViewById(R.id.layout_medium).performClick();
        // With no codec registered the conversion reports failure; the wait lasts until a toast is
        // shown.
        CameraActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Compression failed", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvCompressed) == null);
        assertFalse(new File(TEMP + new File(beach).getName()).exists());
    }

    @Test
    public void aVideoWithNoDurationInTheStoreStillOpens() throws IOException {
        // The DURATION column is null; modified at 3000, this row comes first.
        String blank = insertVideo("blank.mp4", null, 3000);
        activity.onRefresh();
        open(0, R.id.layout_view);
        assertEquals(blank, shadowOf(activity).getNextStartedActivity().getStringExtra("PATH"));
    }

    @Test
    public void aCompressedVideoAsksFirstAndNoStopsThere() {
        // Position 1 is trip_Compressed, so compressing it first asks yes or no.
        Dialog ask = open(1, R.id.layout_rename);
        assertTrue(ask.findViewById(R.id.tv_yes) != null);
        ask.findViewById(R.id.tv_no).performClick();
        assertFalse(ask.isShowing());
        // No other dialog opens after No is tapped.
        assertSame(ask, ShadowDialog.getLatestDialog());
    }
}
