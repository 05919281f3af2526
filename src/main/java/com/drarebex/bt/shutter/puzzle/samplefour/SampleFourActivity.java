/*
 * Hosts the DFM picture fragments in R.id.content, starting with DFMOne, and lets taps on the
 * thumbnails switch between them. onCreate wires five thumbnails and the Album label to this
 * activity as their click listener. onClick builds a new fragment for the tapped id in a new
 * transaction and commits it, while Album finishes the activity.
 */
package com.drarebex.bt.shutter.puzzle.samplefour;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;

public class SampleFourActivity extends Activity implements View.OnClickListener {

    private ImageView divOne;
    private ImageView divTwo;
    private ImageView divthree;
    private ImageView divfour;
    private ImageView divFive;
    private ImageView divSix;
    private TextView dtvAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before any fragment is added, because DFMOne finds
        // tv_Save and both bars through the activity in its onCreateView.
        setContentView(R.layout.four_sample);
        divOne = (ImageView)findViewById(R.id.d_Wall_One);
        divTwo = (ImageView) findViewById(R.id.d_Wall_Two);
        divthree = (ImageView) findViewById(R.id.d_Wall_Three);
        divfour = (ImageView) findViewById(R.id.d_Wall_Four);
        divSix = (ImageView) findViewById(R.id.d_Wall_Six);
        dtvAlbum = (TextView) findViewById(R.id.tv_Album);
        divOne.setOnClickListener(this);
        divTwo.setOnClickListener(this);
        divthree.setOnClickListener(this);
        divfour.setOnClickListener(this);
        divSix.setOnClickListener(this);
        dtvAlbum.setOnClickListener(this);
        // This runs on every onCreate, so each start or recreation shows a new DFMOne in
        // R.id.content.
        DFMOne dfmOne = new DFMOne();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, dfmOne);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A new fragment is built on every tap, and it takes over the Save label's listener once
        // its view is created.
        switch (v.getId()) {
            case R.id.d_Wall_One:
                DFMOne dfmOne = new DFMOne();
                fragmentTransaction.replace(R.id.content, dfmOne);
                break;
            case R.id.d_Wall_Two :
                DFMTwo dfmTwo = new DFMTwo();
                fragmentTransaction.replace(R.id.content, dfmTwo);
                break;
            case R.id.d_Wall_Three :
                DFMThree dfmThree = new DFMThree();
                fragmentTransaction.replace(R.id.content, dfmThree);
                break;
            case R.id.d_Wall_Four:
                DFMFour dfmFour = new DFMFour();
                fragmentTransaction.replace(R.id.content, dfmFour);
                break;
            case R.id.d_Wall_Six:
                DFMSix dfmSix = new DFMSix();
                fragmentTransaction.replace(R.id.content, dfmSix);
                break;
            // Album finishes the activity without putting anything into the transaction.
            case R.id.tv_Album:
                finish();
                break;
            default:
                break;
        }
        // The commit runs for every id, including Album and unmatched ids, where the transaction
        // is empty.
        fragmentTransaction.commit();
    }
}
