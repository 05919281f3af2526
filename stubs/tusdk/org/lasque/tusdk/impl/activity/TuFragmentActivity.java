/*
 * Stand-in for TuSDK's activity base: onCreate calls initActivity(), shows the layout given to
 * setRootView, then initView().
 */
package org.lasque.tusdk.impl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class TuFragmentActivity extends Activity {
    private int rootViewLayoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        if (rootViewLayoutId != 0) {
            setContentView(rootViewLayoutId);
        }
        initView();
    }

    protected void initActivity() {
    }

    protected void initView() {
    }

    protected void setRootView(int layoutId, int animation) {
        rootViewLayoutId = layoutId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }
}
