/*
 * Extends the TuSDK camera fragment with a circular menu of filter groups and a scrolling filter
 * strip. loadView finds the three views once and wires the menu and strip callbacks back to this
 * fragment. onItemSelected shows the group name and, for some groups, fills the strip. Most
 * choices restart a delayed message 0, which hides the name label and the strip, so these controls
 * disappear after a pause with no selection.
 */
package com.drarebex.bt.shutter.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.View.circlemenu.CircleLayout;
import com.drarebex.bt.shutter.View.circlemenu.FilterScrollerView;
import com.drarebex.bt.shutter.model.circlemenu.FilterConstants;
import com.drarebex.bt.shutter.model.circlemenu.MyFilterBean;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class MyCameraFragment extends TuCameraFragment implements CircleLayout.OnItemSelectedListener {

    private CircleLayout circleMenu;
    private TextView tvFilterGroupName;
    private FilterScrollerView filterScrollerView;

    /**
     * Only message 0 is handled; each pending 0 is removed before a new delayed send, so only the
     * latest timer fires.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0)
            {
                tvFilterGroupName.setVisibility(View.GONE);
                filterScrollerView.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void loadView(ViewGroup viewGroup) {
        super.loadView(viewGroup);

        // The null checks stop repeated loadView calls from fetching views or attaching listeners
        // again; if the menu is already set, this only logs.
        if (circleMenu == null) {
            circleMenu = (CircleLayout) getViewById(R.id.main_circle_layout);
            if (null != circleMenu) {
                circleMenu.setOnItemSelectedListener(this);
            }
        } else {
            Log.e("test", "circleMenu not Null");
        }

        if(tvFilterGroupName == null)
        {
            tvFilterGroupName = (TextView) getViewById(R.id.tv_filter_group_name);
        }

        if(filterScrollerView == null)
        {
            filterScrollerView = (FilterScrollerView)getViewById(R.id.filter_scroller_view);
            if (null != filterScrollerView) {
                filterScrollerView.setOnSelectListener(new FilterScrollerView.OnSelectListener() {
                    @Override
                    public void onSelect(MyFilterBean filterBean) {
                        // The chosen filter is applied by name through the parent's
                        // handleSwitchFilter.
                        handleSwitchFilter(filterBean.getFilterName());
                        //重新计时再隐藏
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessageDelayed(0,5000);
                    }
                });
                //重新计时再隐藏
                mHandler.removeMessages(0);
                // The first hide comes after 500 ms, which is shorter than the 5000 ms used after
                // a selection.
                mHandler.sendEmptyMessageDelayed(0,500);
            }
        }
    }

    public static int getLayoutId() {
        return R.layout.custom_camera_fragment_layout;
    }

    @Override
    public void onItemSelected(View view, int index, long id, String name) {
        // This relies on loadView having found both the label and the strip; the text is set
        // before the switch, so the label holds the menu item's name for every index.
        tvFilterGroupName.setText(name);
        switch (index) {
            // Index 0 resets to the Normal filter and hides the strip.
            case 0:
                tvFilterGroupName.setVisibility(View.VISIBLE);
                filterScrollerView.setVisibility(View.GONE);
                handleSwitchFilter("Normal");
                //重新计时再隐藏
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0,5000);

                break;
            case 1:
                tvFilterGroupName.setVisibility(View.VISIBLE);
                filterScrollerView.setVisibility(View.VISIBLE);
                filterScrollerView.setData(FilterConstants.sceneryFilterGroup);
                //重新计时再隐藏
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0,5000);
                break;
            // Index 2 opens the parent's own filter UI and starts no hide timer, so the label
            // stays until another message 0 arrives.
            case 2:
                tvFilterGroupName.setVisibility(View.VISIBLE);
                filterScrollerView.setVisibility(View.GONE);
                super.handleFilterButton();
                break;
            case 3:
                tvFilterGroupName.setVisibility(View.VISIBLE);
                filterScrollerView.setVisibility(View.VISIBLE);
                filterScrollerView.setData(FilterConstants.stillFilterGroup);
                //重新计时再隐藏
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0,5000);
                break;
            case 4:
                tvFilterGroupName.setVisibility(View.VISIBLE);
                filterScrollerView.setVisibility(View.VISIBLE);
                filterScrollerView.setData(FilterConstants.beautyFilterGroup);
                //重新计时再隐藏
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0,5000);
                break;
            // Other indexes only change the label text and leave visibility as it was.
            default:
                break;
        }
    }


}
