/*
 * Robolectric tests for the camera screen over shadowed hardware. setUp registers a back camera at
 * id 0 (mounted at 90 degrees, with three profiles) and a front camera at id 1 (270 degrees, one
 * profile), and declares flash support. open then builds the activity and calls the renderer's
 * surface callbacks itself, in place of a GL host. Camera, renderer and encoder state settles
 * asynchronously, so the tests click, pump the main looper, and poll with waitFor. They read
 * private fields by reflection through field. The same CameraController instance is inspected
 * across every activity a test creates.
 */
package mdc.videoToolbox.commons.media.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import mdc.videoToolbox.R;
import mdc.videoToolbox.commons.camera.CameraController;
import mdc.videoToolbox.commons.filter.advanced.MagicSunsetFilter;
import mdc.videoToolbox.commons.filter.helper.MagicFilterFactory.MagicFilterType;
import mdc.videoToolbox.commons.media.TextureMovieEncoder1;
import mdc.videoToolbox.models.StorageManager;
import mdc.videoToolbox.views.draw.DrawingView;
import mdc.videoToolbox.views.fragments.CameraActivity;
import mdc.videoToolbox.views.widget.CameraSurfaceView1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen on a phone with a back camera (480p, 720p, 1080p) and a front one (480p);
 * the test drives the renderer where a GL host would.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private MagicCameraView renderer;
    /**
     * The tests read the opened camera, its parameters and the front/back state through this
     * controller instance.
     */
    private final CameraController camera = CameraController.getInstance(null);

    /**
     * Builds the CameraInfo the shadow reports for one camera id; orientation is the sensor's
     * mounting angle in degrees.
     */
    private static Camera.CameraInfo info(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /**
     * Registers one camcorder profile per given quality on a camera id; every argument except the
     * quality is the same, so the only difference between profiles is which qualities exist.
     */
    private static void profiles(int id, int... qualities) {
        for (int quality : qualities) {
            ShadowCamcorderProfile.addProfile(id, quality, ShadowCamcorderProfile.createProfile(
                    10, quality, 2, 2, 8000000, 30, 1280, 720, 3, 128000, 2, 44100));
        }
    }

    /**
     * Walks from the object's class up through each superclass, so inherited private fields are
     * found as well; setAccessible allows reading private ones. If no class in the chain declares
     * the name, NoSuchFieldException is thrown.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Pumps the main looper until the condition holds, for 10 seconds at the most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after a failed poll, so a condition that already holds
        // returns at once. Each round runs the queued main-thread work and then sleeps 10 ms so
        // other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Camera info, profiles and the flash feature have to be registered before open builds the
        // activity that queries them.
        ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        profiles(0, CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_1080P);
        profiles(1, CamcorderProfile.QUALITY_480P);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        open();
    }

    private void open() throws Exception {
        // setup takes the activity through create, start and resume before the test touches its
        // views.
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        renderer = ((CameraSurfaceView1) activity.findViewById(R.id.CameraView)).getRenderer();
        // There is no GL context under Robolectric, so the surface callbacks are called with null
        // GL objects and a 1080x1920 portrait surface.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // The screen counts as ready once the controller has parameters, the renderer knows the
        // image size and the shadowed camera is previewing.
        waitFor(() -> camera.getCameraParameters() != null && renderer.imageWidth > 0
                && shadowOf((Camera) field(camera, "mCamera")).isPreviewing());
    }

    private TextView quality() {
        return (TextView) activity.findViewById(R.id.btnSwitchParam);
    }

    /**
     * Runs whatever the click posted to the main looper before the test checks the result.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithTheBestQualityAndTheBackCameraTurnedToTheScreen() throws Exception {
        // Of the back camera's three profiles the highest is picked, and it is shown as "FHD".
        assertEquals("FHD", quality().getText().toString());
        assertFalse(camera.getCameraIsFront());
        Camera opened = (Camera) field(camera, "mCamera");
        // The shadow reports display orientation 0 for the back camera.
        assertEquals(0, shadowOf(opened).getDisplayOrientation());
        assertTrue(shadowOf(opened).isPreviewing());
        // portrait: the preview's 640x480 reaches the renderer turned
        assertEquals(480, renderer.imageWidth);
        assertEquals(640, renderer.imageHeight);
    }

    @Test
    public void qualityDialogListsTheProfilesAndThePickSizesTheNextRecording() throws Exception {
        click(R.id.btnSwitchParam);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvQuality);
        // There is one row per back-camera profile registered in setUp: 480p, 720p and 1080p.
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the middle profile; it is shown as "HD" and stored as index 1 under
        // "current_qualities".
        list.performItemClick(null, 1, 1);
        assertEquals("HD", quality().getText().toString());
        assertEquals(1, StorageManager.getIntValue(context, "current_qualities", -1));
        // The next recording takes its size from that pick: HD gives a 720x1280 portrait encoder
        // at 5000 * 1000 bits per second.
        click(R.id.btnRecoder);
        waitFor(() -> field(renderer, "mEncoderConfig") != null);
        Object config = field(renderer, "mEncoderConfig");
        assertEquals(5000 * 1000, field(config, "mBitRate"));
        assertEquals(720, field(config, "mWidth"));
        assertEquals(1280, field(config, "mHeight"));
    }

    @Test
    public void settingsStoreFpsAndBitrateAndTheCameraTakesTheRate() throws Exception {
        click(R.id.btnSetting);
        View view = settings().getView();
        // Opening the fps row shows a picker list inside layout_param_setting; row 0 of that list
        // is 15 FPS.
        view.findViewById(R.id.layoutFps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        firstList(view).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15 FPS", ((TextView) view.findViewById(R.id.tv_fps)).getText().toString());
        view.findViewById(R.id.layoutBirate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of the bit rate list is "5 Mbps", which is stored as 5000.
        firstList(view).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 Mbps", ((TextView) view.findViewById(R.id.tv_bitrate)).getText().toString());

        // The camera must not already run at 15 fps, or the wait below would pass without the
        // setting having had any effect.
        int[] before = new int[2];
        camera.getCameraParameters().getPreviewFpsRange(before);
        assertFalse(before[0] == 15000 && before[1] == 15000);
        // Done stores both values and applies the frame rate to the camera; preview fps ranges are
        // given in thousandths of a frame, so 15 fps becomes 15000 at both ends.
        view.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, StorageManager.getIntValue(context, "qualities_fps", -1));
        assertEquals(5000, StorageManager.getIntValue(context, "qualities_bitrate", -1));
        waitFor(() -> {
            int[] range = new int[2];
            camera.getCameraParameters().getPreviewFpsRange(range);
            return range[0] == 15000 && range[1] == 15000;
        });
    }

    @Test
    public void aPickerRestoredAfterATurnHandsItsValueToTheSettings() {
        click(R.id.btnSetting);
        settings().getView().findViewById(R.id.layoutFps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate stands in for a configuration change; the picker opened before it must still
        // pass the choice to the restored settings dialog.
        controller.recreate();
        // The dialog is looked up again because recreate built a new activity and fragment.
        View view = settings().getView();
        firstList(view).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15 FPS", ((TextView) view.findViewById(R.id.tv_fps)).getText().toString());
    }

    private DialogFragment settings() {
        // Uses controller.get(), not the activity field, which still points to the activity from
        // before recreate.
        return (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void flashTurnsOnAndOffOnTheBackCameraAndHidesOnTheFront() throws Exception {
        // Declaring off and torch as supported gives the flash button two modes to switch between.
        Shadow.<ShadowCamera.ShadowParameters>extract(camera.getCameraParameters())
                .setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        // Each click toggles between torch and off; the mode reaches the parameters
        // asynchronously, so each click is followed by a wait.
        click(R.id.btnFlash);
        waitFor(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getCameraParameters().getFlashMode()));
        click(R.id.btnFlash);
        waitFor(() -> Camera.Parameters.FLASH_MODE_OFF.equals(camera.getCameraParameters().getFlashMode()));

        // the back camera's FHD, stored, is beyond the front's one quality: the front's best is taken
        StorageManager.setIntValue(context, "current_qualities", 2);
        // Switching to the front camera hides the flash button, falls back from the stored index 2
        // to the front camera's only quality, "VGA", and sets the activity's bit rate to 2000.
        click(R.id.btnSwitchCamera);
        assertEquals(View.GONE, activity.findViewById(R.id.btnFlash).getVisibility());
        assertEquals("VGA", quality().getText().toString());
        assertEquals(2000, field(activity, "mBitRate"));
        waitFor(() -> camera.getCameraIsFront() && camera.getCameraParameters() != null);
        // The front camera is shown with display orientation 0 as well.
        assertEquals(0, shadowOf((Camera) field(camera, "mCamera")).getDisplayOrientation());
    }

    @Test
    public void aTouchAutofocusesAndShowsTheFocusBoxForASecond() throws Exception {
        Camera opened = (Camera) field(camera, "mCamera");
        DrawingView box = (DrawingView) activity.findViewById(R.id.drawingView);
        long now = SystemClock.uptimeMillis();
        // A single down event at 300,400 is enough to request autofocus.
        activity.findViewById(R.id.CameraView).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        assertTrue(shadowOf(opened).hasRequestedAutoFocus());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the focus box draws one rectangle; one second of looper time later
        // it draws none.
        assertEquals(1, rectsDrawn(box));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, rectsDrawn(box));
    }

    @Test
    public void aTapFocusesOnTheSensorsAreaUnderIt() {
        // Allowing one focus area makes the tap set a focus rectangle on the parameters.
        Shadow.<ShadowCamera.ShadowParameters>extract(camera.getCameraParameters()).setMaxNumFocusAreas(1);
        View view = activity.findViewById(R.id.CameraView);
        // The view is laid out at the full 1080x1920, so the tap is measured against the whole
        // preview.
        view.layout(0, 0, 1080, 1920);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
        // the back sensor lies turned by 90 degrees: the top left of the portrait preview is its bottom left
        assertEquals(new Rect(-1000, 845, -859, 1000), camera.getCameraParameters().getFocusAreas().get(0).rect);
    }

    private static int rectsDrawn(View view) {
        // A fresh canvas for each call means the shadow's drawRect count covers only this draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getRectPaintHistoryCount();
    }

    @Test
    public void recordLocksTheScreenAndADrawnFrameStartsTheEncoder() throws Exception {
        click(R.id.btnRecoder);
        // Recording locks the screen to portrait and shows the chTime timer.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chTime).getVisibility());
        waitFor(() -> field(renderer, "mEncoderConfig") != null && (Boolean) field(renderer, "mRecordingEnabled"));
        Object config = field(renderer, "mEncoderConfig");
        // With FHD picked and no fps stored, the encoder gets 8000 * 1000 bits per second,
        // 1080x1920 and 24 fps.
        assertEquals(8000 * 1000, field(config, "mBitRate"));
        assertEquals(1080, field(config, "mWidth"));
        assertEquals(1920, field(config, "mHeight"));
        assertEquals(24, field(config, "mFrameRate"));
        // Setting up the config does not start the encoder; the first drawn frame does.
        assertFalse(TextureMovieEncoder1.getInstance().isRecording());

        // The renderer is driven by hand here; one frame starts the encoder, which leaves exactly
        // one .mp4 in the VideoKit folder under Movies.
        renderer.onDrawFrame(null);
        assertTrue(TextureMovieEncoder1.getInstance().isRecording());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VideoKit");
        waitFor(() -> folder.list() != null && folder.list().length == 1 && folder.list()[0].endsWith(".mp4"));
    }

    @Test
    public void leavingWhileRecordingStopsItAndFreesTheScreenOnReturn() throws Exception {
        click(R.id.btnRecoder);
        // Pausing while recording must turn recording off; after resume the orientation is back to
        // sensor and the filter button works again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !(Boolean) field(renderer, "mRecordingEnabled"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        click(R.id.btnFilter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_filter).getVisibility());
    }

    @Test
    public void aFilterPickGoesToTheRendererAndTheEncoder() throws Exception {
        // The filter button toggles the strip: the first click shows it and the click at the end
        // hides it again.
        click(R.id.btnFilter);
        View strip = activity.findViewById(R.id.layout_filter);
        assertEquals(View.VISIBLE, strip.getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.filter_listView);
        // A RecyclerView creates child views only after measure and layout, so the list is laid
        // out before the click and again after it to rebind.
        layout(list);
        // Item 2 is the sunset filter; the selection mark moves from item 0 to item 2.
        list.getChildAt(2).performClick();
        layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.filter_thumb_selected).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.filter_thumb_selected).getVisibility());
        waitFor(() -> renderer.filter instanceof MagicSunsetFilter);
        // The pick reaches both the renderer's filter and the encoder's filter type.
        assertEquals(MagicFilterType.SUNSET, field(TextureMovieEncoder1.getInstance(), "mFilterType"));
        click(R.id.btnFilter);
        assertEquals(View.GONE, strip.getVisibility());
    }

    private static void layout(View view) {
        // Exact 1080x300 specs give the list a fixed size whatever its layout parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 300);
    }

    @Test
    public void closeReleasesTheCameraAndTheNextScreenOpensTheBackOne() throws Exception {
        // The front camera is opened first so the test can check that closing releases it and that
        // the next screen starts on the back camera.
        click(R.id.btnSwitchCamera);
        waitFor(() -> camera.getCameraIsFront() && camera.getCameraParameters() != null);
        Camera front = (Camera) field(camera, "mCamera");
        click(R.id.btnClose);
        assertTrue(activity.isFinishing());
        // isReleased is checked only after destroy, at the end of the lifecycle.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(front).isReleased());

        // Reopening builds a new controller, activity and renderer, but the camera controller
        // instance stays the same.
        open();
        assertFalse(camera.getCameraIsFront());
    }

    @Test
    public void theStripNamesEachFilterOnce() {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.filter_listView);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.filter_thumb_name)).getText().toString());
        }
        assertEquals(adapter.getItemCount(), names.size());
        // "Grunge" must be one of the names bound into the strip.
        assertTrue(names.contains("Grunge"));
    }

    /**
     * Returns the last shown ListView directly under layout_param_setting, or null when there is
     * none or the container is not a ViewGroup; the fps and bit rate pickers appear there.
     */
    private static ListView firstList(View root) {
        ListView list = null;
        View container = root.findViewById(R.id.layout_param_setting);
        for (int i = 0; container instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) container).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) container).getChildAt(i);
            if (child instanceof ListView && child.isShown()) list = (ListView) child;
        }
        return list;
    }
}
