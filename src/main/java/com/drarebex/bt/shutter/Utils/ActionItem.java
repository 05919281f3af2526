package com.drarebex.bt.shutter.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a popup menu: a title and its icon.
 */
public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId, null);
    }
}
