/*
 * Stand-in for CameraKit's CameraView (the camera is a device, not rebuilt here): a FrameLayout
 * that keeps its facing and zoom; captureVideo starts a new file in the app's cache and stopVideo
 * finishes it and hands it to the listeners' onVideo.
 */
package com.wonderkiln.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<CameraKitEventListener> listeners = new ArrayList<>();
    private int facing = CameraKit.Constants.FACING_BACK;
    private float zoom = 1f;
    private File recording;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    /** The device's preview is not rebuilt: starting and stopping it has nothing to drive. */
    public void start() {
    }

    public void stop() {
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public float getZoom() {
        return zoom;
    }

    protected void onZoom(float difference, boolean fromUser) {
        zoom = Math.max(1f, zoom * difference);
    }

    public void captureVideo() {
        try {
            recording = File.createTempFile("camerakit_", ".mp4", getContext().getCacheDir());
        } catch (IOException e) {
            recording = null;
        }
    }

    public void stopVideo() {
        if (recording == null) return;
        CameraKitVideo video = new CameraKitVideo(recording);
        recording = null;
        for (CameraKitEventListener l : listeners) l.onVideo(video);
    }
}
