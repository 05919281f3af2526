/*
 * Two one-line helpers that build and immediately show an Android Toast with the given text, using
 * the short or the long duration.
 */
package com.drarebex.bt.shutter.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void shortToast(Context context,String info){
        Toast.makeText(context,info, Toast.LENGTH_SHORT).show();
    }

    public static void LongToast(Context context,String info){
        Toast.makeText(context,info,Toast.LENGTH_LONG).show();
    }

}
