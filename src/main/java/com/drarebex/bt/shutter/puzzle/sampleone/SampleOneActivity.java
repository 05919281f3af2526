/*
 * Hosts a set of puzzle fragments in the container R.id.content, with one thumbnail for each
 * fragment class and an album text that closes the screen. onCreate wires all seven click
 * listeners and shows AFMOne at the start. Each thumbnail tap replaces the shown fragment with a
 * new instance, whose onCreateView loads the picture again and takes over the activity's Save
 * text.
 */
package com.drarebex.bt.shutter.puzzle.sampleone;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;

public class SampleOneActivity extends Activity implements View.OnClickListener {

    private TextView atvAlbun;
    private ImageView aivOne,aivTwo,aivthree,aivfour,aivFive,aivSix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_sample);

        aivOne = (ImageView) findViewById(R.id.a_Wall_One);
        aivTwo = (ImageView) findViewById(R.id.a_Wall_Two);
        aivthree = (ImageView) findViewById(R.id.a_Wall_Three);
        aivfour = (ImageView) findViewById(R.id.a_Wall_Four);
        aivFive = (ImageView) findViewById(R.id.a_Wall_Five);
        aivSix = (ImageView) findViewById(R.id.a_Wall_Six);
        atvAlbun = (TextView) findViewById(R.id.tv_Album);


        aivOne.setOnClickListener(this);
        aivTwo.setOnClickListener(this);
        aivthree.setOnClickListener(this);
        aivfour.setOnClickListener(this);
        aivFive.setOnClickListener(this);
        aivSix.setOnClickListener(this);
        atvAlbun.setOnClickListener(this);

//      默认显示第一个Fragment
        AFMOne afMOne = new AFMOne();
        // replace, not add, so only one fragment sits in the container.
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.content,afMOne);
        beginTransaction.commit();
    }
    @Override
    public void onClick(View v) {
        // The transaction is begun before the switch, so each branch adds at most one replace and
        // the single commit below applies it.
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        // An id not listed here commits a transaction that has no operations, which changes
        // nothing.
        switch (v.getId()) {
            case R.id.a_Wall_One: {
                AFMOne afMOne = new AFMOne();
                beginTransaction.replace(R.id.content,afMOne);
                break;
            }
            case R.id.a_Wall_Two: {
                AFMTwo afMTwo = new AFMTwo();
                beginTransaction.replace(R.id.content, afMTwo);
                break;
            }
            case R.id.a_Wall_Three: {
                AFMThree afMThree = new AFMThree();
                beginTransaction.replace(R.id.content, afMThree);
                break;
            }
            case R.id.a_Wall_Four: {
                AFMFour afMFour = new AFMFour();
                beginTransaction.replace(R.id.content, afMFour);
                break;
            }
            case R.id.a_Wall_Five: {
                AFMFive afMFive = new AFMFive();
                beginTransaction.replace(R.id.content, afMFive);
                break;
            }
            case R.id.a_Wall_Six: {
                AFMSix afMSix = new AFMSix();
                beginTransaction.replace(R.id.content, afMSix);
                break;
            }
            // This last case has no break, so control leaves the switch and commits an empty
            // transaction after finish().
            case R.id.tv_Album: {
                finish();
            }
        }
        beginTransaction.commit();
    }


}
