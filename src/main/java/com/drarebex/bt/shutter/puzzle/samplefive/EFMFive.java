package com.drarebex.bt.shutter.puzzle.samplefive;

import com.drarebex.bt.shutter.R;

/**
 * Five-picture puzzle screen using efragment_five; the rest is EFMTwo's.
 */
public class EFMFive extends EFMTwo {

    @Override
    protected int layoutId() {
        return R.layout.efragment_five;
    }

    @Override
    protected String extraName() {
        return "EFMFive";
    }
}
