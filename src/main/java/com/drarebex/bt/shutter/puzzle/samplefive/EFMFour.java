package com.drarebex.bt.shutter.puzzle.samplefive;

import com.drarebex.bt.shutter.R;

/**
 * Five-picture puzzle screen using efragment_four; the rest is EFMTwo's.
 */
public class EFMFour extends EFMTwo {

    @Override
    protected int layoutId() {
        return R.layout.efragment_four;
    }

    @Override
    protected String extraName() {
        return "EFMFour";
    }
}
