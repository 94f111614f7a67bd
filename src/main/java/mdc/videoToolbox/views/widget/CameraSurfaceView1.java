/*
 * Draws a camera preview through a GL renderer, with camera control steps run one by one on a
 * background thread. init starts a HandlerThread whose CameraHandler sends every message back to
 * this view's handleMessage, so all the cases there run on that thread. Camera start-up is a
 * chain: SETUP_CAMERA opens the camera and records its orientation, then CONFIGURE_CAMERA sizes
 * the preview and renderer, then START_CAMERA_PREVIEW starts it. Every CameraController lookup
 * receives the activity given through setContext. Each new camera frame requests one redraw.
 */
package mdc.videoToolbox.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import mdc.videoToolbox.commons.Const;
import mdc.videoToolbox.commons.camera.CameraController;
import mdc.videoToolbox.commons.camera.CameraHelper;
import mdc.videoToolbox.commons.camera.CommonHandlerListener;
import mdc.videoToolbox.commons.filter.helper.MagicFilterFactory;
import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;
import mdc.videoToolbox.commons.media.base.MagicCameraView;

public class CameraSurfaceView1 extends AutoFitGLSurfaceView implements CommonHandlerListener,
    SurfaceTexture.OnFrameAvailableListener {

  private CameraHandler mBackgroundHandler;
  private MagicCameraView mCameraRenderer;
  /**
   * Static, so the value last passed to setContext applies to every instance.
   */
  private static Boolean isLanscape = true;
  private Activity mContext;
  protected GPUImageFilter filter;
  private HandlerThread mHandlerThread;
  private Boolean isFront;
  private int orien;
  private int mRota = 0;
  public CameraSurfaceView1(Context context) {
    super(context);
    init();
  }

  public CameraSurfaceView1(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Supplies the activity used for CameraController lookups and broadcasts. It also sets the
   * landscape flag and the rotation that is later passed to setupCamera.
   */
  public void setContext(Activity context, Boolean isLand, int rota){
    mContext = context;
    isLanscape = isLand;
    mRota = rota;
  }

  private void init() {
    setEGLContextClientVersion(2);
    // The thread must be started before getLooper is called. CameraHandler is bound to that
    // looper.
    mHandlerThread = new HandlerThread("CameraHandlerThread");
    mHandlerThread.start();
    mBackgroundHandler = new CameraHandler(mHandlerThread.getLooper(), this);
    mCameraRenderer = new MagicCameraView(mBackgroundHandler);
    setRenderer(mCameraRenderer);
    // Frames are drawn only on requestRender, which onFrameAvailable and REQUEST_RENDER trigger.
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

    setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Focuses on the touched point and broadcasts the MotionEvent. Returning false leaves
          // the touch unconsumed. The broadcast is skipped if setContext was never called.
          CameraController.getInstance(mContext).startTouchAutoFocus(v, event);
          Intent intent = new Intent();
          intent.setAction(Const.RESPONE);
          intent.putExtra(Const.RESPONE, Const.RESPONE_FOCUS);
          intent.putExtra(Const.RESPONE_PARAM_FOCUS,event);
          if (mContext !=  null) {
            mContext.sendBroadcast(intent);
          }
          return false;
        }
    });
  }

  public MagicCameraView getRenderer() {
    return mCameraRenderer;
  }

  /**
   * Drops queued camera steps first so no setup message runs on a thread that is quitting, then
   * releases the camera.
   */
  public void onDestroy(){
    mBackgroundHandler.removeCallbacksAndMessages(null);
    if (!mHandlerThread.isInterrupted()) {
      try {
        mHandlerThread.quit();
        mHandlerThread.interrupt();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Looks up the controller with mContext, like every other camera step.
    CameraController.getInstance(mContext).release();
  }

  public void setFilter(final MagicFilterFactory.MagicFilterType type) {
    // runFilter runs on the GL thread, while changeFilter below runs at once on the calling
    // thread.
    queueEvent(new Runnable() {
      @Override
      public void run() {
        mCameraRenderer.runFilter(type);
      }
    });
    requestRender();
    mCameraRenderer.changeFilter(type);
  }

  @Override
  public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    requestRender();
  }

  /**
   * Runs on the camera thread, because CameraHandler is bound to mHandlerThread's looper.
   */
  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case CameraHandler.SWITCH_CAMERA:
        CameraController.getInstance(mContext).selectFacingCamera((Boolean) msg.obj);
        break;
      case CameraHandler.SETUP_CAMERA:
        // arg1 and arg2 carry the surface width and height, and obj carries the SurfaceTexture.
        final int width = msg.arg1;
        final int height = msg.arg2;
        final SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
        // Ties camera frames to rendering. Without a texture, the preview still starts but never
        // triggers a redraw.
        if (surfaceTexture != null) surfaceTexture.setOnFrameAvailableListener(this);
        // Posting queues the setup behind any messages already waiting on the same thread.
        mBackgroundHandler.post(new Runnable() {
          @Override public void run() {
            CameraController.getInstance(mContext)
                .setupCamera(surfaceTexture, getContext().getApplicationContext(),width,mRota);

            // orien and isFront are read here, before CONFIGURE_CAMERA is sent, because that step
            // passes them to runAdj().
            orien = CameraController.getInstance(mContext).getCameraInfoOrien();
            isFront = CameraController.getInstance(mContext).getCameraIsFront();
            mBackgroundHandler.sendMessage(
                mBackgroundHandler.obtainMessage(CameraHandler.CONFIGURE_CAMERA, width, height));
          }
        });
        break;
      case CameraHandler.CONFIGURE_CAMERA:
        final int width1 = msg.arg1;
        final int height1 = msg.arg2;

        if(CameraController.getInstance(mContext) != null){
          Camera.Size previewSize =
              CameraHelper.getOptimalPreviewSize(CameraController.getInstance(mContext).getCameraParameters(),
                  CameraController.getInstance(mContext).mCameraPictureSize, width1);
          CameraController.getInstance(mContext).configureCameraParameters(previewSize);

          if (previewSize != null) {
            // In portrait, the size is swapped: a 1280×720 preview reaches the renderer as
            // 720×1280.
            if (isLanscape) {
              mCameraRenderer.setCameraPreviewSize(previewSize.width, previewSize.height);
              mCameraRenderer.inputFilter(previewSize.width, previewSize.height);
            } else {
              mCameraRenderer.setCameraPreviewSize(previewSize.height, previewSize.width);
              mCameraRenderer.inputFilter(previewSize.height, previewSize.width);
            }
          }
        }

        // Runs whether or not a preview size was found, using the orien and isFront values read
        // during setup.
        mCameraRenderer.runAdj(orien,isFront);
        mBackgroundHandler.sendEmptyMessage(CameraHandler.START_CAMERA_PREVIEW);
        break;

      case CameraHandler.START_CAMERA_PREVIEW:
        mBackgroundHandler.post(new Runnable() {
          @Override public void run() {
            CameraController.getInstance(mContext).startCameraPreview();
          }
        });
        break;
      case CameraHandler.SET_FLASH:
        CameraController.getInstance(mContext).setFlashMode((String) msg.obj);
        break;
      case CameraHandler.REQUEST_RENDER:
        requestRender();
        break;
      case CameraHandler.CHANGE_FPS:
        // The camera API expresses frame rates times 1000, so an arg1 of 30 becomes 30000.
        CameraController.getInstance(mContext).setFpsPreview(msg.arg1*1000,(Boolean) msg.obj);
        break;
      default:
        break;
    }
  }

  /**
   * Only a carrier: it sends every message to the listener on its looper's thread.
   */
  public static class CameraHandler extends Handler {
    public static final int SWITCH_CAMERA = 1000;
    public static final int SETUP_CAMERA = 1001;
    public static final int CONFIGURE_CAMERA = 1002;
    public static final int START_CAMERA_PREVIEW = 1003;
    public static final int SET_FLASH = 1004;
    public static final int REQUEST_RENDER = 1005;
    public static final int CHANGE_FPS = 1006;
    private CommonHandlerListener listener;

    public CameraHandler(Looper looper, CommonHandlerListener listener) {
      super(looper);
      this.listener = listener;
    }

    @Override public void handleMessage(Message msg) {
      listener.handleMessage(msg);
    }
  }


}
