package com.drarebex.bt.shutter.puzzle.samplefive;

import com.drarebex.bt.shutter.R;

/**
 * Five-picture puzzle screen using efragment_three; the rest is EFMTwo's.
 */
public class EFMThree extends EFMTwo {

    @Override
    protected int layoutId() {
        return R.layout.efragment_three;
    }

    @Override
    protected String extraName() {
        return "EFMThree";
    }
}
