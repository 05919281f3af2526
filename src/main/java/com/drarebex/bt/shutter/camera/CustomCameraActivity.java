/*
 * Hosts a camera fragment and routes hardware keys to it: onCreate creates the fragment and puts
 * it in the layout's container, and dispatchKeyEvent then passes each key release to that
 * fragment's onKeyDown.
 */
package com.drarebex.bt.shutter.camera;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.drarebex.bt.shutter.R;

public class CustomCameraActivity extends FragmentActivity {

    CustomCameraFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customcameraactivity);

        android.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = new CustomCameraFragment();
        transaction.replace(R.id.customCameraFragment,fragment);
        transaction.commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e("test", "CustomCameraActivity dispatchKeyEvent Action:" + event.getAction() + "KeyCode:" + event.getKeyCode());
        // The instanceof test is true whenever fragment is non-null, which holds after onCreate,
        // so every key event is consumed here and super's default key handling does not run.
        if(fragment instanceof CustomCameraFragment)
        {
            if(event.getAction() == KeyEvent.ACTION_UP){
                fragment.onKeyDown(event.getKeyCode(),event);
            }

            return true;
        }
        else
        {
            return super.dispatchKeyEvent(event);
        }
    }

}
