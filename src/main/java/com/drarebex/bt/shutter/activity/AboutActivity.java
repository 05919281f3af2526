/*
 * Shows the app name with the installed version name, and closes on the return button.
 */
package com.drarebex.bt.shutter.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;

/**
 * About screen: the app's name and version, and a way back.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Stays empty if the package lookup fails, leaving the name followed by a space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_Version)).setText(getString(R.string.app_name) + " " + version);
        // Finishing returns to the screen that opened this one.
        findViewById(R.id.btn_AboutReturn).setOnClickListener(v -> finish());
    }
}
