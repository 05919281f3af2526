/* Stand-in for TuSDK's helper: the activity it works from, and showing a fragment full screen. */
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    public void presentModalNavigationActivity(final TuFragment fragment) {
        new TuSdkComponent(activity, null) {
            @Override
            protected android.view.View createView(TuComponentActivity host) {
                host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
                return null;
            }
        }.showComponent();
    }
}
