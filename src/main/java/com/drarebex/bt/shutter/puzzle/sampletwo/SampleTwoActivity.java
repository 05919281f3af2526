/*
 * Hosts the collage layouts: six thumbnails each swap a different layout fragment into
 * R.id.content, and the album text closes the screen. onCreate wires every thumbnail and the album
 * text to the one onClick handler and shows the first layout. Each fragment reads the photos from
 * this activity's intent and takes over its Save button.
 */
package com.drarebex.bt.shutter.puzzle.sampletwo;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;

public class SampleTwoActivity extends Activity implements View.OnClickListener {
    private ImageView bivOne, bivTwo, bivthree, bivfour, bivFive, bivSix;
    private TextView btvAlbum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_sample);
        bivOne = (ImageView) findViewById(R.id.b_Wall_One);
        bivTwo = (ImageView) findViewById(R.id.b_Wall_Two);
        bivthree = (ImageView) findViewById(R.id.b_Wall_Three);
        bivfour = (ImageView) findViewById(R.id.b_Wall_Four);
        bivFive = (ImageView) findViewById(R.id.b_Wall_Five);
        bivSix = (ImageView) findViewById(R.id.b_Wall_Six);
        btvAlbum = (TextView) findViewById(R.id.tv_Album);
        bivOne.setOnClickListener(this);
        bivTwo.setOnClickListener(this);
        bivthree.setOnClickListener(this);
        bivfour.setOnClickListener(this);
        bivFive.setOnClickListener(this);
        bivSix.setOnClickListener(this);
        btvAlbum.setOnClickListener(this);
        // The first layout is shown as soon as the activity is created, so the content area is
        // never empty. This also runs again whenever onCreate runs again.
        BFMOne fragment_one = new BFMOne();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment_one);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click. For tv_Album nothing is added to it, so the
        // commit below is empty and finish closes the activity.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.b_Wall_One:
                // Every click builds a fresh fragment, even for the layout already shown, which
                // reloads both pictures and re-registers the Save button on the new instance.
                fragmentTransaction.replace(R.id.content, new BFMOne());
                break;
            case R.id.b_Wall_Two:
                fragmentTransaction.replace(R.id.content, new BFMTwo());
                break;
            case R.id.b_Wall_Three:
                fragmentTransaction.replace(R.id.content, new BFMThree());
                break;
            case R.id.b_Wall_Four:
                fragmentTransaction.replace(R.id.content, new BFMFour());
                break;
            case R.id.b_Wall_Five:
                fragmentTransaction.replace(R.id.content, new BFMFive());
                break;
            case R.id.b_Wall_Six:
                fragmentTransaction.replace(R.id.content, new BFMSix());
                break;
            case R.id.tv_Album:
                finish();
                break;
        }
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // stepping through earlier layouts.
        fragmentTransaction.commit();
    }
}
