/*
 * A fragment that inflates no layout of its own and returns whatever getView() yields at creation
 * time.
 */
package com.drarebex.bt.shutter.puzzle.samplethree;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CFMSix extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getView();
    }
}
