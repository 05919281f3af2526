/*
 * Extends the CameraKit camera view with fixed-step zoom helpers that feed the library's onZoom
 * hook, logging each call before passing it on.
 */
package com.drarebex.bt.shutter.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.wonderkiln.camerakit.CameraView;

public class MyCameraView extends CameraView {

    public MyCameraView(@NonNull Context context) {
        super(context);
    }

    public MyCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * zoomIn passes a factor of 1.2 and zoomOff passes 0.8, and both mark the change as coming
     * from the user.
     */
    public void zoomIn(){
      onZoom(1.2f,true);
    }
    public void zoomOff(){
        onZoom(0.8f,true);
    }

    /**
     * Only logs here; the zoom change itself is left to CameraView.onZoom.
     */
    @Override
    protected void onZoom(float difference, boolean fromUser) {
        Log.e("test","CameraView called onZoom , mCameraImpl modifyZoom:"+(difference-1)*0.8f+1.0f);
        super.onZoom(difference, fromUser);
    }
}
