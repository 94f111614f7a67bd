package mdc.videoToolbox.commons.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The one open camera: opened on the camera handler thread by setupCamera, touched from the UI
 * thread for focus, so every method holds the lock.
 */
public class CameraController {
    private static final String TAG = "CameraController";
    private static CameraController sInstance;

    private Camera mCamera;
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private boolean mFront;
    private int mFpsRate;
    /** The biggest picture size of the open camera. */
    public Camera.Size mCameraPictureSize;

    public static synchronized CameraController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CameraController();
        }
        return sInstance;
    }

    /** Closes the open camera; the next setupCamera opens the front one when front is true. */
    public synchronized void selectFacingCamera(Boolean front) {
        release();
        mFront = front;
    }

    /**
     * Opens the selected camera on the texture, its display turned by the screen's rotation (0, 90,
     * 180 or 270) only: the renderer turns the frames by the sensor's orientation (runAdj).
     */
    public synchronized void setupCamera(SurfaceTexture texture, Context context, int width, int rotation) {
        release();
        int wanted = mFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = 0;
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, mCameraInfo);
            if (mCameraInfo.facing == wanted) {
                id = i;
            }
        }
        Camera.getCameraInfo(id, mCameraInfo);
        mCamera = Camera.open(id);
        mCamera.setDisplayOrientation(rotation);
        try {
            mCamera.setPreviewTexture(texture);
        } catch (IOException e) {
            Log.e(TAG, "preview texture", e);
        }
        List<Camera.Size> pictureSizes = mCamera.getParameters().getSupportedPictureSizes();
        Collections.sort(pictureSizes, new CameraPictureSizeComparator());
        mCameraPictureSize = pictureSizes.isEmpty() ? null : pictureSizes.get(0);
    }

    public synchronized int getCameraInfoOrien() {
        return mCameraInfo.orientation;
    }

    public synchronized Boolean getCameraIsFront() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public synchronized Camera.Parameters getCameraParameters() {
        return mCamera == null ? null : mCamera.getParameters();
    }

    /** Sets the preview size, a continuous or auto focus mode, and the frame rate asked for last. */
    public synchronized void configureCameraParameters(Camera.Size previewSize) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        if (mFpsRate > 0) {
            setFpsRange(parameters);
        }
        mCamera.setParameters(parameters);
    }

    public synchronized void startCameraPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public synchronized void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Asks for the preview rate (frames per second times 1000). Kept for the next camera too: after
     * a switch the rate arrives before the new camera is open.
     */
    public synchronized void setFpsPreview(int fps, Boolean switchedCamera) {
        mFpsRate = fps;
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            setFpsRange(parameters);
            mCamera.setParameters(parameters);
        }
    }

    /** The narrowest supported range that holds the rate, else the range with the nearest bound. */
    private void setFpsRange(Camera.Parameters parameters) {
        int[] best = null;
        long bestScore = Long.MAX_VALUE;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            int min = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            long score = mFpsRate >= min && mFpsRate <= max
                    ? max - min
                    : 1_000_000L + Math.min(Math.abs(mFpsRate - min), Math.abs(mFpsRate - max));
            if (score < bestScore) {
                bestScore = score;
                best = range;
            }
        }
        if (best != null) {
            parameters.setPreviewFpsRange(best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
    }

    /** On a press: focuses on the touched area (when the camera takes areas), then autofocuses. */
    public synchronized void startTouchAutoFocus(View view, MotionEvent event) {
        if (mCamera == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0 && view.getWidth() > 0 && view.getHeight() > 0) {
            // camera areas run from -1000 to 1000 across the sensor: the point is turned back by the
            // sensor's orientation, after a mirror for the front camera
            int x = (int) (event.getX() * 2000 / view.getWidth()) - 1000;
            int y = (int) (event.getY() * 2000 / view.getHeight()) - 1000;
            if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                x = -x;
            }
            for (int turn = 0; turn < mCameraInfo.orientation; turn += 90) {
                int previousX = x;
                x = y;
                y = -previousX;
            }
            Rect area = new Rect(clamp(x - 100), clamp(y - 100), clamp(x + 100), clamp(y + 100));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            mCamera.setParameters(parameters);
        }
        mCamera.cancelAutoFocus();
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                Log.d(TAG, "autofocus " + success);
            }
        });
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /** Closes the open camera, so that other apps can have it. */
    public synchronized void release() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
