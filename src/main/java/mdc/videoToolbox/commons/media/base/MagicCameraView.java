/*
 * Shows the camera preview from an external OES texture through a camera input filter and an
 * optional second filter, then hands each drawn frame to a shared movie encoder. The GL callbacks
 * build the texture and its SurfaceTexture and send the surface size to the camera handler as
 * SETUP_CAMERA. Each new camera frame posts REQUEST_RENDER to that handler, and onDrawFrame then
 * latches the frame, draws it and passes the texture id and timestamp on. A three-state recording
 * status, checked against mRecordingEnabled on every frame, starts, resumes or stops the encoder.
 * Texture id, filter, buffers and sizes are fields shared with MagicBaseView.
 */
package mdc.videoToolbox.commons.media.base;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mdc.videoToolbox.commons.filter.advanced.MagicBeautyFilter;
import mdc.videoToolbox.commons.filter.base.MagicCameraInputFilter;
import mdc.videoToolbox.commons.filter.helper.MagicFilterFactory;
import mdc.videoToolbox.commons.media.EncoderConfig;
import mdc.videoToolbox.commons.media.TextureMovieEncoder1;
import mdc.videoToolbox.utils.OpenGlUtils;
import mdc.videoToolbox.views.widget.CameraSurfaceView1.CameraHandler;

public class MagicCameraView extends MagicBaseView {

    private SurfaceTexture surfaceTexture;
    private MagicCameraInputFilter cameraInputFilter;
    private MagicBeautyFilter beautyFilter;

    /**
     * 4x4 texture transform taken from the SurfaceTexture. It is reset to identity on surface
     * creation, refreshed on each frame, and given to both the input filter and the encoder.
     */
    private float[] mSTMatrix = new float[16];

    /**
     * OFF means no session. ON means the encoder is running against the current GL context.
     * RESUMED means the encoder was already recording when the surface was recreated, so it needs
     * the new shared context but no restart.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;
    private CameraHandler mCameraHandler;
    private TextureMovieEncoder1 mVideoEncoder;
    /**
     * The state the GL thread last acted on, as opposed to mRecordingEnabled, which is the
     * requested state compared with it on each frame.
     */
    private int mRecordingStatus;
    private boolean mRecordingEnabled;
    private EncoderConfig mEncoderConfig;

    /**
     * Passed to scaleMVPMatrix whenever recording starts or resumes. Nothing here changes them
     * from 1.0.
     */
    private float mMvpScaleX = 1.0f;
    private float mMvpScaleY = 1.0f;

    public MagicCameraView(CameraHandler handler) {
        mCameraHandler = handler;
        // The encoder is a process-wide instance, so its recording state outlives this view and
        // onSurfaceCreated reads it back.
        mVideoEncoder = TextureMovieEncoder1.getInstance();
        scaleType = ScaleType.CENTER_CROP;
    }

    public void setEncoderConfig(EncoderConfig encoderConfig) {
        mEncoderConfig = encoderConfig;
    }
    public void setRecordingEnabled(boolean recordingEnabled) {
        this.mRecordingEnabled = recordingEnabled;
    }

    public void setCameraPreviewSize(int cameraPreviewWidth, int cameraPreviewHeight) {
        // Used as the framebuffer size in onFilterChanged and as the encoder preview size, so a
        // new value applies at the next filter change or recording start.
        imageWidth = cameraPreviewWidth;
        imageHeight = cameraPreviewHeight;
    }
    /**
     * SET_FLASH carries the flash string as its obj.
     */
    public void sendMesFlash(String sFlash){
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(CameraHandler.SET_FLASH, sFlash));
    }
    /**
     * SWITCH_CAMERA is queued before SETUP_CAMERA, so the handler sees the switch first and then
     * the current surface size and texture.
     */
    public void sendMesSwitchCamera(Boolean sMesSwitchCamera){
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(CameraHandler.SWITCH_CAMERA, sMesSwitchCamera));
        // Reuses the last surface size and the current SurfaceTexture, which is null after
        // notifyPausing.
        mCameraHandler.sendMessage(
                mCameraHandler.obtainMessage(CameraHandler.SETUP_CAMERA, surfaceWidth, surfaceHeight,
                        surfaceTexture));
    }
    /**
     * CHANGE_FPS carries the fps in arg1 and the flag in obj.
     */
    public void changeFps(int sfps, Boolean sChangeFps){
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(CameraHandler.CHANGE_FPS, sfps, 0, sChangeFps));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        Matrix.setIdentityM(mSTMatrix, 0);

        // Overrides any earlier setRecordingEnabled call. If the encoder is still recording, the
        // status becomes RESUMED so that the next frame reattaches the context instead of starting
        // a new file.
        mRecordingEnabled = mVideoEncoder.isRecording();
        if (mRecordingEnabled) {
            mRecordingStatus = RECORDING_RESUMED;
        } else {
            mRecordingStatus = RECORDING_OFF;
        }

        if (cameraInputFilter == null) {
            cameraInputFilter = new MagicCameraInputFilter();
        }

        // init runs on every surface creation even though the filter object is reused, because a
        // new surface can bring a new GL context.
        cameraInputFilter.init();

        // -1 means no texture yet. If creation fails it stays -1, surfaceTexture stays null and
        // onDrawFrame draws nothing.
        if (textureId == -1) {
            textureId = OpenGlUtils.getExternalOESTextureID();
            if (textureId != -1) {
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        if (gl != null) {
            gl.glViewport(0, 0, width, height);
        }
        // Gives the camera handler the new size and the SurfaceTexture as SETUP_CAMERA.
        // surfaceTexture is null if texture creation failed.
        mCameraHandler.sendMessage(
                mCameraHandler.obtainMessage(CameraHandler.SETUP_CAMERA, width, height, surfaceTexture));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        if (surfaceTexture != null) {
            // Latches the newest camera image into textureId. This must come before
            // getTransformMatrix, which describes the latched frame.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(mSTMatrix);
            cameraInputFilter.setTextureTransformMatrix(mSTMatrix);
            int id = textureId;
            // With no second filter the input filter draws straight to the screen. Otherwise it
            // renders into its framebuffer, and that texture feeds the filter and, through id, the
            // encoder.
            if (filter == null) {
                cameraInputFilter.onDrawFrame(textureId, gLCubeBuffer, gLTextureBuffer);
            } else {
                id = cameraInputFilter.onDrawToTexture(textureId);
                filter.onDrawFrame(id, gLCubeBuffer, gLTextureBuffer);
            }

            videoOnDrawFrame(id, mSTMatrix, surfaceTexture.getTimestamp());
        }
    }

    /**
     * Runs once per drawn frame on the GL thread. Example: recording is enabled while the status
     * is OFF, so the config gets the current EGL context, the encoder starts, sizes and buffers
     * are copied, and the status becomes ON. Later frames fall through. Disabling it then stops
     * the encoder and returns the status to OFF.
     */
    private void videoOnDrawFrame(final int textureId, final float[] texMatrix, long timestamp){
        if(mRecordingEnabled && mEncoderConfig != null) {
            switch (mRecordingStatus) {
                case RECORDING_OFF:
                    // The encoder shares textures with this context, and eglGetCurrentContext
                    // returns it only because the GL thread is calling.
                    mEncoderConfig.updateEglContext(EGL14.eglGetCurrentContext());
                    mVideoEncoder.startRecording(mEncoderConfig);
                    mVideoEncoder.setPreviewSize(imageWidth, imageHeight);
                    mVideoEncoder.setTextureBuffer(gLTextureBuffer);
                    mVideoEncoder.setCubeBuffer(gLCubeBuffer);
                    mVideoEncoder.scaleMVPMatrix(mMvpScaleX, mMvpScaleY);
                    mRecordingStatus = RECORDING_ON;
                    break;
                case RECORDING_RESUMED:
                    mVideoEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
                    mVideoEncoder.scaleMVPMatrix(mMvpScaleX, mMvpScaleY);
                    mRecordingStatus = RECORDING_ON;
                    break;
                case RECORDING_ON:
                    break;
                default:
                    throw new RuntimeException("unknown status " + mRecordingStatus);
            }
        } else {
            switch (mRecordingStatus) {
                case RECORDING_ON:
                case RECORDING_RESUMED:
                    // stop recording
                    mVideoEncoder.stopRecording();
                    mRecordingStatus = RECORDING_OFF;
                    break;
                case RECORDING_OFF:
                    break;
                default:
                    throw new RuntimeException("unknown status " + mRecordingStatus);
            }
        }
        // These calls run on every frame, even with recording off.
        mVideoEncoder.setTextureId(textureId);
        mVideoEncoder.frameAvailable(texMatrix, timestamp);
    }

    public void onBeautyLevelChanged() {


    }

    public void notifyPausing() {
        // After release, onDrawFrame skips all drawing until a new SurfaceTexture is assigned.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public void changeFilter(MagicFilterFactory.MagicFilterType type){
        // Changes only the encoder's filter. The on-screen filter is changed through runFilter.
        mVideoEncoder.setFilter(type);

    }

    @Override
    protected void onFilterChanged() {
        super.onFilterChanged();
        // A framebuffer at image size is kept only while a second filter exists, since
        // onDrawToTexture renders into it. Otherwise it is freed.
        cameraInputFilter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);

        if (filter != null) {
            cameraInputFilter.initCameraFrameBuffer(imageWidth, imageHeight);
        } else {
            cameraInputFilter.destroyFramebuffers();
        }

    }

    public void runFilter(MagicFilterFactory.MagicFilterType type) {
        if (filter != null) {
            filter.destroy();
        }
        // The factory may return null, and then onFilterChanged drops the framebuffer and frames
        // draw directly.
        filter = MagicFilterFactory.initFilters(type);
        if (filter != null)
            filter.init();
        onFilterChanged();
    }

    public void inputFilter(int w, int h) {
        cameraInputFilter.onInputSizeChanged(w, h);
    }

    public void runAdj(int orientation, Boolean mIsFrontCamera){
        // The third argument is true only for exactly 90. Every other orientation, 270 included,
        // passes false.
        if(orientation == 90){
            adjustSize(orientation, mIsFrontCamera, true);
        }else {
            adjustSize(orientation, mIsFrontCamera, false);
        }
    }

    /**
     * Each new camera frame is only posted to the handler as REQUEST_RENDER. This callback may
     * arrive on any thread, so no GL work happens here.
     */
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mCameraHandler.sendMessage(mCameraHandler.obtainMessage(CameraHandler.REQUEST_RENDER));
        }
    };
}
