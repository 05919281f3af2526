/*
 * Abstract sample entry that pairs a group type and an int title resource with a TuSDK helper
 * component; each subclass decides what showSample does with the given activity.
 */
package com.drarebex.bt.shutter.camera;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public abstract class SampleBase {
    public TuSdkHelperComponent componentHelper;

    public SampleBase(SampleGroup.GroupType groupId, int titleResId) {
        this.groupId = groupId;
        this.titleResId = titleResId;
    }

    public SampleGroup.GroupType groupId;

    public int titleResId;

    public abstract void showSample(Activity sampleListView);
}
