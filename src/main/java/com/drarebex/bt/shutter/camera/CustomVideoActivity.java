/*
 * Records video from the device camera into timestamped .mp4 files while showing a live preview,
 * driven by on-screen buttons and by hardware keys. onCreate builds the views and registers the
 * surface callbacks; surfaceCreated opens a camera and starts the preview, surfaceChanged applies
 * preview size and focus through setParameter, and surfaceDestroyed releases the recorder and
 * camera. Recording hands the unlocked camera to a MediaRecorder set up with the highest-quality
 * CamcorderProfile the camera reports, and stopping asks the media scanner to index the file. The
 * isRecording flag blocks switching and leaving during a recording and decides whether deleteVideo
 * removes the current file.
 */
package com.drarebex.bt.shutter.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * 录像所需Activity
 *
 */
public class CustomVideoActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
    private boolean isRecording = false;//当前状态:是否正在录制
    private String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";//相机存储地址
    private Camera mCamera = null;//相机相关
    MediaRecorder mRecorder;
    SurfaceView mSurfaceView;
    private Camera.Parameters mParameters;
    private SurfaceHolder mSurfaceHolder;
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    private int videoWidth;//视频宽度
    private int videoHeight;//视频高度
    /**
     * Number of cameras on the device, read in onCreate; handleSwitchButton scans ids 0 to
     * cameraCount-1.
     */
    private int cameraCount = 0;
    private ImageView switchBtn, recordBtn,cameraBtn;//切换摄像头按钮 开始/停止录像按钮
    private Timer timer;//定时器
    private Chronometer timerCnm;//录像时间
    File videoFile;//视频文件
    private String fileName;//视频文件地址

    /**
     * Read as a facing flag when recording and switching, but surfaceCreated first sets it to the
     * opened camera's id.
     */
    private int cameraPosition = 0;//1代表前置摄像头，0代表后置摄像头
    private Camera.Size mSize = null;
    private int mCameraFacing = 0;
    /**
     * Starts at 1 and is reset to 1 after each camera switch; the volume keys move it between 1
     * and getMaxZoom().
     */
    private int mZoom = 1;// Store the current camera zoom
    private int deltZoom = 2;// Store the zoom range of each change

    /*
     * 初始化组件
     */
    public void initView() {
        switchBtn = (ImageView) findViewById(R.id.customVideoSwitchIV);
        recordBtn = (ImageView) findViewById(R.id.customVideoRecordIV);
        cameraBtn = (ImageView) findViewById(R.id.customVideoCameraIV);
        mSurfaceView = (SurfaceView) findViewById(R.id.customVideoSV);
        timerCnm = (Chronometer) findViewById(R.id.customVideoTimerCnm);

        switchBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);

        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        // Screen size is only the starting value; setParameter replaces it with the first
        // supported video size that is large enough.
        videoWidth = screenWidth;
        videoHeight = screenHeight;

        mSurfaceHolder = mSurfaceView.getHolder();
        // Push buffers were required for camera preview on old Android versions; newer ones set
        // the type automatically and ignore this call.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);
        // From here the surface callbacks, not onCreate, open, configure and release the camera.
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {//默认打开后置摄像头
            int backCameraId = findBackCamera();//后置Id
            if (backCameraId == -1) {//前置Id
                backCameraId = findFrontCamera();
            }
            cameraPosition = backCameraId;
            mCamera = Camera.open(backCameraId);
        }
        try {
            // 通过surfaceView显示取景画面
            mCamera.setPreviewDisplay(holder);
            // 预览画面旋转90度
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            // Runs one focus pass at startup; once it succeeds, the callback cancels auto-focus so
            // the focus cycle ends.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                    }
                }
            });
        } catch (IOException e) {
            // A failed setPreviewDisplay leaves the camera open without a preview; the error is
            // only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Needs mCamera, which surfaceCreated opens before this callback arrives. The preview is
        // stopped while its size changes; many devices refuse it while running.
        mCamera.stopPreview();
        setParameter();
        mCamera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseMediaRecorder();// 如果在录制，停止并释放MediaRecorder
        // Released after the recorder, which holds the camera while a recording runs.
        releaseCamera();// 释放相机资源
        // Must run before isRecording is cleared below, because deleteVideo only removes the file
        // while the flag is still true.
        deleteVideo();// 删除当前页面录像
        // The interrupted recording is gone, so the screen returns to its idle state.
        isRecording = false;
        recordBtn.setBackgroundResource(R.drawable.lsq_style_video_button_start);
        stopTimer();
    }

    /*
     * 设置参数
     */
    private void setParameter() {
        // Fresh parameters are read each time, so settings made elsewhere, such as zoom, are kept
        // when these are applied.
        mParameters = mCamera.getParameters();// 获取各项参数
        // 设置预览大小
        List<Camera.Size> showSizes = mParameters.getSupportedPreviewSizes();
        // The longer screen side is used so the match does not depend on orientation; for example,
        // a 1080x1920 screen gives 1920, and the first listed size whose longer side is at least
        // 1920, such as 1920x1080, is taken.
        int maxSize = Math.max(screenWidth, screenHeight);
        int showLength = showSizes.size();
        // The list is walked in the order the camera reports it, so the first large-enough size
        // wins, not the smallest; if none is large enough, the current preview size stays.
        if (maxSize > 0) {
            for (int i = 0; i < showLength; i++) {
                if (maxSize<= Math.max(showSizes.get(i).width, showSizes.get(i).height)) {
                    mParameters.setPreviewSize(showSizes.get(i).width, showSizes.get(i).height);
                    break;
                }
            }
        }

        // 设置视频文件输出的大小
        List<Camera.Size> videoSizes = mParameters.getSupportedVideoSizes();
        int length = videoSizes.size();
        if (maxSize > 0) {
            for (int i = 0; i < length; i++) {
                // Same rule for video sizes; the match only updates videoWidth and videoHeight,
                // and if no size is large enough they keep the screen size set in initView.
                if (maxSize <= Math.max(videoSizes.get(i).width, videoSizes.get(i).height)) {
                    videoWidth = videoSizes.get(i).width;
                    videoHeight = videoSizes.get(i).height;
                    break;
                }
            }
        }

        // 设置自动对焦
        List<String> focusModesList = mParameters.getSupportedFocusModes();
        // Focus modes are tried from continuous picture to continuous video to single auto; if
        // none is supported, the focus mode is left unchanged.
        if (focusModesList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModesList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (focusModesList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // 实现相机的各项参数值
        mCamera.setParameters(mParameters);
        // Stops any auto-focus pass still in progress, such as the one started in surfaceCreated.
        mCamera.cancelAutoFocus();

    }

    /*
     * 确定画面方向角度
     */
    public int getPreviewDegree(Activity activity) {
        // The table equals (90 - screen degrees) mod 360, so ROTATION_180 gives (90 - 180 + 360) %
        // 360 = 270; a rotation value outside the four cases leaves 0.
        int degree = 0;
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * 获取前置摄像头id
     */
    private static int findFrontCamera() {
        // Returns the lowest id whose facing is front, or -1 when the device has no front camera.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /*
     * 获取后置摄像头id
     */
    private static int findBackCamera() {
        // Same scan for the back facing; -1 means no back camera, and surfaceCreated then falls
        // back to the front one.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /*
     * 开始录像
     */
    private void startRecord() {
        // A press while already recording does nothing here; handleStartOrStop routes that case to
        // stopRecord.
        if (!isRecording) {
            // The recorder is created once and reused; releaseMediaRecorder sets it back to null,
            // so the next start builds a new one.
            if (mRecorder == null) {
                mRecorder = new MediaRecorder(); // Create MediaRecorder
            }
            // 装载相机
            if (mCamera != null) {
                mCamera.stopPreview();// 停止相机预览
                // The camera must be unlocked before MediaRecorder.setCamera so the recorder can
                // take control of it, and the preview is stopped first for the handover.
                mCamera.unlock();
                mRecorder.setCamera(mCamera);
            }

            try {
                // 按照顺序
                mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // The profile is the current camera's, since the front camera may lack the
                // back camera's qualities.
                int cameraId = cameraPosition == 0 ? findBackCamera() : findFrontCamera();
                // For example, a camera that lists 1080P but not 2160P records with the 1080P
                // profile.
                int camProfile = getProfile(cameraId);
                CamcorderProfile mProfile = CamcorderProfile.get(cameraId, camProfile);
                mRecorder.setProfile(mProfile);
                // Lets the recorder keep drawing the preview on the same surface while it records.
                mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

                if (cameraPath != null) {
                    File path = new File(cameraPath);
                    if (!path.exists()) {
                        // mkdir creates only the last directory level, so the parent folder must
                        // already exist.
                        path.mkdir();
                    }

                    Date date = new Date();
                    // The quoted LSQ is literal text; the rest gives the date, then the time down
                    // to milliseconds, so names sort by start time.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "'LSQ'_yyyyMMdd_HHmmssSSS");
                    fileName = path + "/" + simpleDateFormat.format(date)
                            + ".mp4";

                    mRecorder.setOutputFile(fileName);
                    // The sensor's mounting angle: 90 for the usual back camera, matching the
                    // preview rotation, and 270 for the usual front camera.
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    mRecorder.setOrientationHint(info.orientation);//配置拍摄方向
                    // prepare must follow every setter above and come before start; if either call
                    // throws, control goes to the catch below.
                    mRecorder.prepare();
                    mRecorder.start();
                    // The flag is set only after start succeeds, so the catch below never sees it
                    // true.
                    isRecording = true;
                    recordBtn.setBackgroundResource(R.drawable.lsq_style_video_button_stop);
                    startTimer();
                }
            } catch (Exception e) {
                // isRecording was never set on this path, so only the button and timer need
                // resetting.
                recordBtn.setBackgroundResource(R.drawable.lsq_style_video_button_start);
                stopTimer();
                e.printStackTrace();
                // The failed recorder is dropped and the camera taken back, so the preview runs
                // again and the next press starts afresh.
                releaseMediaRecorder();
                if (mCamera != null) {
                    mCamera.lock();
                    mCamera.startPreview();
                }
            }

        }
    }

    /*
     * 停止录像
     */
    private void stopRecord() {
        if (mRecorder != null && isRecording) {
            try {
                mRecorder.stop(); // 停止刻录
            } catch (RuntimeException e) {
                // Stopped before any frame was recorded: the file holds no video.
                e.printStackTrace();
                // reset returns the recorder to its idle state so it can be configured again or
                // released.
                mRecorder.reset();
                new File(fileName).delete();
            }
            // These steps run whether stop succeeded or failed, so the screen returns to idle; the
            // recorder object stays allocated for reuse by startRecord.
            isRecording = false;
            recordBtn.setBackgroundResource(R.drawable.lsq_style_video_button_start);
            stopTimer();
            refreshGallery(fileName);// 通知图库扫描新录像
        }
    }

    /*
     * 切换摄像头
     */
    private void handleSwitchButton() {
        // Does nothing while recording. It opens the first camera whose facing differs from the
        // current one. If there is no such camera, nothing changes.
        if (!isRecording) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);

                if (cameraPosition == 0) {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCamera.stopPreview();// 停掉原来摄像头的预览
                        mCamera.release();// 释放资源
                        mCamera = null;// 取消原来摄像头
                        mCamera = Camera.open(i);// 打开当前选中的摄像头
                        mParameters = mCamera.getParameters();

                        try {
                            // 通过surfaceview显示取景画面
                            mCamera.setPreviewDisplay(mSurfaceHolder);
                            // Uses the display rotation instead of the fixed 90 used in
                            // surfaceCreated.
                            mCamera.setDisplayOrientation(getPreviewDegree(this));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // setParameter reapplies preview size and focus for the newly opened
                        // camera, whose supported sizes may differ.
                        setParameter();
                        mCamera.startPreview();
                        cameraPosition = 1;// 将摄像头标识置1，代表前置摄像头。
                        // Each camera has its own zoom range, so zoom restarts at the low end
                        // after a switch.
                        mZoom = 1;
                        break;
                    }
                } else {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        mCamera.stopPreview();// 停掉原来摄像头的预览
                        mCamera.release();// 释放资源
                        mCamera = null;// 取消原来摄像头
                        mCamera = Camera.open(i);// 打开当前选中的摄像头
                        mParameters = mCamera.getParameters();

                        try {
                            // 通过surfaceview显示取景画面
                            mCamera.setPreviewDisplay(mSurfaceHolder);
                            mCamera.setDisplayOrientation(getPreviewDegree(this));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        setParameter();
                        mCamera.startPreview();
                        cameraPosition = 0;// 将摄像头标识置0，代表后置摄像头。
                        mZoom = 1;
                        break;
                    }
                }
            }
        }
    }

    /*
     * 开始或停止摄像
     */
    private void handleStartOrStop() {
        if (!isRecording) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    /*
     * 返回上一个activity
     */
    private void handleBackCamera() {
        // Ignored during a recording; releaseCamera in surfaceDestroyed later finds nothing left
        // to release.
        if (!isRecording) {
            releaseCamera();// 释放照像机
            finish();
        }
    }

    /*
     * 调高焦距
     */
    private void handleVolumeUpButton() {
        // Steps zoom up by deltZoom and clamps it to the maximum: with a maximum of 30 and mZoom
        // at 29, 29 + 2 = 31 becomes 30. A result of -1 means no camera or no zoom support, which
        // shows a toast instead.
        if (getMaxZoom() != -1) {
            mZoom += deltZoom;
            if (mZoom> getMaxZoom()) {
                mZoom = getMaxZoom();
            }
            setZoom(mZoom);
        } else {
            ToastUtils.shortToast(this,getResources().getString(R.string.camera_custom_toast_defocus));
        }
    }

    /*
     * 调低焦距
     */
    private void handleVolumeDownButton() {
        if (getMaxZoom() != -1) {
            mZoom -= deltZoom;
            // Clamps at 1 rather than 0: from mZoom 2, 2 - 2 = 0 becomes 1.
            if (mZoom < 1) {
                mZoom = 1;
            }
            setZoom(mZoom);
        } else {
            ToastUtils.shortToast(this, getResources().getString(R.string.camera_custom_toast_defocus));
        }
    }

    /*
     * 获取最大焦距
     */
    private int getMaxZoom() {
        // -1 signals either no open camera or a camera without zoom; callers use it to choose
        // between zooming and showing a toast.
        int maxZoom = -1;
        if (mCamera != null) {
            mParameters = mCamera.getParameters();
            if (mParameters.isZoomSupported()) {
                maxZoom = mParameters.getMaxZoom();
            }
        }
        return maxZoom;
    }

    /*
     * 调整焦距
     */
    private void setZoom(int zoom) {
        if (mCamera != null) {
            // Reads the current parameters and changes only the zoom, so the preview size and
            // focus mode set by setParameter are kept.
            mParameters = mCamera.getParameters();
            if (mParameters.isZoomSupported()) {
                mParameters.setZoom(zoom);
                mCamera.setParameters(mParameters);
            }
        }
    }



    /*
     * 停止MediaRecorder，并释放
     */
    private void releaseMediaRecorder() {
        if (mRecorder != null) {
            // reset before release returns the recorder to idle; the null check makes repeated
            // calls do nothing.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /*
     * 释放相机
     */
    private void releaseCamera() {
        if (mCamera != null) {
            // Setting the field to null lets surfaceCreated open a camera again and makes later
            // calls here do nothing.
            mCamera.release();
            mCamera = null;
        }
    }

    /*
     * 删除录像
     */
    private void deleteVideo() {
        // Acts only while a recording is in progress, so a recording already finished by
        // stopRecord is never removed here; callers must run it before clearing isRecording.
        if (isRecording) {
            File file = new File(fileName);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
    }

    /*
     * 开始录像计时
     */
    private void startTimer() {
        timerCnm.setVisibility(View.VISIBLE);
        // Setting the base to the current elapsed time makes the display start from zero, and "%s"
        // shows only the elapsed time.
        timerCnm.setBase(SystemClock.elapsedRealtime());//计时器清零
        timerCnm.setFormat("%s");
        timerCnm.start();
    }

    /*
     * 停止录像计时
     */
    private void stopTimer() {
        timerCnm.stop();
        // GONE hides the timer and frees its layout space until the next recording.
        timerCnm.setVisibility(View.GONE);
    }

    /*
     * 刷新图库
     *
     * @param path 刷新文件所在的路径
     */
    private void refreshGallery(String path) {
        // The broadcast asks the media scanner to index the file so it appears in gallery apps.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /*
     * 获取编码profile
     */
    private int getProfile(int cameraId) {
        int mProfile;

        // Qualities are checked from highest down and the first available one wins.
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
            // 2160P
            mProfile = CamcorderProfile.QUALITY_2160P;
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
            // 1080P
            mProfile = CamcorderProfile.QUALITY_1080P;
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            // 720P
            mProfile = CamcorderProfile.QUALITY_720P;
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            // 480P
            mProfile = CamcorderProfile.QUALITY_480P;
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_CIF)) {
            // CIF
            mProfile = CamcorderProfile.QUALITY_CIF;
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
            // HIGH
            mProfile = CamcorderProfile.QUALITY_HIGH;
        } else {
            // QUALITY_LOW
            mProfile = CamcorderProfile.QUALITY_LOW;
        }
        // QUALITY_LOW is the fallback when none of the listed qualities is reported, so a value is
        // always returned.
        return mProfile;
    }

    /**
     * Handle the message
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onClick(View v) {
        // Each on-screen button maps to the same handler its hardware key uses in onKeyDown.
        switch (v.getId()) {
            case R.id.customVideoSwitchIV:handleSwitchButton();break;
            case R.id.customVideoRecordIV:handleStartOrStop();break;
            case R.id.customVideoCameraIV:handleBackCamera();break;
        }
    }

    // 手机相机键被按时
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back discards an in-progress recording: the recorder is released before the camera,
            // and deleteVideo runs while isRecording is still true, so the partial file is
            // removed.
            case KeyEvent.KEYCODE_BACK:
                releaseMediaRecorder();
                releaseCamera();
                deleteVideo();
                finish();
                break;
            // Number keys and Enter act as hardware equivalents of the switch, record and back
            // buttons.
            case KeyEvent.KEYCODE_3:handleSwitchButton();break;//切换前后摄像头
            case KeyEvent.KEYCODE_4:handleStartOrStop();break;//开始或停止录制视频
            case KeyEvent.KEYCODE_ENTER: handleBackCamera();break;//返回到初始activity的确定键
            // The volume keys zoom instead of changing volume, since the event is consumed below.
            case KeyEvent.KEYCODE_VOLUME_UP: handleVolumeUpButton();break;
            case KeyEvent.KEYCODE_VOLUME_DOWN: handleVolumeDownButton();break;
        }
        // Returning true for every key, including unlisted ones, means no key reaches the default
        // handling.
        return true;
    }

    /**
     * Holds the same rotation-to-degree table as the switch in getPreviewDegree.
     */
    private static final SparseIntArray orientations = new SparseIntArray();

    static {
        orientations.append(Surface.ROTATION_0, 90);
        orientations.append(Surface.ROTATION_90, 0);
        orientations.append(Surface.ROTATION_180, 270);
        orientations.append(Surface.ROTATION_270, 180);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customvideo);
        // initView runs after setContentView because it looks up views from that layout.
        initView();
        // Read once here; handleSwitchButton uses it to bound its scan of camera ids.
        cameraCount = Camera.getNumberOfCameras();// 获取摄像头数量
    }

}
