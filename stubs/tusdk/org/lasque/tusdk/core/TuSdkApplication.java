/*
 * Stand-in for the TuSDK image SDK (a renderer; not served by any registry). The application base
 * class: it keeps the app key as given and the log switch.
 */
package org.lasque.tusdk.core;

import android.app.Application;
import android.content.Context;

public class TuSdkApplication extends Application {
    public void setEnableLog(boolean enable) {
        TuSdk.enableLog = enable;
    }

    public void initPreLoader(Context context, String appKey) {
        TuSdk.appKey = appKey;
    }
}
