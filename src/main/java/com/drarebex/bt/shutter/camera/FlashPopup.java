/*
 * Builds a focusable popup around a vertical list. Each addAction appends an ActionItem and a
 * matching TextView row whose click closes the popup and passes that item and its position to the
 * listener. Rows keep the order in which they were added.
 */
package com.drarebex.bt.shutter.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarebex.bt.shutter.Utils.ActionItem;

import java.util.ArrayList;

/**
 * The flash menu: a popup listing its ActionItems; a tap reports the item and closes it.
 */
public class FlashPopup extends PopupWindow {
    private final Context mContext;
    private final LinearLayout list;
    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public FlashPopup(Context context, int width, int height) {
        super(width, height);
        mContext = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.DKGRAY);
        setContentView(list);
        // Being focusable and outside-touchable, with a background drawable set, a tap outside the
        // popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addAction(ActionItem action) {
        // Read before adding, so it equals the new item's index: the first item gets 0.
        final int position = mActionItems.size();
        mActionItems.add(action);
        TextView item = new TextView(mContext);
        item.setText(action.mTitle);
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER_VERTICAL);
        // The icon is drawn left of the title at its intrinsic size.
        item.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
        item.setOnClickListener(v -> {
            // The popup closes before the listener runs.
            dismiss();
            // The listener is read at click time, so it may be set after the items are added.
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onItemClick(mActionItems.get(position), position);
            }
        });
        list.addView(item);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }

    public void show(View anchor) {
        // Shown below the anchor view.
        showAsDropDown(anchor);
    }
}
