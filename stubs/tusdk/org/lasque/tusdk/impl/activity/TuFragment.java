/* Stand-in for TuSDK's fragment base: inflates the root layout it is given. */
package org.lasque.tusdk.impl.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TuFragment extends Fragment {
    private int rootViewLayoutId;
    private ViewGroup rootView;

    public void setRootViewLayoutId(int layoutId) {
        rootViewLayoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(rootViewLayoutId, container, false);
        loadView(rootView);
        return rootView;
    }

    protected void loadView(ViewGroup viewGroup) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }
}
