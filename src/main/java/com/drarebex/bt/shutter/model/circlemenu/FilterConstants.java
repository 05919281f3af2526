/*
 * Builds three named groups of filter entries plus one default entry. Each entry pairs a fixed
 * internal key with a display name that init looks up through the given Context. Until init has
 * run, the three groups are null, so callers must call it first. Each call to init replaces all
 * three lists with new ones, so a second call picks up the current locale's strings and drops any
 * entries that other code added in between.
 */
package com.drarebex.bt.shutter.model.circlemenu;

import android.content.Context;

import com.drarebex.bt.shutter.R;

import java.util.ArrayList;
import java.util.List;

public class FilterConstants {
    /**
     * These are public and mutable, and code elsewhere reads them directly; anything that reads
     * them before init gets null.
     */
    public static List<MyFilterBean> beautyFilterGroup,stillFilterGroup,sceneryFilterGroup;
    /**
     * This entry is built when the class loads, not in init, so it exists before any Context is
     * available. Its display name is a fixed literal rather than a string resource, so it does not
     * follow the device language.
     */
    public static MyFilterBean normalFilter = new MyFilterBean("Normal",  "自动");

    public static void init(Context mContext) {
        /*美肌滤镜*/
        beautyFilterGroup = new ArrayList<>();
        beautyFilterGroup.add( new MyFilterBean("SkinNature",mContext.getString(R.string.lsq_filter_SkinNature)));
        beautyFilterGroup.add( new MyFilterBean("SkinPink",mContext.getString(R.string.lsq_filter_SkinPink)));
        beautyFilterGroup.add( new MyFilterBean("SkinJelly",mContext.getString(R.string.lsq_filter_SkinJelly)));
        beautyFilterGroup.add( new MyFilterBean("SkinNoir",mContext.getString(R.string.lsq_filter_SkinNoir)));
        beautyFilterGroup.add( new MyFilterBean("SkinRuddy",mContext.getString(R.string.lsq_filter_SkinRuddy)));
        beautyFilterGroup.add( new MyFilterBean("SkinPowder",mContext.getString(R.string.lsq_filter_SkinPowder)));
        beautyFilterGroup.add( new MyFilterBean("SkinSugar",mContext.getString(R.string.lsq_filter_SkinSugar)));

        /*静物*/
        stillFilterGroup = new ArrayList<>();
        stillFilterGroup.add(new MyFilterBean("Bonnie",mContext.getString(R.string.lsq_filter_Bonnie)));
        stillFilterGroup.add(new MyFilterBean("Martin",mContext.getString(R.string.lsq_filter_Martin)));
        stillFilterGroup.add(new MyFilterBean("Elad",mContext.getString(R.string.lsq_filter_Elad)));
        stillFilterGroup.add(new MyFilterBean("Wolfgang",mContext.getString(R.string.lsq_filter_Wolfgang)));
        stillFilterGroup.add(new MyFilterBean("Nan",mContext.getString(R.string.lsq_filter_Nan)));
        stillFilterGroup.add(new MyFilterBean("Viviane",mContext.getString(R.string.lsq_filter_Viviane)));

        /*风景*/
        sceneryFilterGroup = new ArrayList<>();
        sceneryFilterGroup.add( new MyFilterBean("Spring",mContext.getString(R.string.lsq_filter_Spring)));
        sceneryFilterGroup.add( new MyFilterBean("Green",mContext.getString(R.string.lsq_filter_Green)));
        sceneryFilterGroup.add( new MyFilterBean("Summer",mContext.getString(R.string.lsq_filter_Summer)));
        sceneryFilterGroup.add( new MyFilterBean("Gorgeous",mContext.getString(R.string.lsq_filter_Gorgeous)));
        sceneryFilterGroup.add( new MyFilterBean("Autumn",mContext.getString(R.string.lsq_filter_Autumn)));
        sceneryFilterGroup.add( new MyFilterBean("Qiushi",mContext.getString(R.string.lsq_filter_Qiushi)));
        sceneryFilterGroup.add( new MyFilterBean("Winter",mContext.getString(R.string.lsq_filter_Winter)));
        sceneryFilterGroup.add( new MyFilterBean("Fade",mContext.getString(R.string.lsq_filter_Fade)));
    }
}
