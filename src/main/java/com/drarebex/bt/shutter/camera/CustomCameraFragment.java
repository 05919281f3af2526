/*
 * Runs a full-screen photo camera on the legacy android.hardware.Camera API. It opens the back
 * camera, or the front one if there is no back camera, when the preview surface appears; it sizes
 * preview and picture to the screen's long side and releases the camera when the surface goes
 * away. Clicks go through onClick, and forwarded key codes go through onKeyDown, to handlers for
 * countdown capture, flash mode, camera switching, volume-key zoom, the gallery and the system
 * video recorder. takePicture hands the JPEG to onPictureTaken, which rotates and saves it on a
 * worker thread and then posts message 0 back to the handler to refresh the thumbnail, restart
 * preview and re-enable buttons. The camera field is null whenever the camera is released, and
 * isTakingPhoto blocks a second capture until message 0 or onResume clears it.
 */
package com.drarebex.bt.shutter.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.ActionItem;
import com.drarebex.bt.shutter.Utils.SPrefUtil;
import com.drarebex.bt.shutter.Utils.ToastUtils;
import com.drarebex.bt.shutter.Utils.UIUtil;
import com.drarebex.bt.shutter.Utils.Util;
import com.drarebex.bt.shutter.View.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lasque.tusdk.core.view.widget.button.TuSdkImageButton;

/**
 * 自定义相机界面
 */
public class CustomCameraFragment extends Fragment implements SurfaceHolder.Callback, PictureCallback, OnClickListener {
    /**
     * Shared by every instance and set only through setCloseTuCamera; handleCloseButton calls it
     * with no null check, so it must be set before the close button is pressed.
     */
    private static CloseTuCamera mCloseTuCamera;
    /**
     * Assigned in onCreateView from the host activity's external cache directory.
     */
    public static File cacheDir;

    /**
     * 设置关闭相机界面的回调
     * @param closeTuCamera
     */
    public static void setCloseTuCamera(CloseTuCamera closeTuCamera){
        mCloseTuCamera = closeTuCamera;
    }

    /**
     * 关闭相机界面的回调
     */
    public interface CloseTuCamera{
        public void closeTuCamera();
    }
    /**
     * 关闭按钮<br>
     * 选择比例按钮<br>
     * 倒计时按钮<br>
     * 闪光灯开关按钮<br>
     * 切换前后摄像头按钮<br>
     * 拍照按钮<br>
     * 选择滤镜按钮<br>
     * 拍视频按钮
     */
    private TuSdkImageButton closeBtn,ratioBtn,delayBtn,flashBtn,switchBtn,captureBtn,filterBtn,videoBtn;
    /**
     * 倒计时秒数显示
     */
    private TextView readSecondTV;

    /**
     * 手机屏幕显示信息类
     */
    private Display display;

    /**
     * 相机对象
     */
    private Camera camera;

    /**
     * SurfaceView用于播放预览图像
     */
    private SurfaceView surfaceView;

    /**
     * 记录前后摄像头的位置信息
     */
    private int cameraPosition = 1,cameraCount = 0,RESULT_OK = 200;

    /**
     * SurfaceView的holder
     */
    private SurfaceHolder holder;

    /**
     * 相机参数
     */
    private Parameters mParameters;
    // 变焦///////////////////////////////////////////
    private int mZoom = 1,  deltZoom = 2;

    /**
     * cameraPath is both where saveToSDCard writes photos and the folder initView scans for the
     * thumbnail; filterKey is the preference key that records the dialog's "don't show again"
     * choice.
     */
    private String filterKey = "filterTag", title = "BT SHUTTER PRO", content = "自拍器变焦模式下实时美颜不可用！", cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Camera/";

    //////////////////////////////////////////////////////
    /**
     * 闪光灯设置<br>
     * 参数定义
     */
    private static final int MODE_INIT = 0;
    /**
     * TouchListener focuses on ACTION_UP only while its own mode differs from this value.
     */
    private static final int MODE_ZOOM = 1;
    private int mode = MODE_INIT;
    /**
     * Rebuilt with fresh items on every flash click, so no state carries over between popups.
     */
    private FlashPopup popupWindow;
    /**
     * flashTitle and flashImageId are parallel arrays indexed by popup position: 0 auto, 1 on, 2
     * off, matching the switch in handleFlashModel.
     */
    private String[] flashTitle = new String[]{
            "自动","开启","禁用"
    };
    private Integer[] flashImageId = new Integer[] {
            R.drawable.lsq_style_default_camera_flash_auto,
            R.drawable.lsq_style_default_camera_flash_on,
            R.drawable.lsq_style_default_camera_flash_off
    };
    ///////////////////////////////////////////
    /**
     * 定义延时时间参数
     */
    private int delayTag = 0, delayTime = 0,deltTime = 0;
    /**
     * Delays in seconds, indexed by delayTag (0 to 2), with delayImageId as the parallel icon
     * array; delayTime holds the chosen delay and deltTime the seconds left in a running
     * countdown.
     */
    private int[] delayTimeArr = new int[] {0,3,10};
    private int[] delayImageId = new int[] {
            R.drawable.lsq_style_default_camera_delay0,
            R.drawable.lsq_style_default_camera_delay3,
            R.drawable.lsq_style_default_camera_delay10
    };
    //////////////////////////////////////////////////
    /**
     * 用于选择图片
     */
    private RoundImageView albumRIV;

    /**
     * 自定义聚焦功能View
     */
    private FocusImageView mFocusImageView;

    /**
     * 视频requestCode
     */
    private int videoRequestCode = 0;

    /**
     * 相册requestCode
     */
    private int albumRequestCode = 1;

    private SensorControler mSensorControler;

    /**
     * 重写接口OnTouchListener，实现点击聚焦功能
     */
    private final class TouchListener implements OnTouchListener {

        private float startDis;
        /**
         * Reset to MODE_INIT on every ACTION_DOWN, so each new gesture starts as a potential
         * tap-to-focus.
         */
        private int mode = MODE_INIT;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking removes the pointer-index bits that multi-touch events carry, so the action
            // compares against the plain DOWN/UP constants.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = MODE_INIT;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mode != MODE_ZOOM) {// 非变焦，进行聚焦
                        // The point is in view pixel coordinates; it is used to place the focus
                        // indicator.
                        Point point = new Point((int) event.getX(), (int) event.getY());
                        onFocus(point, autoFocusCallback);
                        mFocusImageView.startFocus(point);
                    }
                    break;
            }
            // Returning true claims the gesture; if DOWN were not consumed, the matching UP would
            // never reach this listener.
            return true;
        }

        private float distance(MotionEvent event) {
            float scal_x = event.getX(1) - event.getX(0);
            float scal_y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(scal_x * scal_x + scal_y * scal_y);
        }
    }

    /**
     * 处理照片保存完成（刷新相册缩略图并重新开始预览）和倒计时拍照的消息
     */
    Handler handler = new Handler() {
        // what 0 comes from onPictureTaken's worker thread with the saved path and the rotated
        // bitmap; what 1 is a one-second countdown tick posted by handleCaptureButton or by
        // itself.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String saveFilePath = msg.getData().getString("path");
                    Bitmap bitmap1 = msg.getData().getParcelable("bitmap");
                    refreshGallery(saveFilePath);
                    // Shrinks the full photo to a 44dp square before it goes into the round album
                    // view.
                    bitmap1 = ThumbnailUtils.extractThumbnail(bitmap1,Util.dip2px(getActivity(),44),Util.dip2px(getActivity(),44));
                    albumRIV.setImageBitmap(bitmap1);
                    if(camera != null) {
                        // takePicture leaves preview stopped, so it has to be restarted here, or
                        // the screen stays frozen on the captured frame.
                        camera.startPreview();
                    }
                    setAllButtonClickable(true);
                    // Clearing the flag here, after the file is written, is what lets the next
                    // capture through.
                    isTakingPhoto = false;
                    break;
                case 1:
                    // With a 3 second delay, the press shows 3; the ticks one, two and three
                    // seconds later yield 2, 1 and 0, and at 0 the label hides and the picture is
                    // taken, about three seconds after the press.
                    deltTime --;
                    if(deltTime == 0) {
                        readSecondTV.setVisibility(View.GONE);
                        // If a capture is already in flight, the tick ends without a second
                        // takePicture.
                        if(camera!=null && !isTakingPhoto) {
                            camera.takePicture(null, null, CustomCameraFragment.this);
                            isTakingPhoto = true;
                        }
                    }else {
                        readSecondTV.setText(""+deltTime);
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customcamera, container, false);
        initView(view);
        // cacheDir and cameraCount are filled here; handleSwitchButton loops over cameraCount.
        cacheDir = new File(getActivity().getExternalCacheDir().getAbsolutePath());
        cameraCount = Camera.getNumberOfCameras();
        // setParameter reads this display, so onCreateView must run before the surface callbacks
        // size the camera.
        display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The notice shows on every creation until the negative button stores true under
        // filterKey.
        if(!SPrefUtil.getInstance(getActivity()).getDialogTag(filterKey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(content);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Persisting true makes the check in onCreateView skip the dialog from then
                    // on.
                    SPrefUtil.getInstance(SPrefUtil.context).setDialogTag(filterKey, true);
                    dialog.dismiss();
                }
            });
            // The volume keys keep zooming while the dialog is up. Returning true consumes every
            // key, including back, so only the buttons close it.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_VOLUME_UP:
                            handleVolumeUpButton();
                            break;
                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            handleVolumeDownButton();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            builder.show();
        }
        return view;
    }

    /**
     * 实现控件方法布置，获取控件ID<br>
     * SurfaceView控件属性设置
     */
    private void initView(View view) {
        closeBtn = (TuSdkImageButton)view.findViewById(R.id.custom_closeButton);
        ratioBtn = (TuSdkImageButton)view.findViewById(R.id.custom_ratioButton);
        delayBtn = (TuSdkImageButton)view.findViewById(R.id.custom_delayButton);
        readSecondTV = (TextView)view.findViewById(R.id.readSecondTV);
        flashBtn = (TuSdkImageButton)view.findViewById(R.id.custom_flashButton);
        switchBtn = (TuSdkImageButton)view.findViewById(R.id.custom_switchButton);
        albumRIV = (RoundImageView)view.findViewById(R.id.custom_albumPosterView);
        captureBtn = (TuSdkImageButton)view.findViewById(R.id.custom_captureButton);
        filterBtn = (TuSdkImageButton)view.findViewById(R.id.custom_filterButton);
        videoBtn = (TuSdkImageButton)view.findViewById(R.id.custom_videoButton);
        mFocusImageView = (FocusImageView) view.findViewById(R.id.focusImageView);
        surfaceView = (SurfaceView)view.findViewById(R.id.cameraSV);
        holder = surfaceView.getHolder();
        // Older platform versions need this buffer type for a surface that shows camera preview;
        // newer ones set it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);// 屏幕常亮
        // Registering this fragment lets surfaceCreated, surfaceChanged and surfaceDestroyed drive
        // the camera's open, resize and release.
        holder.addCallback(this);

        closeBtn.setOnClickListener(this);
        ratioBtn.setOnClickListener(this);
        delayBtn.setOnClickListener(this);
        flashBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        albumRIV.setOnClickListener(this);
        captureBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);

        surfaceView.setOnTouchListener(new TouchListener());
        File file = new File(cameraPath);
            // listFiles returns null when the folder is missing, which the null check covers; the
            // thumbnail comes from the last entry of the returned array.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(files[files.length - 1].getAbsolutePath());
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, Util.dip2px(getActivity(), 44), Util.dip2px(getActivity(), 44));
                    albumRIV.setImageBitmap(bitmap);
            }else{
                albumRIV.setImageBitmap(null);
            }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // camera is null on first creation and after surfaceDestroyed or the release in any
        // handler, so the camera is reopened each time the surface returns.
        if (camera == null) {
            // cameraPosition records which camera was chosen, because onPictureTaken picks the
            // photo's rotation from it.
            int cameraIndex = findBackCamera();
            cameraPosition = 1;// 0 标记前置，1 标记后置
            if (cameraIndex == -1) {
                cameraIndex = findFrontCamera();
                cameraPosition = 0;
            }
            camera = Camera.open(cameraIndex);

        }
        try {
            camera.setPreviewDisplay(holder);
            // 顺时针转90度
            camera.setDisplayOrientation(90);
            camera.startPreview();
            // One autofocus pass when preview starts; on success cancelAutoFocus releases the
            // focus lock so later focus calls start fresh.
            camera.autoFocus(new AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped while its size changes; many devices refuse it while running.
        camera.stopPreview();
        // Reads the display captured in onCreateView to choose sizes for the current camera.
        setParameter();// 设置照片和预览的尺寸
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the device camera while the surface is gone; the null that follows
        // is what tells surfaceCreated and the null checks elsewhere that no camera is held.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        // 开启新线程存储图片信息，不影响其他操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // 数据源处理
                    Matrix matrix = new Matrix();

                    switch (cameraPosition) {
                        case 0:// 0前置摄像头翻转270度
                            matrix.preRotate(270);
                            break;
                        case 1:// 1后置摄像头翻转90度
                            matrix.preRotate(90);
                            break;
                    }

                    // Applies the rotation so the saved image is upright; for example a 4000x3000
                    // landscape frame from the back camera becomes 3000x4000 after the 90 degree
                    // turn.
                    Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The saved path and the rotated bitmap are both handed to message 0 for the
                    // gallery refresh and the thumbnail.
                    String saveFilePath = saveToSDCard(UIUtil.bitmap2Bytes(rotateBitmap));// 发送保存的路径进handler，最后显示出来
                    Message message = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", saveFilePath);
                    bundle.putParcelable("bitmap", rotateBitmap);
                    message.what = 0;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; every listened view is registered in initView.
        switch (v.getId()) {

            case R.id.custom_closeButton:
                handleCloseButton();
                break;
            case R.id.custom_ratioButton:
                handleRatioButton();
                break;
            case R.id.custom_delayButton:
                handleDelayButton();
                break;
            case R.id.custom_flashButton:
                handleFlashModel(v);
                break;
            case R.id.custom_switchButton:
                handleSwitchButton();
                break;
            case R.id.custom_albumPosterView:
                handleAlbumPoster();
                break;
            case R.id.custom_captureButton:
                handleCaptureButton();
                break;
            case R.id.custom_filterButton:
                handleFilterButton();
                break;
            case R.id.custom_videoButton:
                handleVideoButton();
                break;
            default:
                break;
        }
    }

    /**
     * 通知CloseTuCamera回调<br>
     * 关闭当前界面
     */
    private void handleCloseButton() {
        // The callback runs before finish so its receiver hears of the close while the activity
        // still exists.
        mCloseTuCamera.closeTuCamera();
        getActivity().finish();
    }

    /**
     * 释放摄像头<br>
     * 关闭当前界面
     */
    private void handleRatioButton() {
        // Releasing before finish frees the camera at once; surfaceDestroyed later sees null and
        // skips a second release.
        if(camera != null) {
            camera.release();
            camera = null;
        }
        getActivity().finish();
    }

    /**
     * 依次切换延时拍摄时间（0、3、10秒）
     */
    private void handleDelayButton() {
        // Cycles the index 0, 1, 2, 0: at 2 it is set to -1 so the increment wraps to 0, giving
        // delays of 0, 3, 10, 0 seconds.
        if(delayTag == 2) delayTag = -1;
        delayTag ++;
        delayTime = delayTimeArr[delayTag];
        deltTime = delayTime;
        delayBtn.setImageResource(delayImageId[delayTag]);
    }

    /**
     * 闪光灯开关
     * @param v
     */
    private void handleFlashModel(View v) {
        // The popup is 90dp wide and gets one item per flash icon, three in all.
        popupWindow = new FlashPopup(getActivity(),Util.dip2px(getActivity(),90),LayoutParams.WRAP_CONTENT);
        for(int i=0; i<flashImageId.length; i++) {
            ActionItem actionItem = new ActionItem(getActivity(), flashTitle[i],flashImageId[i]);
            popupWindow.addAction(actionItem);
        }
        popupWindow.setItemOnClickListener(new FlashPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // If the camera was released while the popup was open, the choice is dropped and
                // the icon is left unchanged.
                if(camera == null) return;
                // Fresh parameters are read and written back so only the flash mode changes.
                mParameters = camera.getParameters();
                switch (position) {
                    case 0:// 自动
                        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        break;
                    case 1:// 开启
                        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        break;
                    case 2:// 禁用
                        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        break;
                }
                camera.setParameters(mParameters);
                flashBtn.setImageResource(flashImageId[position]);
            }
        });
        popupWindow.show(v);
    }

    /**
     * 切换前后摄像头
     */
    private void handleSwitchButton() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        //分别获取前后摄像头的位置信息
        for(int i=0; i<cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if(cameraPosition == 1) {
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // The current camera is stopped and released before the other is opened, since
                    // many devices cannot hold two open at once.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    mParameters = camera.getParameters();
                    try {
                        camera.setPreviewDisplay(holder);
                        camera.setDisplayOrientation(getPreviewDegree(getActivity()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setParameter();// 设置照片和预览尺寸
                    camera.startPreview();
                    cameraPosition = 0;// 0 标记前置，1 标记后置
                    // The new camera may have a different maximum zoom, so the counter restarts at
                    // 1; the next volume press applies 3.
                    mZoom = 1;// 切换后要把变焦初始化
                    break;
                }
            }else {
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    mParameters = camera.getParameters();
                    try {
                        camera.setPreviewDisplay(holder);
                        camera.setDisplayOrientation(getPreviewDegree(getActivity()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setParameter();// 设置照片和预览尺寸
                    camera.startPreview();
                    cameraPosition = 1;// 0 标记前置，1 标记后置
                    mZoom = 1;// 切换后要把变焦初始化
                    break;
                }
            }
        }
    }

    /**
     * 打开相册
     */
    private void handleAlbumPoster() {
        // The picked image comes back to onActivityResult under albumRequestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, albumRequestCode);
    }

    /**
     * 先禁用所有按钮，拍照或倒计时开始<br>
     * 拍照完成后要重新启用所有按钮并将正在拍照状态设成false<br>
     */
    private void handleCaptureButton() {
        // setAllButtonClickable leaves the capture button active, so this method can run again
        // during a countdown.
        setAllButtonClickable(false);
        // Dropping any pending tick means a second press restarts the countdown instead of running
        // two at once.
        handler.removeMessages(1);
        // The delay is reloaded only when no capture is in flight, so a press during saving keeps
        // the current countdown value.
        if(!isTakingPhoto) {
            deltTime = delayTime;
        }
        // A zero delay captures at once; otherwise the first tick fires after one second, for
        // example 10, then 9, and so on down to 0.
        if(deltTime == 0) {
            if(camera != null && !isTakingPhoto) {
                camera.takePicture(null, null, CustomCameraFragment.this);
                isTakingPhoto = true;
            }
        }else {
            readSecondTV.setText(""+deltTime);
            readSecondTV.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * 释放相机资源并关闭当前界面<br>
     */
    private void handleFilterButton() {
        // Same release-then-finish sequence as handleRatioButton.
        if(camera != null) {
            camera.release();
            camera = null;
        }
        getActivity().finish();
    }

    /**
     * 释放相机资源，打开系统视频拍摄界面<br>
     */
    private void handleVideoButton() {
        // The system recorder needs the camera, so it is released first; with camera null,
        // surfaceCreated opens a new one when the surface comes back.
        if(camera != null) {
            camera.release();
            camera = null;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(intent, videoRequestCode);
    }

    /**
     * 使用音量键控制相机变焦
     */
    private void handleVolumeUpButton() {

        // getMaxZoom returns -1 when there is no camera or zoom is unsupported; every other value
        // passes. Example: max 30, mZoom 29, plus 2 gives 31, which is clamped to 30.
        if (getMaxZoom() != -1) {
            mZoom += deltZoom;
            if (mZoom > getMaxZoom()) {
                mZoom = getMaxZoom();
            }
            setZoom(mZoom);
        } else {
            ToastUtils.shortToast(getActivity(), "不支持变焦！");
        }
    }
    private void handleVolumeDownButton() {

        if (getMaxZoom() != -1) {
            // A step below 1 is undone: 1 goes to -1 and back to 1, and 2 goes to 0 and back to 2,
            // so the zoom never falls below 1.
            mZoom -= deltZoom;
            if (mZoom < 1) {
                mZoom += deltZoom;
            }
            setZoom(mZoom);
        } else {
            ToastUtils.shortToast(getActivity(), "不支持变焦！");
        }
    }

    // 选择不小于屏幕长边的第一个尺寸作为照片和预览尺寸
    private void setParameter() {
        // Works on a fresh copy of the parameters, which is written back at the end.
        Parameters parameters = camera.getParameters();
        // 设置照片+预览尺寸
        parameters.setPictureFormat(PixelFormat.JPEG);
        // JPEG format at top quality applies to every later takePicture on this camera.
        parameters.setJpegQuality(100);
        List<Camera.Size> sizesPic = parameters.getSupportedPictureSizes();
        // The long side of the screen is compared with the long side of each size, so portrait and
        // landscape give the same result.
        int screenWidth = Math.max(display.getWidth(), display.getHeight());
        int sizesPicLen = sizesPic.size();
        if(screenWidth > 0){

            for (int j = 0; j < sizesPicLen; j++) {

                // Takes the first size in the camera's list order whose long side reaches the
                // screen's. Example: screen 1080x1920 gives 1920; in the list [1280x720,
                // 1920x1080, 4000x3000] it picks 1920x1080. If no size qualifies, the current size
                // stays.
                if (screenWidth <= Math.max(sizesPic.get(j).width, sizesPic.get(j).height)) {
                    parameters.setPictureSize(sizesPic.get(j).width, sizesPic.get(j).height);
                    break;
                }
            }
        }
        List<Camera.Size> sizesPreview = parameters.getSupportedPreviewSizes();
        int sizesPreiewLen = sizesPreview.size();
        if(screenWidth > 0){

            for (int i = 0; i < sizesPreiewLen; i++) {
                // Preview uses the same first-match rule as the picture size, but over the
                // supported preview list.
                if (screenWidth <= Math.max(sizesPreview.get(i).width, sizesPreview.get(i).height)) {
                    parameters.setPreviewSize(sizesPreview.get(i).width, sizesPreview.get(i).height);
                    break;
                }
            }
        }
        // Callers stop preview around this call because the preview size changes here.
        camera.setParameters(parameters);

    }

    /**
     * Returns the lowest camera id facing front, or -1 when there is none.
     */
    private static int findFrontCamera() {
        int cameraID = -1;
        // get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraID = i;
                break;
            }
        }
        return cameraID;
    }

    /**
     * Returns the lowest camera id facing back, or -1; surfaceCreated then falls back to the front
     * camera.
     */
    private static int findBackCamera() {
        int cameraID = -1;
        // get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraID = i;
                break;
            }
        }
        return cameraID;
    }

    /**
     * 以当前时间命名，将照片保存到相册目录
     */
    public String saveToSDCard(byte[] data) throws IOException {
        Date date = new Date();
        // The quoted text is a literal prefix; the time runs to milliseconds, so two captures in
        // the same second still get distinct names.
        SimpleDateFormat format = new SimpleDateFormat("'LSQ'_yyyyMMdd_HHmmssSSS");
        String filename = format.format(date) + ".jpg";
        File file = new File(cameraPath);
        // mkdir creates only the last folder, so it succeeds only if the parent already exists.
        if(!file.exists())
            file.mkdir();
        File fileName = new File(file, filename);
        // try-with-resources closes the stream even if write throws; the IOException then reaches
        // onPictureTaken's catch.
        try (FileOutputStream outStream = new FileOutputStream(fileName)) {
            outStream.write(data);
        }
        return fileName.getPath();
    }

    /**
     * Maps the current display rotation to the angle passed to setDisplayOrientation: portrait
     * (ROTATION_0) gives 90, and landscape with ROTATION_90 gives 0.
     */
    public int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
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

    /**
     * 按键切换
     * @param keyCode 点击的键值
     * @param event   按键事件
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Fragment has no key callback of its own, so these key codes are handled only when passed
        // to this method; unlisted codes are ignored.
        Log.e("test", "CustomCamera onKeyDown keyCode:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:// 音量增加
                Log.e("test", "handleVolumeUpButton");
                handleVolumeUpButton();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量减少
                Log.e("test", "handleVolumeDownButton");
                handleVolumeDownButton();
                break;
            case KeyEvent.KEYCODE_BACK:// 返回
                // Back reuses handleRatioButton, so the camera is released before the activity
                // finishes.
                handleRatioButton();
                break;
            case KeyEvent.KEYCODE_3:
                Log.e("test", "handleSwitchButton");
                handleSwitchButton();
                break;
            case KeyEvent.KEYCODE_4:
                Log.e("test", "handleVideoButton");
                handleVideoButton();
                break;
            case KeyEvent.KEYCODE_ENTER://66 确认
                Log.e("test", "handleCaptureButton");
                handleCaptureButton();
                break;

        }
    }

    /**
     * 通知相册更新
     * @param picPath
     */
    private void refreshGallery(String picPath) {
        // The scanner broadcast asks the media store to index the new file, so it shows up in the
        // gallery and in MediaStore queries such as getFileUri's.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(picPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * 获取最大放大倍数
     * @return
     */
    private int getMaxZoom() {
        // -1 marks "no zoom" for both a missing camera and a camera without zoom support; the
        // volume handlers test for it.
        int maxZoom = -1;
        if (null != camera) {
            // Also refreshes the shared mParameters as a side effect.
            mParameters = camera.getParameters();
            if (mParameters.isZoomSupported()) {
                maxZoom = mParameters.getMaxZoom();
            }
        }
        return maxZoom;
    }

    /**
     * 改变焦点范围
     *
     * @param zoom:变焦范围
     */
    private void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        // Fresh parameters are read so only the zoom value changes.
        mParameters = camera.getParameters();
        if (!mParameters.isZoomSupported()) {
            return;
        }
        mParameters.setZoom(zoom);
        camera.setParameters(mParameters);
    }

    /**
     * Used by tap-to-focus: the lock is released after each attempt, and the indicator shows
     * success or failure.
     */
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            camera.cancelAutoFocus();
            if (success) {
                mFocusImageView.onFocusSuccess();
            } else {
                mFocusImageView.onFocusFailed();
            }
        }

    };

    protected void onFocus(Point point, AutoFocusCallback autoFocusCallback) {
        if (camera == null) {
            return;
        }
        // Cancels any focus still running so the new request starts at once.
        camera.cancelAutoFocus();
        mParameters = camera.getParameters();
        // Cameras that accept no focus areas get a plain autofocus with the same callback.
        if (mParameters.getMaxNumFocusAreas() <= 0) {
            camera.autoFocus(autoFocusCallback);
            return;
        }

        List<Area> areas = new ArrayList<Camera.Area>();
        int left = point.x - 300;
        int top = point.y - 300;
        int right = point.x + 300;
        int bottom = point.y + 300;
        // 聚焦区域取整个画面
        areas.add(new Camera.Area(new Rect(-1000, -1000, 1000, 1000), 100));
        mParameters.setFocusAreas(areas);
        // Rejected parameters are printed and skipped; autofocus still runs with the settings the
        // camera already had.
        try {
            camera.setParameters(mParameters);
        } catch (Exception e) {
            // Ignore
            e.printStackTrace();
        }

        camera.autoFocus(autoFocusCallback);
    }

    private boolean focus(AutoFocusCallback autoFocusCallback) {
        boolean result = true;
        try {
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            // Ignore
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 设置所有按钮是否可点击
     */
    private void setAllButtonClickable(boolean clickable) {
        // The capture button is absent from this list, so it stays clickable while the others are
        // locked.
        closeBtn.setClickable(clickable);
        ratioBtn.setClickable(clickable);
        delayBtn.setClickable(clickable);
        flashBtn.setClickable(clickable);
        switchBtn.setClickable(clickable);
        albumRIV.setClickable(clickable);
        filterBtn.setClickable(clickable);
        videoBtn.setClickable(clickable);

    }

    /**
     * Set just after each takePicture and cleared by message 0 or by onResume.
     */
    private boolean isTakingPhoto = false;

    @Override
    public void onResume() {
        // Resets the locks on each resume, which also recovers from a capture whose save never
        // posted message 0.
        setAllButtonClickable(true);
        isTakingPhoto = false;
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only gallery picks are handled; results from the video recorder fall through.
        if(requestCode == albumRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // file类型的uri先转换为媒体库的uri
            String scheme = selectedImage.getScheme();
            // A file URI is first mapped to its media store content URI so the DATA query below
            // can resolve it.
            if (scheme.equals("file")) {
                selectedImage = getFileUri(selectedImage);
            }

            String[] proj = {MediaStore.Images.Media.DATA};

            // 查询媒体库中图片的路径
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, proj, null, null, null);

            cursor.moveToFirst();
            // 根据列索引获取图片路径
            String path = cursor.getString(cursor.getColumnIndex(proj[0]));

            File file = new File(path);
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_VIEW);
            // Opens the picked image in a viewer through a file URI built from that path.
            intent2.setDataAndType(Uri.fromFile(file), "image/*");

            startActivity(intent2);
            cursor.close();
        }
    }

    /**
     * 将file类型的Uri转换为媒体库中对应的content类型Uri
     *
     * @param uri
     * @return 找到时返回content类型的Uri，否则返回原Uri
     */
    public Uri getFileUri(Uri uri) {
        if (uri.getScheme().equals("file")) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getActivity().getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection "(_data=?)" with the decoded path as its one argument.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int imageId = 0;
                // If several rows match, the id from the last one is kept.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);

                    // set image id
                    imageId = cur.getInt(index);
                }
                cur.close();
                // An id of 0 means no match was found, so the original file URI is returned.
                if (imageId != 0) {
                    // Appends the id to the external images content URI, for example id 42 gives
                    // .../images/media/42.
                    Uri uri_temp = Uri
                            .parse("content://media/external/images/media/"
                                    + imageId);
                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }
        }
        return uri;
    }


}
