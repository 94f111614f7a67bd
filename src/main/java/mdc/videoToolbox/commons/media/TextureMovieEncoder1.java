/*
 * Turns the preview's frames into an encoded movie by posting every request to one HandlerThread
 * per recording. startRecording creates the thread, and frames, a new shared context, a filter
 * change and stop all arrive there as messages, handled in the order they were posted. The codec,
 * muxer, EGL context and filters are therefore used on that thread only. The preview's thread sets
 * the buffers, sizes, scale, texture name and filter type through volatile fields, which the
 * encoder thread reads on each frame. initialize must run before getInstance, and setCubeBuffer
 * and setTextureBuffer must be called before the first frame arrives while recording.
 */
package mdc.videoToolbox.commons.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import mdc.videoToolbox.commons.FileUtil;
import mdc.videoToolbox.commons.filter.base.MagicCameraInputFilter;
import mdc.videoToolbox.commons.filter.helper.MagicFilterFactory;
import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;
import mdc.videoToolbox.utils.OpenGlUtils;

/**
 * Records the preview's texture as H.264 into an MP4 under Movies/VideoKit, on a thread of its own:
 * an EGL context shared with the preview's draws each frame, through the camera input filter or
 * the current filter, onto the encoder's input surface; the encoder is drained into a MediaMuxer.
 * No sound is recorded.
 */
public class TextureMovieEncoder1 implements Handler.Callback {
    private static final String TAG = "TextureMovieEncoder1";
    private static final String DIR_NAME = "VideoKit";
    private static final String EXT = ".mp4";
    private static final String MIME_TYPE = "video/avc";
    private static final int I_FRAME_INTERVAL = 1;
    /**
     * Attribute of the EGL_ANDROID_recordable extension; asking for it with value 1 picks a config
     * whose window surfaces can feed a video encoder's input surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Codes that handleMessage switches on.
     */
    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_FRAME_AVAILABLE = 2;
    private static final int MSG_UPDATE_SHARED_CONTEXT = 3;
    private static final int MSG_SET_FILTER = 4;

    /**
     * Set by initialize and returned by getInstance; null before initialize.
     */
    private static TextureMovieEncoder1 sInstance;

    private final Context mContext;
    /**
     * Written under the lock by start and stop, and by the encoder thread on a failed start;
     * volatile so isRecording sees it from any thread.
     */
    private volatile boolean mRecording;
    private Handler mHandler;
    /**
     * A frame is drawn with whatever these fields hold when the encoder thread handles it, not
     * when the frame was posted.
     */
    private volatile int mTextureId = OpenGlUtils.NO_TEXTURE;
    private volatile int mPreviewWidth;
    private volatile int mPreviewHeight;
    private volatile FloatBuffer mCubeBuffer;
    private volatile FloatBuffer mTextureBuffer;
    private volatile float mScaleX = 1f;
    private volatile float mScaleY = 1f;
    private volatile MagicFilterFactory.MagicFilterType mFilterType = MagicFilterFactory.MagicFilterType.NONE;

    // Used on the encoder's thread only.
    private EncoderConfig mConfig;
    private MediaCodec mEncoder;
    private MediaCodec.BufferInfo mBufferInfo;
    private Surface mInputSurface;
    private MediaMuxer mMuxer;
    private int mTrackIndex;
    private boolean mMuxerStarted;
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLConfig mEGLConfig;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private MagicCameraInputFilter mInputFilter;
    private GPUImageFilter mFilter;
    /**
     * Four x,y corners of the preview's cube times mScaleX and mScaleY, rewritten in place each
     * frame with absolute puts so its position stays 0.
     */
    private final FloatBuffer mScaledCube = OpenGlUtils.createFloatBuffer(new float[8]);

    private TextureMovieEncoder1(Context context) {
        mContext = context;
    }

    /** Makes the process's encoder; the context is the one the finished file is announced on. */
    public static void initialize(Context context) {
        sInstance = new TextureMovieEncoder1(context);
    }

    public static TextureMovieEncoder1 getInstance() {
        return sInstance;
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * The handler is assigned inside the lock, so any other synchronized method that sees
     * mRecording true also sees the handler.
     */
    public synchronized void startRecording(EncoderConfig config) {
        if (mRecording) {
            return;
        }
        mRecording = true;
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper(), this);
        mHandler.obtainMessage(MSG_START_RECORDING, config).sendToTarget();
    }

    /**
     * MSG_STOP_RECORDING queues behind any frames already posted, so those frames are still
     * encoded before the end of stream.
     */
    public synchronized void stopRecording() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.sendEmptyMessage(MSG_STOP_RECORDING);
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setTextureBuffer(FloatBuffer textureBuffer) {
        mTextureBuffer = textureBuffer;
    }

    public void setCubeBuffer(FloatBuffer cubeBuffer) {
        mCubeBuffer = cubeBuffer;
    }

    /** Scales the picture on the encoder's surface, x and y apart. */
    public void scaleMVPMatrix(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    /**
     * While recording, the encoder thread rebuilds its EGL context to share with sharedContext;
     * when idle the context is not kept, and the next recording takes its context from the
     * EncoderConfig.
     */
    public synchronized void updateSharedContext(EGLContext sharedContext) {
        if (mRecording) {
            mHandler.obtainMessage(MSG_UPDATE_SHARED_CONTEXT, sharedContext).sendToTarget();
        }
    }

    public void setTextureId(int textureId) {
        mTextureId = textureId;
    }

    /** Called for each preview frame; encodes it while recording. */
    public synchronized void frameAvailable(float[] texMatrix, long timestampNanos) {
        if (mRecording) {
            mHandler.obtainMessage(MSG_FRAME_AVAILABLE, new Object[]{texMatrix.clone(), timestampNanos})
                    .sendToTarget();
        }
    }

    /**
     * The type is stored even when idle, so the next recording starts with it; while recording the
     * filter is rebuilt on the encoder thread.
     */
    public synchronized void setFilter(MagicFilterFactory.MagicFilterType type) {
        mFilterType = type;
        if (mRecording) {
            mHandler.sendEmptyMessage(MSG_SET_FILTER);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_RECORDING:
                handleStartRecording((EncoderConfig) msg.obj);
                break;
            case MSG_FRAME_AVAILABLE:
                Object[] frame = (Object[]) msg.obj;
                handleFrameAvailable((float[]) frame[0], (Long) frame[1]);
                break;
            // Only the EGL side is rebuilt; the encoder, its input surface and the muxer carry on,
            // so the same file continues.
            case MSG_UPDATE_SHARED_CONTEXT:
                releaseEgl();
                setupEgl((EGLContext) msg.obj);
                break;
            case MSG_SET_FILTER:
                // With no encoder there is no EGL context to make programs in yet; setupEgl builds
                // the filter from mFilterType anyway.
                if (mEncoder != null) {
                    initFilters();
                }
                break;
            case MSG_STOP_RECORDING:
                handleStopRecording();
                break;
        }
        return true;
    }

    private void handleStartRecording(EncoderConfig config) {
        mConfig = config;
        // On any IOException, including a missing folder, the partial encoder is released,
        // mRecording drops to false and this thread's looper quits, so no later message is
        // handled.
        File file = FileUtil.getCaptureFile(Environment.DIRECTORY_MOVIES, EXT, DIR_NAME);
        try {
            if (file == null) {
                throw new IOException("no folder to record into");
            }
            // COLOR_FormatSurface makes the codec take its input from createInputSurface, which is
            // called after configure and before start.
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, config.mWidth, config.mHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.mBitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.mFrameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mInputSurface = mEncoder.createInputSurface();
            mEncoder.start();
            mBufferInfo = new MediaCodec.BufferInfo();
            mMuxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The track exists only once the encoder reports its output format, so these stay -1
            // and false until drainEncoder sees INFO_OUTPUT_FORMAT_CHANGED.
            mTrackIndex = -1;
            mMuxerStarted = false;
        } catch (IOException e) {
            Log.e(TAG, "cannot record", e);
            mRecording = false;
            releaseEncoder();
            Looper.myLooper().quit();
            return;
        }
        // EGL comes last because its window surface wraps mInputSurface.
        setupEgl(config.mEglContext);
    }

    private void setupEgl(EGLContext sharedContext) {
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version goes into version[0], the minor into version[1].
        EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1);
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        // Only one matching config is asked for, and the first is used.
        EGL14.eglChooseConfig(mEGLDisplay, attributes, 0, configs, 0, 1, new int[1], 0);
        mEGLConfig = configs[0];
        // Sharing with the preview's context lets this context sample the preview's texture name
        // mTextureId.
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, mEGLConfig, sharedContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // Each eglSwapBuffers on this surface hands a finished frame to the encoder.
        mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, mEGLConfig, mInputSurface,
                new int[]{EGL14.EGL_NONE}, 0);
        // initFilters needs this context current to create its programs.
        EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
        initFilters();
    }

    /** Programs belong to the context, so they are made again with it and on a filter change. */
    private void initFilters() {
        // The input filter survives filter changes and is rebuilt only after releaseEgl nulls it.
        if (mInputFilter == null) {
            mInputFilter = new MagicCameraInputFilter();
            mInputFilter.init();
        }
        if (mFilter != null) {
            mFilter.destroy();
        }
        // When the factory gives null, handleFrameAvailable draws through the input filter
        // instead.
        mFilter = MagicFilterFactory.initFilters(mFilterType);
        if (mFilter != null) {
            mFilter.init();
            // The output size is the encoder's, not the preview's.
            mFilter.onDisplaySizeChanged(mConfig.mWidth, mConfig.mHeight);
        }
    }

    /**
     * The preview hands on its own texture: the camera's when it has no filter, else the camera
     * image it drew for its filter, which this draws through the same filter.
     */
    private void handleFrameAvailable(float[] texMatrix, long timestampNanos) {
        // Output already finished from earlier frames goes to the muxer first, waiting at most 10
        // ms when none is ready.
        drainEncoder(false);
        // duplicate shares the preview's floats but not its position, so the position resets in
        // onDrawFrame leave the preview's buffers alone. Example: corner (-1, -1) with scale 1.2
        // by 1 becomes (-1.2, -1), past the left edge.
        FloatBuffer cube = mCubeBuffer.duplicate();
        for (int i = 0; i < 8; i += 2) {
            mScaledCube.put(i, cube.get(i) * mScaleX);
            mScaledCube.put(i + 1, cube.get(i + 1) * mScaleY);
        }
        FloatBuffer texture = mTextureBuffer.duplicate();
        // The viewport is the encoder's size, while the preview's size is the input size, so
        // texelSize is one preview pixel.
        GLES20.glViewport(0, 0, mConfig.mWidth, mConfig.mHeight);
        if (mFilter == null) {
            // Only the input filter gets the texture matrix; the filter path draws without one.
            mInputFilter.setTextureTransformMatrix(texMatrix);
            mInputFilter.onInputSizeChanged(mPreviewWidth, mPreviewHeight);
            mInputFilter.onDrawFrame(mTextureId, mScaledCube, texture);
        } else {
            mFilter.onInputSizeChanged(mPreviewWidth, mPreviewHeight);
            mFilter.onDrawFrame(mTextureId, mScaledCube, texture);
        }
        // This must precede the swap: it stamps the frame that swap submits with the preview's
        // timestamp in nanoseconds, which the encoder takes as the frame's time.
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, timestampNanos);
        EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
    }

    private void handleStopRecording() {
        // End of stream is signalled and fully drained before the codec and muxer stop, so the
        // last frames reach the file.
        drainEncoder(true);
        releaseEncoder();
        releaseEgl();
        Looper.myLooper().quit();
        // This runs after the muxer has stopped and been released, so the file is complete when
        // FileUtil.checkVideoFile sees it.
        new FileUtil().checkVideoFile(mContext, Environment.DIRECTORY_MOVIES, EXT, DIR_NAME);
    }

    /** Moves what the encoder has written into the muxer; at the end, until end of stream. */
    private void drainEncoder(boolean endOfStream) {
        // A surface-input encoder is told its input has ended this way, not with a flagged input
        // buffer.
        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }
        while (true) {
            // Waits up to 10000 microseconds. In a normal drain, no output ends the loop; at the
            // end it keeps waiting for the end-of-stream buffer.
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format arrives once, before the first real output buffer, and the muxer can
                // start only after its track is added.
                mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                mMuxer.start();
                mMuxerStarted = true;
            } else if (index >= 0) {
                // Any other negative index is skipped and the loop asks again.
                ByteBuffer data = mEncoder.getOutputBuffers()[index];
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // the muxer has it from the format already
                    mBufferInfo.size = 0;
                }
                // Samples are written only after the muxer has started; offset and size select
                // this sample's bytes within the output buffer.
                if (mBufferInfo.size != 0 && mMuxerStarted) {
                    data.position(mBufferInfo.offset);
                    data.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                // Every dequeued buffer is given back, whether written or not, or the encoder runs
                // out of output buffers.
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Also runs after a failed start, so each part is released only if it was made, and the muxer
     * is stopped only if it was started.
     */
    private void releaseEncoder() {
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        if (mMuxer != null) {
            if (mMuxerStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
            mMuxer = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
    }

    /**
     * Filters go first, while the context is still current, because their programs belong to it;
     * resetting mEGLDisplay makes a second call skip the EGL part.
     */
    private void releaseEgl() {
        if (mInputFilter != null) {
            mInputFilter.destroy();
            mInputFilter = null;
        }
        if (mFilter != null) {
            mFilter.destroy();
            mFilter = null;
        }
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglReleaseThread();
            mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        }
    }
}
