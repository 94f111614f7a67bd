/*
 * Drives MediaController.convertVideo on a fake clip built with Robolectric's codec and extractor
 * shadows, recording each frame the encoder receives and each progress value the delegate reports.
 * The decoder emits a known 48x64 I420 picture, so pixel values in the encoder's input show how
 * the frame was scaled. The audio bytes are numbered 1 to 50, so their order and completeness can
 * be checked in the written file.
 */
package mdc.videoToolbox.video;

import android.media.MediaFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {
    private static final int WIDTH = 48;
    private static final int HEIGHT = 64;
    /**
     * Static and shared by all tests, and renumbered in each setUp, so a lost or reordered byte
     * shows in the output comparison.
     */
    private static final byte[] SOUND = new byte[50];
    private final List<byte[]> encoded = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();
    private final String source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getPath();

    /**
     * A decoder whose frames are I420 with Y = x + y, U = 100, V = 200, and an encoder that keeps
     * what it is given and writes 16 bytes a frame.
     */
    static void codecs(int outWidth, int outHeight, final List<byte[]> encoded) {
        // CodecConfig takes the input and output buffer sizes: the decoder accepts a 100-byte
        // sample and emits one 48x64 I420 frame of 48 * 64 * 3 / 2 = 4608 bytes.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(100, WIDTH * HEIGHT * 3 / 2,
                (in, out) -> {
                    // An empty input produces no frame, so three samples give exactly three
                    // frames.
                    if (!in.hasRemaining()) return;
                    for (int y = 0; y < HEIGHT; y++) {
                        // In the Y plane, row y, column x holds x + y, so the corners are 0, 47,
                        // 63 and 110.
                        for (int x = 0; x < WIDTH; x++) out.put((byte) (x + y));
                    }
                    while (out.position() < WIDTH * HEIGHT * 5 / 4) out.put((byte) 100);
                    while (out.hasRemaining()) out.put((byte) 200);
                }));
        // The input size is one I420 frame at the output size, 240x320 giving 115200 bytes. Only
        // the first 16 bytes of each frame are written out, which is why the video part of the
        // output file is 3 x 16 bytes.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(outWidth * outHeight * 3 / 2, 16,
                (in, out) -> {
                    if (!in.hasRemaining()) return;
                    byte[] frame = new byte[in.remaining()];
                    in.get(frame);
                    encoded.add(frame);
                    out.put(frame, 0, 16);
                }));
    }

    /**
     * A source with, when asked, a video track of three 100-byte samples, and an audio track of 50
     * bytes in samples of 20, 20 and 10.
     */
    static void source(String path, boolean withVideo) {
        if (withVideo) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                    MediaFormat.createVideoFormat("video/avc", WIDTH, HEIGHT), new byte[300]);
        }
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 20);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), audio, SOUND);
    }

    @Before
    public void setUp() {
        // 240x320 is the QVGA size turned to match the portrait source.
        codecs(240, 320, encoded);
        // The bytes run from 1, not 0, so none of them looks like a byte that was never filled.
        for (int i = 0; i < SOUND.length; i++) SOUND[i] = (byte) (i + 1);
    }

    private boolean convert() {
        return MediaController.getInstance().convertVideo(source, Resolution.RESOLUTION_QVGA, 500_000,
                new MediaController.MediaControllerDelegate() {
                    @Override
                    public void updateProcess(long decodedBytes) {
                        progress.add(decodedBytes);
                    }
                });
    }

    private static int at(byte[] frame, int index) {
        // Masks to 0..255 because Java bytes are signed; 200 would otherwise read as -56.
        return frame[index] & 0xff;
    }

    @Test
    public void framesAreScaledToTheResolutionTurnedToTheSource() {
        source(source, true);
        assertTrue(convert());
        assertEquals(3, encoded.size());
        byte[] frame = encoded.get(0);
        // the portrait source gets QVGA as 240 x 320
        assertEquals(47, at(frame, 239));
        // The scale is 5 each way. Index 239 is row 0, column 239, taken from source column 47,
        // giving 47. 319 * 240 is row 319, column 0, from source row 63, giving 63. 160 * 240 +
        // 120 is the center, from source (24, 32), giving 56.
        assertEquals(63, at(frame, 319 * 240));
        assertEquals(24 + 32, at(frame, 160 * 240 + 120));
        // Index 76800 is the end of the 240x320 Y plane, so U starts there and must keep 100. V
        // starts a quarter plane later, at 96000.
        assertEquals(100, at(frame, 240 * 320));
        assertEquals(200, at(frame, 240 * 320 * 5 / 4));
    }

    @Test
    public void progressCountsTheSourceBytesRead() {
        source(source, true);
        assertTrue(convert());
        // Each value is the running total of source bytes read: the three 100-byte video samples
        // first, then audio samples of 20, 20 and 10.
        assertEquals(List.of(100L, 200L, 300L, 320L, 340L, 350L), progress);
    }

    @Test
    public void eachSoundSampleReachesTheOutputAsItWas() throws IOException {
        source(source, true);
        assertTrue(convert());
        // Reads the file the conversion wrote, at the path given by
        // MediaController.VideoCompessed().
        byte[] written = Files.readAllBytes(new File(MediaController.VideoCompessed()).toPath());
        // after the three 16-byte frames
        assertArrayEquals(SOUND, Arrays.copyOfRange(written, 3 * 16, written.length));
    }

    @Test
    public void aFileWithoutVideoIsRefused() {
        source(source, false);
        // With only an audio track there is nothing to convert, so the conversion must fail before
        // the encoder is ever fed.
        assertFalse(convert());
        assertTrue(encoded.isEmpty());
    }
}
