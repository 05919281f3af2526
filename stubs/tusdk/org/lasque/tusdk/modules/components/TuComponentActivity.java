/* Stand-in for TuSDK's component screen: shows the view of the component being shown. */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class TuComponentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TuSdkComponent component = TuSdkComponent.showing;
        component.host = this;
        View view = component.createView(this);
        if (view != null) setContentView(view);
    }
}
