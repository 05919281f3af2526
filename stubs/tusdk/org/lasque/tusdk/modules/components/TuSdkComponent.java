/*
 * Stand-in for TuSDK's component base. showComponent opens TuComponentActivity, which shows the
 * component's plain view; finish hands the result to the delegate.
 */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {
    static TuSdkComponent showing;

    protected final Activity activity;
    private final TuSdkComponentDelegate delegate;
    private boolean autoDismiss;
    protected TuComponentActivity host;

    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public void showComponent() {
        showing = this;
        activity.startActivity(new Intent(activity, TuComponentActivity.class));
    }

    /** The component's screen, built in the host activity; null when it adds its own content. */
    protected abstract View createView(TuComponentActivity host);

    protected void finish(TuSdkResult result) {
        if (autoDismiss) host.finish();
        if (delegate != null) delegate.onComponentFinished(result, null, null);
    }
}
