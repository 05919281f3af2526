/*
 * Two-picture variant of the save flow in CFMOne, on layout bfragment_five. Pictures from the host
 * intent's "picOne" and "picTwo" extras fill two slots. A tap on the host's Save hides its bars
 * and writes a PNG of the whole window, named after the current second, to external storage. It
 * then opens PuzzleShareActivity with that path under "BFMFive" and finishes the host. If writing
 * failed, it restores the bars and shows a toast.
 */
package com.drarebex.bt.shutter.puzzle.sampletwo;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.ToastUtils;
import com.drarebex.bt.shutter.View.TouchImageView;
import com.drarebex.bt.shutter.activity.PuzzleShareActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BFMFive extends Fragment implements View.OnClickListener{


    private TextView tvSave;
    private LinearLayout linTitle,linGround;
    /**
     * Only two image slots here; bfragment_five must define picOne and picTwo, or the callbacks
     * have no view to fill.
     */
    private TouchImageView touOne,touTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.bfragment_five,null);
        // Found via the activity, so these ids must exist in the host layout rather than in
        // bfragment_five.
        tvSave= (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle= (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround= (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) v.findViewById(R.id.picOne);
        touTwo = (TouchImageView) v.findViewById(R.id.picTwo);
        Intent intent=getActivity().getIntent();

        String one=intent.getStringExtra("picOne");
        String two=intent.getStringExtra("picTwo");
        // The listener set here supersedes one set by a previously shown fragment.
        tvSave.setOnClickListener(this);
        // The first picture is requested at a 300 by 250 target, wider than the 250 by 250 used
        // for the second.
        Glide.with(this).load(one).asBitmap().into(new SimpleTarget<Bitmap>(300, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                touOne.setImageBitmap(resource);


            }

        });
        Glide.with(this).load(two).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                touTwo.setImageBitmap(resource);


            }

        });
        return v;
    }
    @Override
    public void onClick(View v) {
        String sDate = null;
        // The pattern yields fourteen digits from year to second, so saves less than a second
        // apart share a file name and the later one overwrites the earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // 获取时间
        sDate = sdf.format(new Date(System.currentTimeMillis())).toString();
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        // The path is rebuilt from the same sDate below, so the written, scanned and passed paths
        // match.
        if (!getScreenHot(getActivity().getWindow().getDecorView(),Environment.getExternalStorageDirectory() + "/"+sDate+".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        // A scan request, so the saved picture shows up for other apps reading media storage.
        Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(Environment.getExternalStorageDirectory() + "/"+sDate+".png");
        intentBroadcast.setData(Uri.fromFile(file));
        getActivity().sendBroadcast(intentBroadcast);
        // Still the scan Intent; setClass turns it into an explicit launch of PuzzleShareActivity
        // that carries the path as "BFMFive".
        intentBroadcast.putExtra("BFMFive", Environment.getExternalStorageDirectory() + "/" + sDate + ".png");
        intentBroadcast.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intentBroadcast);
        getActivity().finish();
    }
    /**
     * 获取指定Activity的截屏，保存到png文件
     */
    private boolean getScreenHot(View view, String filePath) {
        try {
            // Fails on a window with zero width or height. That error, like a path that cannot be
            // opened, is caught, printed and reported as false, so no file is shared.
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);
            // Renders the whole window tree, including this fragment's slots, into the bitmap.
            view.draw(canvas);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                if (null != fos) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                throw new InvalidParameterException();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
