/*
 * Hosts the puzzle layouts as swappable fragments in R.id.content. onCreate shows CFMOne, and taps
 * on the four wall images replace it with CFMOne, CFMTwo, CFMThree or CFMFour. The album text
 * closes the activity.
 */
package com.drarebex.bt.shutter.puzzle.samplethree;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;

public class SampleThreeActivity extends Activity implements View.OnClickListener{
    private ImageView civOne, civTwo, civthree, civfour, civFive, civSix;
    private TextView ctvAlbum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.three_sample);
        civOne = (ImageView) findViewById(R.id.c_Wall_One);
        civTwo = (ImageView) findViewById(R.id.c_Wall_Two);
        civthree = (ImageView) findViewById(R.id.c_Wall_Three);
        civfour = (ImageView) findViewById(R.id.c_Wall_Four);
        ctvAlbum = (TextView) findViewById(R.id.tv_Album);
        civOne.setOnClickListener(this);
        civTwo.setOnClickListener(this);
        civthree.setOnClickListener(this);
        civfour.setOnClickListener(this);
        ctvAlbum.setOnClickListener(this);
        // replace removes whatever fragment already sits in R.id.content, including one the
        // framework restored, so the screen always opens on a fresh CFMOne.
        CFMOne one = new CFMOne();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, one);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fManager = getFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();

        // Each tap builds a new fragment instance, so its images load again and any state of the
        // previous one is dropped.
        switch (v.getId()) {
            case R.id.c_Wall_One:
                CFMOne one = new CFMOne();
                fTransaction.replace(R.id.content, one);
                break;
            case R.id.c_Wall_Two:
                CFMTwo two = new CFMTwo();
                fTransaction.replace(R.id.content, two);
                break;
            case R.id.c_Wall_Three:
                CFMThree three = new CFMThree();
                fTransaction.replace(R.id.content, three);
                break;
            case R.id.c_Wall_Four:
                CFMFour four = new CFMFour();
                fTransaction.replace(R.id.content, four);
                break;
            // Finishes without adding anything; the empty transaction below is still committed.
            case R.id.tv_Album:
                finish();
                break;
            default:
                break;
        }
        fTransaction.commit();
    }

}
