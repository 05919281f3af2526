/*
 * A SampleBase whose showSample does nothing, and which holds an activity class reference in a
 * public field.
 */
package com.drarebex.bt.shutter.camera;

import android.app.Activity;

public class SampleActivityBase extends SampleBase {
    public SampleActivityBase(SampleGroup.GroupType groupId, int titleResId) {
        super(groupId, titleResId);
    }

    public Class<?> activityClazz;

    @Override
    public void showSample(final Activity sampleListView) {
    }
}
