/*
 * Activity that only inflates the video preview layout and has no logic of its own.
 */
package com.drarebex.bt.shutter.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drarebex.bt.shutter.R;

public class VideoPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
    }
}
