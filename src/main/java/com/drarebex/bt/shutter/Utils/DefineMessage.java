/*
 * Implements the TuSdk message-hub interface so the SDK can route its user messages here. Only the
 * string toast overload does anything, passing the text to TuProgressHub.showToast. Every other
 * method has an empty body, so those calls are dropped.
 */
package com.drarebex.bt.shutter.Utils;

import android.content.Context;

import org.lasque.tusdk.impl.view.widget.TuMessageHubInterface;
import org.lasque.tusdk.impl.view.widget.TuProgressHub;

public class DefineMessage implements TuMessageHubInterface {

    @Override
    public void showToast(Context context, int textId) {

    }

    @Override
    public void showToast(Context context, String text) {
        // Any exception from the hub is printed and swallowed, so a failed toast never reaches the
        // caller.
        try {
            TuProgressHub.showToast(context, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(Context context, String text) {

    }

    @Override
    public void showError(Context context, int textId) {

    }

    @Override
    public void showSuccess(Context context, String text) {

    }

    @Override
    public void showSuccess(Context context, int textId) {

    }

    @Override
    public void setStatus(Context context, String text) {

    }

    @Override
    public void setStatus(Context context, int textId) {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void dismissRightNow() {

    }
}
