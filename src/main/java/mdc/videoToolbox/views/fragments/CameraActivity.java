/*
 * Runs a full-screen video-recording screen. onCreate picks a layout, a preview rotation and a
 * recording orientation from the display rotation, then init wires the camera surface view, the
 * filter list, the buttons and a broadcast receiver. Quality choices come from the
 * CamcorderProfile sizes the chosen camera supports and are combined with stored fps and bitrate
 * values. When recording starts, they become an EncoderConfig handed to the surface view's
 * renderer. The receiver is registered in onResume and unregistered in onPause, and it carries
 * focus taps, fps/bitrate changes and thumbnail refresh requests back into this activity.
 */
package mdc.videoToolbox.views.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mdc.videoToolbox.R;
import mdc.videoToolbox.activities.AllVideoActivity;
import mdc.videoToolbox.application.App;
import mdc.videoToolbox.commons.Const;
import mdc.videoToolbox.commons.camera.CameraController;
import mdc.videoToolbox.commons.filter.helper.MagicFilterFactory;
import mdc.videoToolbox.commons.media.EncoderConfig;
import mdc.videoToolbox.commons.media.TextureMovieEncoder1;
import mdc.videoToolbox.commons.media.base.MagicCameraView;
import mdc.videoToolbox.models.QualityCamera;
import mdc.videoToolbox.models.StorageManager;
import mdc.videoToolbox.utils.AdsManager;
import mdc.videoToolbox.utils.MagicEngine;
import mdc.videoToolbox.utils.ParamReceiver;
import mdc.videoToolbox.views.adapters.FilterAdapter;
import mdc.videoToolbox.views.adapters.QualityAdapter;
import mdc.videoToolbox.views.draw.DrawingView;
import mdc.videoToolbox.views.widget.CameraSurfaceView1;

public class CameraActivity extends FragmentActivity implements View.OnClickListener{
    private ImageView btnRecord;
    private ImageView btnFilter;
    private ImageView btnFlash;
    private ImageView btnSwitchCamera;
    private ImageView btnClose;
    private ImageView btnSetting;
    private TextView btnSwitchQuality;
    private ImageView imgChRecoder;

    /**
     * Toggled by the filter button; only controls whether the filter strip is shown.
     */
    private boolean mIsFilterEmabled =false;
    /**
     * Torch state. It can only become true while the back camera is active, but it can be cleared
     * with either camera.
     */
    private boolean mIsFlashEmbled=false;
    /**
     * Restored from saved state in onCreate and used by init, onResume and the switch button to
     * pick the camera facing.
     */
    private boolean mIsCameraFrontEmbled=false;
    /**
     * Index into list, clamped by reloadQualities to the last entry when the stored index is
     * missing or out of range.
     */
    private int mCurentQuality=0;
    private final int mFpsDefault=24;
    /**
     * Overwritten by reloadQualities with the default bitrate of the selected quality, for example
     * 5000 for HD. It is also passed to the settings fragment as its default.
     */
    private int mBitRateDefault=2000;
    private int mFps=mFpsDefault;
    private int mBitRate=mBitRateDefault;
    private CameraSurfaceView1 mCameraSurfaceView;
    /**
     * Width and height strings of the selected QualityCamera. They are parsed into the encode size
     * by reloadQualities.
     */
    private String mWidth,mHeight;
    private int mWidthEncode,mHeightEncode;
    /**
     * Set by the switch-camera button and consumed, then reset, by the next changeFps call.
     */
    private Boolean mSwitchCamera=false;
    private Boolean mIsLansape=true;
    /**
     * Preview rotation in degrees, passed to the surface view in init. It is derived from the
     * display rotation, for example ROTATION_90 gives 270.
     */
    private int rota=0;
    private boolean mIsRecordEnabled;
    private LinearLayout mFilterLayout;
    private final String FRONT_CAMERA = "font_camera";
    private final String FILTER="filter";
    private ArrayList<QualityCamera> list;
    private QualityAdapter adapter;
    private DrawingView drawingView;
    private ImageView imgPreview;
    private Cursor mCursor;
    private RelativeLayout mLayoutTop;
    private RelativeLayout mLayoutControl;
    /**
     * Orientation the activity is locked to while recording, so a rotation mid-recording cannot
     * recreate the screen. Sensor orientation is restored when recording stops.
     */
    private int mRecordingOrientation;
    /**
     * Index into types of the last chosen filter, or -1 if none has been chosen. It is saved and
     * restored across recreation.
     */
    private int mPosFilter=-1;
    /**
     * Filters offered by FilterAdapter, in display order. onFilterChanged maps the tapped position
     * back through this array, so the adapter and this array must keep the same order.
     */
    private final MagicFilterFactory.MagicFilterType[] types = new MagicFilterFactory.MagicFilterType[]{
            MagicFilterFactory.MagicFilterType.NONE,
            MagicFilterFactory.MagicFilterType.FAIRYTALE,
            MagicFilterFactory.MagicFilterType.SUNSET,
            MagicFilterFactory.MagicFilterType.SUNRISE,
            MagicFilterFactory.MagicFilterType.WHITECAT,
            MagicFilterFactory.MagicFilterType.BLACKCAT,
            MagicFilterFactory.MagicFilterType.SKINWHITEN,
            MagicFilterFactory.MagicFilterType.HEALTHY,
            MagicFilterFactory.MagicFilterType.SWEETS,
            MagicFilterFactory.MagicFilterType.ROMANCE,
            MagicFilterFactory.MagicFilterType.SAKURA,
            MagicFilterFactory.MagicFilterType.WARM,
            MagicFilterFactory.MagicFilterType.ANTIQUE,
            MagicFilterFactory.MagicFilterType.NOSTALGIA,
            MagicFilterFactory.MagicFilterType.CALM,
            MagicFilterFactory.MagicFilterType.LATTE,
            MagicFilterFactory.MagicFilterType.TENDER,
            MagicFilterFactory.MagicFilterType.COOL,
            MagicFilterFactory.MagicFilterType.EMERALD,
            MagicFilterFactory.MagicFilterType.EVERGREEN,
            MagicFilterFactory.MagicFilterType.AMARO,
            MagicFilterFactory.MagicFilterType.BRANNAN,
            MagicFilterFactory.MagicFilterType.BROOKLYN,
            MagicFilterFactory.MagicFilterType.EARLYBIRD,
            MagicFilterFactory.MagicFilterType.FREUD,
            MagicFilterFactory.MagicFilterType.HEFE,
            MagicFilterFactory.MagicFilterType.HUDSON,
            MagicFilterFactory.MagicFilterType.INKWELL,
            MagicFilterFactory.MagicFilterType.KEVIN,
            MagicFilterFactory.MagicFilterType.LOMO,
            MagicFilterFactory.MagicFilterType.N1977,
            MagicFilterFactory.MagicFilterType.NASHVILLE,
            MagicFilterFactory.MagicFilterType.PIXAR,
            MagicFilterFactory.MagicFilterType.RISE,
            MagicFilterFactory.MagicFilterType.SIERRA,
            MagicFilterFactory.MagicFilterType.SUTRO,
            MagicFilterFactory.MagicFilterType.TOASTER2,
            MagicFilterFactory.MagicFilterType.GRUNGE,
            MagicFilterFactory.MagicFilterType.VALENCIA,
            MagicFilterFactory.MagicFilterType.WALDEN,
            MagicFilterFactory.MagicFilterType.XPROII
    };
    private ParamReceiver receiver;
    private Chronometer chTime;
    private IntentFilter filter;
    /**
     * Whole seconds elapsed since the chronometer was started, recomputed on each tick.
     */
    private long countUp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera facing and filter position before init reads them.
        if (savedInstanceState!=null){
            mIsCameraFrontEmbled= savedInstanceState.getBoolean(FRONT_CAMERA);
            mPosFilter=savedInstanceState.getInt(FILTER);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        filter = new IntentFilter();
        filter.addAction(Const.RESPONE);
        mCursor = getCursorVideo();
        // Any orientation that is not portrait counts as landscape here, which controls the encode
        // size swap and the quality dialog size.
        mIsLansape =getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int rotation = winManager.getDefaultDisplay().getRotation();
        // Each display rotation selects a layout, a preview rotation and a locked recording
        // orientation. ROTATION_90 uses the separate fragment_camera3 layout with a landscape
        // lock. ROTATION_270 uses the default layout with a reverse-landscape lock.
        switch (rotation) {
            case Surface.ROTATION_0:
                setContentView(R.layout.fragment_camera);
                rota=0;
                mRecordingOrientation =ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                setContentView(R.layout.fragment_camera3);
                mRecordingOrientation =ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                rota=270;
                break;
            case Surface.ROTATION_180:
                setContentView(R.layout.fragment_camera);
                mRecordingOrientation =ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                rota=180;
                break;
            case Surface.ROTATION_270:
                setContentView(R.layout.fragment_camera);
                rota=90;
                mRecordingOrientation =ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }
        // init needs the content view set above and must run before onResume, because it creates
        // the receiver that onResume registers.
        init();
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(FRONT_CAMERA,mIsCameraFrontEmbled);
        savedInstanceState.putInt(FILTER, mPosFilter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // receiver exists because init ran in onCreate.
        registerReceiver(receiver, filter);
        updateRecordButton();
        // Reloads the quality list each time the screen returns, picking up any quality, fps or
        // bitrate stored while it was away.
        selectFacingFrontCamera(mIsCameraFrontEmbled);
        if (!mIsRecordEnabled) {
            stopChronometer();
        }
    }
    @Override
    public void onPause() {
        unregisterReceiver(receiver);
        // Stops an active recording when leaving the screen. The renderer update is queued through
        // the view rather than called directly, and the runnable reads the field when it runs,
        // which is false by then.
        if (mIsRecordEnabled) {
            mIsRecordEnabled = false;
            disableAnOnclick(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mCameraSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mCameraSurfaceView.getRenderer().setRecordingEnabled(mIsRecordEnabled);
                }
            });
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mCameraSurfaceView.onDestroy();
        super.onDestroy();
    }
    /**
     * Looks up the views, sets the preview size and rotation, chooses the camera facing, fills the
     * filter list and thumbnail, attaches click listeners and builds the broadcast receiver. Order
     * matters: btnSwitchQuality must exist before selectFacingFrontCamera, because reloadQualities
     * writes its label.
     */
    private void init() {
        mCameraSurfaceView = (CameraSurfaceView1) findViewById(R.id.CameraView);
        // The preview is given a 9:16 aspect ratio.
        mCameraSurfaceView.setAspectRatio(9, 16);
        mCameraSurfaceView.setContext(this,mIsLansape,rota);
        CameraController.getInstance(this).selectFacingCamera(mIsCameraFrontEmbled);
        drawingView = (DrawingView) findViewById(R.id.drawingView);
        mLayoutControl=(RelativeLayout)findViewById(R.id.layout_control);
        MagicEngine.Builder builder=new MagicEngine.Builder();
        builder.build(mCameraSurfaceView);
        btnRecord = (ImageView) findViewById(R.id.btnRecoder);
        btnFilter=(ImageView)findViewById(R.id.btnFilter);
        btnFlash=(ImageView)findViewById(R.id.btnFlash);
        btnSwitchCamera=(ImageView)findViewById(R.id.btnSwitchCamera);
        btnClose=(ImageView)findViewById(R.id.btnClose);
        imgPreview=(ImageView)findViewById(R.id.img_preview);
        btnSetting=(ImageView)findViewById(R.id.btnSetting);
        btnSwitchQuality=(TextView)findViewById(R.id.btnSwitchParam);
        chTime=(Chronometer)findViewById(R.id.chTime);
        imgChRecoder=(ImageView)findViewById(R.id.chronoRecordingImage);
        mLayoutTop=(RelativeLayout)findViewById(R.id.layout_top);
        mFilterLayout=(LinearLayout)findViewById(R.id.layout_filter);
        RecyclerView mFilterListView = (RecyclerView) findViewById(R.id.filter_listView);
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this);
        // The filter strip scrolls horizontally in portrait and vertically in landscape, matching
        // the different layouts.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            linearLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        else
            linearLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        mFilterListView.setLayoutManager(linearLayoutManage);

        FilterAdapter mAdapter = new FilterAdapter(this, types);
        mFilterListView.setAdapter(mAdapter);
        mAdapter.setOnFilterChangeListener(onFilterChangeListener);
        // Recording state is read from the shared encoder instance, so a recreated activity shows
        // the correct button while the encoder is still recording.
        mIsRecordEnabled = TextureMovieEncoder1.getInstance().isRecording();
        if (!mIsCameraFrontEmbled){
            btnFlash.setVisibility(View.VISIBLE);
        } else{
            btnFlash.setVisibility(View.GONE);
        }
        ContentResolver cr = getContentResolver();
        // The cursor is sorted newest first, so the first row is the most recently modified video.
        // Column 0 is its _ID, used to fetch a mini thumbnail. An empty cursor leaves the preview
        // image unchanged.
        if(mCursor.moveToFirst()){
            int id = mCursor.getInt(0);
            Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            imgPreview.setImageBitmap(b);
        }
        // The cursor is closed here, so later refreshes must query a new one, as the receiver
        // does.
        mCursor.close();
        btnRecord.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
        btnSwitchCamera.setOnClickListener(this);
        btnSwitchQuality.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        imgPreview.setOnClickListener(this);
        mLayoutControl.setOnClickListener(this);
        mLayoutTop.setOnClickListener(this);
        updateRecordButton();
        selectFacingFrontCamera(mIsCameraFrontEmbled);
        if (mPosFilter!=-1){

        }
        receiver=new ParamReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Dispatches on the integer extra stored under Const.RESPONE: a focus tap, new fps
                // and bitrate values, or a request to refresh the latest-video thumbnail.
                if (intent.getAction().equals(Const.RESPONE)){
                    int responeInfo=intent.getExtras().getInt(Const.RESPONE);
                    switch (responeInfo){
                        case Const.RESPONE_FOCUS:
                            // The MotionEvent arrives as an extra; a missing one is ignored rather
                            // than drawn.
                            MotionEvent motionEvent=(MotionEvent)intent.getExtras().get(Const.RESPONE_PARAM_FOCUS);
                            if (motionEvent!=null)
                            focusOnTouch(motionEvent);
                            break;
                        case Const.RESPONE_FPS_BITRATE:
                            // Both values are taken from the broadcast, but only fps is pushed to
                            // the renderer now. The bitrate is used at the next recording start.
                            mFps=intent.getExtras().getInt(Const.RESPONE_PARAM_FPS);
                            mBitRate=intent.getExtras().getInt(Const.RESPONE_PARAM_BITRATE);
                            changeFps(mFps);
                            break;
                        case Const.RESPONE_FPS_CHANEGE_PREVIEW:
                            Log.d("-Respone", "Cursor");
                            // Re-queries the newest video so the preview thumbnail reflects a
                            // freshly saved recording.
                            mCursor = getCursorVideo();
                            ContentResolver cr = getContentResolver();
                            if(mCursor.moveToFirst()){
                                Log.d("-Respone", "Cursor1");
                                int id = mCursor.getInt(0);
                                Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                                imgPreview.setImageBitmap(b);
                            }
                            mCursor.close();
                            break;
                    }
                }
                super.onReceive(context, intent);
            }
        };
    }
    /**
     * Shows the stop image while recording and the start image otherwise. It must be called after
     * each change to mIsRecordEnabled.
     */
    public void updateRecordButton() {
        if (mIsRecordEnabled)
            btnRecord.setBackgroundResource(R.drawable.btn_stop_record_active);
        else
            btnRecord.setBackgroundResource(R.drawable.btn_start_record_active);
    }
    /**
     * Sends the flash mode to the renderer only when the device reports a flash. Otherwise it does
     * nothing, and any exception from the renderer is shown as a toast instead of propagating.
     */
    public void setFlashMode(String mode) {
        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                MagicCameraView renderer = mCameraSurfaceView.getRenderer();
                renderer.sendMesFlash(mode);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception changing flashLight mode", Toast.LENGTH_SHORT).show();
        }
    }
    public void switchCamera(Boolean mOpenCameraFacingFront){
        MagicCameraView renderer = mCameraSurfaceView.getRenderer();
        renderer.sendMesSwitchCamera(mOpenCameraFacingFront);
    }
    /**
     * Passes the pending camera-switch flag along with the new fps, then clears it, so only the
     * first fps change after a switch carries it.
     */
    public void changeFps(int fps){
        MagicCameraView renderer = mCameraSurfaceView.getRenderer();
        renderer.changeFps(fps,mSwitchCamera);
        mSwitchCamera=false;
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void reloadQualities(int mIdCamera) {
        list = new ArrayList<QualityCamera>();
        if (CamcorderProfile.hasProfile(mIdCamera, CamcorderProfile.QUALITY_480P)) {
            mBitRateDefault=2000;
            QualityCamera qualityCamera = new QualityCamera("VGA", "640", "480",mBitRateDefault);
            list.add(qualityCamera);
        }
        if (CamcorderProfile.hasProfile(mIdCamera, CamcorderProfile.QUALITY_720P)) {
            mBitRateDefault=5000;
            QualityCamera qualityCamera = new QualityCamera("HD", "1280", "720",mBitRateDefault);
            list.add(qualityCamera);
        }
        if (CamcorderProfile.hasProfile(mIdCamera, CamcorderProfile.QUALITY_1080P)) {
            mBitRateDefault=8000;
            QualityCamera qualityCamera = new QualityCamera("FHD", "1920", "1080",mBitRateDefault);
            list.add(qualityCamera);
        }
        if (CamcorderProfile.hasProfile(mIdCamera, CamcorderProfile.QUALITY_2160P)) {
            mBitRateDefault=40000;
            QualityCamera qualityCamera = new QualityCamera("4K", "3840", "2160",mBitRateDefault);
            list.add(qualityCamera);
        }
        // Example: a camera with 480P, 720P and 1080P gives three entries. A stored index of -1 or
        // 5 becomes 2, which is FHD with default bitrate 8000.
        mCurentQuality= StorageManager.getIntValue(this, Const.CURRENT_QUALITIES, -1);
        if(mCurentQuality==-1 || mCurentQuality>=list.size())
            mCurentQuality =list.size()-1;
        int fps= StorageManager.getIntValue(this, Const.QUALITIES_FPS, -1);
        // A stored fps is applied to the renderer immediately. Otherwise mFps falls back to 24
        // without notifying the renderer.
        if(fps!=-1){
            mFps=fps;
            changeFps(mFps);
        }
        else
            mFps=mFpsDefault;
        // Replaces the last-written default from the checks above with the default of the quality
        // actually selected.
        mBitRateDefault=list.get(mCurentQuality).getBitrateDefault();
        int bitrate= StorageManager.getIntValue(this, Const.QUALITIES_BITRATE, -1);
        if(bitrate!=-1)
            mBitRate=bitrate;
        else
            mBitRate=mBitRateDefault;
        mWidth=list.get(mCurentQuality).getQualityWidth();
        mHeight=list.get(mCurentQuality).getQualityHeight();
        // Example for FHD: in portrait the encode size is 1920x1080, and in landscape it is
        // swapped to 1080x1920.
        if(!mIsLansape){
            mWidthEncode=Integer.valueOf(mWidth);
            mHeightEncode=Integer.valueOf(mHeight);
        }
        else{
            mWidthEncode=Integer.valueOf(mHeight);
            mHeightEncode=Integer.valueOf(mWidth);
            mIsLansape=true;
        }
        btnSwitchQuality.setText(list.get(mCurentQuality).getNameQuality());
    }

    /**
     * Scans the cameras for one with the requested facing and passes the CameraInfo facing
     * constant itself, not the loop index, to reloadQualities as the camera id. The constant
     * starts as CAMERA_FACING_FRONT, so it stays front when nothing matches. Exceptions from the
     * camera query or reloadQualities are only logged.
     */
    public void selectFacingFrontCamera(boolean mOpenCameraFront){
        int mCameraIndex=Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if(mOpenCameraFront) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    }
                }
                else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        mCameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
                    }
                }
            }
            reloadQualities(mCameraIndex);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the supported qualities with the current one checked. In landscape the dialog is sized
     * to half the screen width and 90% of its height, for example 960x972 on a 1920x1080 display.
     * In portrait it spans the full width and wraps its content.
     */
    private void showDialogQuality() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_quality_camera);
        ListView lvQuality=(ListView)dialog.findViewById(R.id.lvQuality);
        adapter=new QualityAdapter(this,list,mCurentQuality);
        lvQuality.setAdapter(adapter);
        lvQuality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Persists the choice and then reloads through selectFacingFrontCamera, which
                // reads the stored index back and recomputes the encode size and bitrate for it.
                mCurentQuality=position;
                StorageManager.setIntValue(App.getContext(), Const.CURRENT_QUALITIES, mCurentQuality);
                selectFacingFrontCamera(mIsCameraFrontEmbled);
                adapter.setCurentChecked(position);
                adapter.notifyDataSetChanged();
                btnSwitchQuality.setText(list.get(position).getNameQuality());
                dialog.dismiss();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        if (mIsLansape){
            lp.width = metrics.widthPixels*50/100;
            lp.height = metrics.heightPixels*90/100;
        }
        else{
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
    /**
     * Shows elapsed recording time as mm:ss, measured from elapsedRealtime at start, and blinks
     * the recording indicator, visible on even seconds. Example: 125 seconds shows "02:05". From
     * 100 minutes on, the minutes field grows past two digits.
     */
    private void startChronometer(){
        chTime.setVisibility(View.VISIBLE);
        final long startTime =SystemClock.elapsedRealtime();
        chTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                countUp = (SystemClock.elapsedRealtime() - startTime) / 1000;
                if(countUp%2==0)imgChRecoder.setVisibility(View.VISIBLE);
                else
                    imgChRecoder.setVisibility(View.INVISIBLE);
                String asText = String.format("%02d", countUp / 60) + ":" + String.format("%02d", countUp % 60);
                chTime.setText(asText);
            }
        });
        chTime.start();
    }
    /**
     * Stops the clock and hides both the time text and the indicator. onResume also calls it when
     * not recording, so a stale clock is not left visible.
     */
    private void stopChronometer(){
        chTime.stop();
        chTime.setVisibility(View.INVISIBLE);
        imgChRecoder.setVisibility(View.INVISIBLE);
    }
    /**
     * Draws a 200x200 square centered on the touch point and clears it after one second; for
     * example, a tap at (300,400) draws (200,300)-(400,500). The rectangle is not passed to the
     * camera in this method.
     */
    public void focusOnTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Rect touchRect = new Rect(
                (int) (x - 100),
                (int) (y - 100),
                (int) (x + 100),
                (int) (100+y));
        drawingView.setHaveTouch(true, touchRect);
        drawingView.invalidate();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
                drawingView.invalidate();
            }
        }, 1000);
    }
    /**
     * Queries the _ID of every external video, newest modification first. The pattern '%%' matches
     * any non-null display name, and the caller owns and must close the returned cursor.
     */
    public Cursor getCursorVideo(){
        String[] proj = {MediaStore.Video.Media._ID};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                proj, MediaStore.Video.Media.DISPLAY_NAME + " like '%" + "%' " , null,
                "LOWER(" + MediaStore.Video.Media.DATE_MODIFIED + ") DESC");
        return cursor;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The screen is finished before the ad is shown.
            case R.id.btnClose:
                finish();
                AdsManager.sharedInstant().show();
                break;
            case R.id.btnFlash:
                if(mIsFlashEmbled) {
                    btnFlash.setImageResource(R.drawable.ic_camscreen_flash_off);
                    setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mIsFlashEmbled=false;
                }
                else {
                    if(!mIsCameraFrontEmbled) {
                        btnFlash.setImageResource(R.drawable.ic_camscreen_flash);
                        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mIsFlashEmbled = true;
                    }
                }
                break;
            case R.id.btnSwitchCamera:
                // Marks the next fps change as following a camera switch. The flash button is
                // hidden for the front camera, and the quality list is rebuilt for the new facing
                // before the flag is flipped.
                mSwitchCamera=true;
                if (mIsCameraFrontEmbled){
                    btnFlash.setVisibility(View.VISIBLE);
                    switchCamera(false);
                    selectFacingFrontCamera(false);
                    mIsCameraFrontEmbled=false;
                }
                else {
                    btnFlash.setVisibility(View.GONE);
                    switchCamera(true);
                    selectFacingFrontCamera(true);
                    mIsCameraFrontEmbled=true;
                }
                break;
            case R.id.btnRecoder:
                // Starting: other controls are disabled, the orientation is locked and the clock
                // starts. The encoder config is queued before the recording toggle below, so the
                // renderer has it when recording begins. Bitrate is multiplied by 1000, so a
                // stored 5000 is passed as 5000000.
                if (!mIsRecordEnabled) {
                    disableAnOnclick(true);
                    setRequestedOrientation(mRecordingOrientation);
                    Log.d("Res_fps+",""+mFps);
                    startChronometer();
                    mCameraSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                                MagicCameraView renderer = mCameraSurfaceView.getRenderer();
                                renderer.setEncoderConfig(new EncoderConfig(mWidthEncode,mHeightEncode, mBitRate * 1000,mFps));
                        }
                    });
                } else {
                    disableAnOnclick(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    stopChronometer();
                }
                // The toggle happens before the second runnable is queued, so that runnable passes
                // the new state to the renderer.
                mIsRecordEnabled = !mIsRecordEnabled;
                mCameraSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mCameraSurfaceView.getRenderer().setRecordingEnabled(mIsRecordEnabled);
                    }
                });
                updateRecordButton();
                break;
            case R.id.img_preview:
                Intent intent=new Intent(this,AllVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.btnFilter:
                if(mIsFilterEmabled) {
                    mFilterLayout.setVisibility(View.GONE);
                    mIsFilterEmabled = false;
                }
                else {
                    mFilterLayout.setVisibility(View.VISIBLE);
                    mIsFilterEmabled = true;
                }
                break;
            case R.id.btnSetting:
                // Replaces any settings dialog already shown under the "dialog" tag and adds the
                // transaction to the back stack, so Back dismisses it. The dialog is given the
                // current default bitrate and the fixed default of 24 fps.
                FragmentManager manager= getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                Fragment prev = manager.findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                FragmentSettingParam fm=FragmentSettingParam.newInstance(mBitRateDefault,mFpsDefault);
                fm.show(ft, "dialog");
                break;
            case R.id.btnSwitchParam:
                showDialogQuality();
                break;
        }
    }
    /**
     * While recording, disables every control except the record button, the flash button and the
     * two layout containers, so quality, camera, filter panel, settings and navigation cannot
     * change mid-recording. Passing false restores this activity as their listener.
     */
    public void disableAnOnclick(Boolean mDisable){
        if (mDisable) {
            btnFilter.setOnClickListener(null);
            btnSwitchCamera.setOnClickListener(null);
            btnSwitchQuality.setOnClickListener(null);
            btnSetting.setOnClickListener(null);
            btnClose.setOnClickListener(null);
            imgPreview.setOnClickListener(null);
        } else {
            btnFilter.setOnClickListener(this);
            btnSwitchCamera.setOnClickListener(this);
            btnSwitchQuality.setOnClickListener(this);
            btnSetting.setOnClickListener(this);
            btnClose.setOnClickListener(this);
            imgPreview.setOnClickListener(this);
        }
    }
    private FilterAdapter.onFilterChangeListener onFilterChangeListener = new FilterAdapter.onFilterChangeListener() {

        @Override
        public void onFilterChanged(MagicFilterFactory.MagicFilterType filterType, int pos) {
            mCameraSurfaceView.setFilter(types[pos]);
            mPosFilter=pos;
        }
    };
}
