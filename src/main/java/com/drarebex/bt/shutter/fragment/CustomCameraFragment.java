/*
 * TuSDK camera fragment subclass that keeps the parent's view loading and exposes its custom
 * layout resource through a static getter.
 */
package com.drarebex.bt.shutter.fragment;

import android.view.ViewGroup;

import com.drarebex.bt.shutter.R;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class CustomCameraFragment extends TuCameraFragment {
    @Override
    protected void loadView(ViewGroup viewGroup) {
        super.loadView(viewGroup);
    }

    public static int getLayoutId() {
        return R.layout.custom_camera_fragment_layout;
    }

}
