/* Stand-in for TuSDK's message hub interface, which the app implements (DefineMessage). */
package org.lasque.tusdk.impl.view.widget;

import android.content.Context;

public interface TuMessageHubInterface {
    void showToast(Context context, int textId);

    void showToast(Context context, String text);

    void showError(Context context, String text);

    void showError(Context context, int textId);

    void showSuccess(Context context, String text);

    void showSuccess(Context context, int textId);

    void setStatus(Context context, String text);

    void setStatus(Context context, int textId);

    void dismiss();

    void dismissRightNow();
}
