/*
 * Receives key-event broadcasts. It aborts the broadcast so lower-priority receivers don't get it,
 * then only prints a line when a volume key is released.
 */
package com.drarebex.bt.shutter.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class VideoReceiver extends BroadcastReceiver {  
    @Override  
    public void onReceive(Context context, Intent intent) {  
        abortBroadcast(); 
        
        KeyEvent event = intent  
                .getParcelableExtra(Intent.EXTRA_KEY_EVENT);  
        // Only the key's release counts, so each press is handled once.
        if ( event.getAction() == KeyEvent.ACTION_UP ) {  
               switch ( event.getKeyCode() ) {  
               case KeyEvent.KEYCODE_VOLUME_UP:  
               case KeyEvent.KEYCODE_VOLUME_DOWN:  
            	   System.out.println("广播里的3");
                   break;  
               default:
                   break;
               }  
        }  
    }
}
