/*
 * Reports whether the device is online by asking the system connectivity service for the active
 * network and checking that it is connected.
 */
package com.drarebex.bt.shutter.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper
{

    public static boolean IsHaveInternet(final Context context)
    {
        try
        {
            ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            NetworkInfo info = manger.getActiveNetworkInfo();
            return (info != null && info.isConnected());
        }
        catch (Exception e)
        {
            // Any exception raised while querying is treated as having no connection.
            return false;
        }
    }
}
