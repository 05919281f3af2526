/* Stand-in for TuSDK's settings: message hub, filter manager, SSL switch, app key. */
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.impl.view.widget.TuMessageHubInterface;

public class TuSdk {
    static boolean enableLog;
    static String appKey;
    static boolean useSSL = true;
    private static TuMessageHubInterface messageHub;

    public static void setUseSSL(boolean use) {
        useSSL = use;
    }

    public static void setMessageHub(TuMessageHubInterface hub) {
        messageHub = hub;
    }

    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        delegate.onFilterManagerInited(FilterManager.shared());
    }
}
