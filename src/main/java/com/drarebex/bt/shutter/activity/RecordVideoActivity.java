/*
 * Full-screen video recorder built on a CameraKit CameraView, which runs between onResume and
 * onPause. A button or the 4 key toggles recording, a button or the 3 key flips between front and
 * back camera, and the volume keys zoom. isRecordingVideoFlag is the shared state that
 * startCaptureVideo and stopCaptureVideo keep in step with the UI: while recording, the flip and
 * photo buttons are disabled and an elapsed-time label ticks once per second. Finished clips
 * arrive in the listener's onVideo callback and are handed to FileUtil for saving.
 */
package com.drarebex.bt.shutter.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.FileUtil;
import com.drarebex.bt.shutter.camera.MyCameraView;
import com.wonderkiln.camerakit.CameraKit;
import com.wonderkiln.camerakit.CameraKitError;
import com.wonderkiln.camerakit.CameraKitEvent;
import com.wonderkiln.camerakit.CameraKitEventListener;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraKitVideo;
import com.wonderkiln.camerakit.CameraView;

public class RecordVideoActivity extends Activity implements View.OnClickListener {

    private static final int MSG_VIDEO_RECORD_TIME = 1;

    private CameraView cameraView;
    private ImageView ivRecordVideo,ivPhoto,ivChangeCamera;
    private TextView tvVideoTime;

    private boolean isRecordingVideoFlag;
    /**
     * Wall-clock start of the current recording in milliseconds, which the handler reads to
     * compute elapsed time.
     */
    private long recordVideoStartMills;

    /**
     * Created on the thread that constructs the activity, so it runs on the main looper and can
     * update tvVideoTime directly.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_VIDEO_RECORD_TIME){
                // Elapsed time is recomputed from the start time on each tick rather than counted,
                // so a delayed tick does not make the label drift.
                long delta = System.currentTimeMillis()-recordVideoStartMills;
                tvVideoTime.setText(FileUtil.convertMillsToMinSec(delta));
                // The message reschedules itself, so the ticker keeps running until
                // stopCaptureVideo removes the pending message.
                this.sendEmptyMessageDelayed(MSG_VIDEO_RECORD_TIME,1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isRecordingVideoFlag = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        cameraView = findViewById(R.id.cameraView);
        ivRecordVideo = findViewById(R.id.ivRecordVideo);
        ivPhoto = findViewById(R.id.ivPhoto);
        ivChangeCamera = findViewById(R.id.ivChangeCamera);
        tvVideoTime = findViewById(R.id.tvVideoTime);

        ivRecordVideo.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        ivChangeCamera.setOnClickListener(this);
        cameraView.addCameraKitListener(new CameraKitEventListener() {
            @Override
            public void onEvent(CameraKitEvent cameraKitEvent) {

            }

            @Override
            public void onError(CameraKitError cameraKitError) {

            }

            @Override
            public void onImage(CameraKitImage cameraKitImage) {

            }

            @Override
            public void onVideo(CameraKitVideo cameraKitVideo) {
                // Receives the finished clip; its file is passed to FileUtil with this activity as
                // the context.
                FileUtil.saveVideoToFile(cameraKitVideo.getVideoFile(),RecordVideoActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
    }

    @Override
    protected void onPause() {
        // Recording is stopped before the camera itself, so the timer message is removed and the
        // UI reset while the camera is still open.
        if(isRecordingVideoFlag){
            stopCaptureVideo();
        }
        cameraView.stop();
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key releases are handled here. Presses of the volume keys are taken too, so a zoom press
        // does not also change the volume; other presses reach super unchanged.
        if(event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)){
            return true;
        }
        if(event.getAction() == KeyEvent.ACTION_UP){
            switch(event.getKeyCode()){
                case KeyEvent.KEYCODE_VOLUME_UP:
                    ((MyCameraView) cameraView).zoomIn();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    ((MyCameraView) cameraView).zoomOff();
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_4:
                    if(isRecordingVideoFlag){
                        stopCaptureVideo();
                    } else {
                        startCaptureVideo();
                    }
                    // After toggling, the event also falls through to super, unlike the zoom and
                    // Enter cases, which return true.
                    break;
                case KeyEvent.KEYCODE_3:
                    // The flip button is disabled while recording, but this key path is not, so it
                    // has to end a running capture before flipping.
                    if(isRecordingVideoFlag){
                        stopCaptureVideo();
                    }
                    if(cameraView.getFacing() == CameraKit.Constants.FACING_BACK){
                        cameraView.setFacing(CameraKit.Constants.FACING_FRONT);
                    } else {
                        cameraView.setFacing(CameraKit.Constants.FACING_BACK);
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivRecordVideo:
                if(isRecordingVideoFlag){
                    stopCaptureVideo();
                } else {
                    startCaptureVideo();
                }
                break;
            case R.id.ivPhoto:
                finish();
                break;
            case R.id.ivChangeCamera:
                if(cameraView.getFacing() == CameraKit.Constants.FACING_BACK){
                    cameraView.setFacing(CameraKit.Constants.FACING_FRONT);
                } else {
                    cameraView.setFacing(CameraKit.Constants.FACING_BACK);
                }
                break;
        }
    }

    /**
     * Capture starts before the flag and UI change. The label is preset to 0:00, and the first
     * tick arrives 1000 ms after recordVideoStartMills.
     */
    private void startCaptureVideo(){
        cameraView.captureVideo();
        isRecordingVideoFlag = true;
        ivChangeCamera.setEnabled(false);
        ivChangeCamera.setColorFilter(Color.DKGRAY);
        ivPhoto.setEnabled(false);
        ivPhoto.setColorFilter(Color.DKGRAY);
        ivRecordVideo.setImageResource(R.drawable.img_stop_recording);
        tvVideoTime.setVisibility(View.VISIBLE);
        tvVideoTime.setText("0:00");
        recordVideoStartMills = System.currentTimeMillis();
        mHandler.sendEmptyMessageDelayed(MSG_VIDEO_RECORD_TIME,1000);
    }

    /**
     * Mirror of startCaptureVideo: it restores both buttons, hides the time label and cancels any
     * pending tick, which ends the handler loop.
     */
    private void stopCaptureVideo(){
        cameraView.stopVideo();
        isRecordingVideoFlag = false;
        ivChangeCamera.setEnabled(true);
        ivChangeCamera.setColorFilter(null);
        ivPhoto.setEnabled(true);
        ivPhoto.setColorFilter(null);
        ivRecordVideo.setImageResource(R.drawable.img_start_recording);
        tvVideoTime.setVisibility(View.GONE);
        mHandler.removeMessages(MSG_VIDEO_RECORD_TIME);
    }

}
