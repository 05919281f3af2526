/*
 * Registers this sample's camera screen: showSample builds a component helper on the given
 * activity, prepares a MyCameraFragment with its layout, hooks the close callback and presents the
 * fragment modally.
 */
package com.drarebex.bt.shutter.camera;

import android.app.Activity;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.fragment.MyCameraFragment;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 滤镜相机 示例：以 MyCameraFragment 的布局打开相机，变焦相机的关闭按钮同时关闭它
 */
public class CameraComponentSample extends SampleBase {
    public CameraComponentSample() {
        super(SampleGroup.GroupType.ComponentSample, R.string.sample_CameraComponent);
    }

    @Override
    public void showSample(Activity activity) {
        // A null activity does nothing.
        if (activity == null) return;
        componentHelper = new TuSdkHelperComponent(activity);
        final MyCameraFragment fragment = new MyCameraFragment();
        // The layout is set before the fragment is presented.
        fragment.setRootViewLayoutId(MyCameraFragment.getLayoutId());
        CustomCameraFragment.setCloseTuCamera(new CustomCameraFragment.CloseTuCamera() {
            @Override
            public void closeTuCamera() {
                // getActivity is checked because the fragment may already be detached when the
                // callback runs.
                if (fragment.getActivity() != null) fragment.getActivity().finish();
            }
        });
        componentHelper.presentModalNavigationActivity(fragment);
    }
}
