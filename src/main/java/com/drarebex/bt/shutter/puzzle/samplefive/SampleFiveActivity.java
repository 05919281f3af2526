/*
 * Shows a screen of six thumbnails and an Album label, and swaps the fragment in R.id.content to
 * match the thumbnail tapped. onCreate sets EFMOne as the first fragment and makes this activity
 * the click listener for all seven views. onClick opens one fragment transaction per tap, fills it
 * according to the view id and commits it. The Album label ends the activity instead of swapping
 * fragments.
 */
package com.drarebex.bt.shutter.puzzle.samplefive;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;

public class SampleFiveActivity extends Activity implements View.OnClickListener {

    private ImageView eivOne;
    private ImageView eivTwo;
    private ImageView eivthree;
    private ImageView eivfour;
    private ImageView eivFive;
    private ImageView eivSix;
    private TextView etvAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.five_sample);
        // Layout five_sample must contain all seven ids; if one is missing, its field stays null
        // and its setOnClickListener call below throws.
        eivOne = (ImageView)findViewById(R.id.e_Wall_One);
        eivTwo = (ImageView) findViewById(R.id.e_Wall_Two);
        eivthree = (ImageView) findViewById(R.id.e_Wall_Three);
        eivfour = (ImageView) findViewById(R.id.e_Wall_Four);
        eivFive = (ImageView) findViewById(R.id.e_Wall_Five);
        eivSix = (ImageView) findViewById(R.id.e_Wall_Six);
        etvAlbum = (TextView) findViewById(R.id.tv_Album);
        eivOne.setOnClickListener(this);
        eivTwo.setOnClickListener(this);
        eivthree.setOnClickListener(this);
        eivfour.setOnClickListener(this);
        eivFive.setOnClickListener(this);
        eivSix.setOnClickListener(this);
        etvAlbum.setOnClickListener(this);
        // This runs on every onCreate, so a recreated activity also starts from a new EFMOne,
        // replacing whatever R.id.content held.
        EFMOne efmOne = new EFMOne();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, efmOne);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each case builds a new fragment instance, so going back to a thumbnail that was already
        // shown starts that fragment afresh instead of reusing the earlier one.
        switch (v.getId()) {
            case R.id.e_Wall_One:
                EFMOne efmOne = new EFMOne();
                fragmentTransaction.replace(R.id.content, efmOne);
                break;
            case R.id.e_Wall_Two :
                EFMTwo efmTwo = new EFMTwo();
                fragmentTransaction.replace(R.id.content, efmTwo);
                break;
            case R.id.e_Wall_Three :
                EFMThree efmThree = new EFMThree();
                fragmentTransaction.replace(R.id.content, efmThree);
                break;
            case R.id.e_Wall_Four:
                EFMFour efmFour = new EFMFour();
                fragmentTransaction.replace(R.id.content, efmFour);
                break;
            case R.id.e_Wall_Five:
                EFMFive efmFive = new EFMFive();
                fragmentTransaction.replace(R.id.content, efmFive);
                break;
            case R.id.e_Wall_Six:
                EFMSix efmSix = new EFMSix();
                fragmentTransaction.replace(R.id.content, efmSix);
                break;
            // Album ends the activity and adds nothing to the transaction.
            case R.id.tv_Album:
                finish();
                break;
            default:
                break;
        }
        // The commit runs on every path, including Album and unknown ids, where the transaction is
        // empty.
        fragmentTransaction.commit();
    }
}
