/*
 * Shows three pictures named by the hosting activity's intent and, when the activity's Save text
 * is tapped, saves a PNG capture of the whole window to external storage and passes it on.
 * onCreateView wires the views and starts three independent loads. onClick hides the title and
 * bottom bars and calls getScreenHot. On failure it restores the bars; on success it announces the
 * file to the media scanner, opens PuzzleShareActivity and finishes the host.
 */
package com.drarebex.bt.shutter.puzzle.samplethree;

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

public class CFMOne extends Fragment implements View.OnClickListener{


private TextView tvSave;
private LinearLayout linTitle,linGround;
private TouchImageView touOne,touTwo,touThree;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.cfragment_one,null);
        // These three views come from the host's view hierarchy, not from this fragment's layout,
        // so the host must define the ids. A missing one is null, and the next call on it throws.
        tvSave= (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle= (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround= (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) v.findViewById(R.id.picOne);
        touTwo = (TouchImageView) v.findViewById(R.id.picTwo);
        touThree = (TouchImageView) v.findViewById(R.id.picThree);
        Intent intent=getActivity().getIntent();

        String one=intent.getStringExtra("picOne");
        String two=intent.getStringExtra("picTwo");
        String three=intent.getStringExtra("picThree");
        // setOnClickListener replaces the previous listener, so when fragments are swapped, Save
        // is handled by whichever one created its view last.
        tvSave.setOnClickListener(this);
        // Asks Glide for a bitmap at a 250 by 250 target and sets it only when decoding finishes.
        // A failed load never reaches onResourceReady, so its slot stays as the layout left it.
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).load(one).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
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
        Glide.with(this).load(three).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                touThree.setImageBitmap(resource);


            }

        });
        return v;
    }
    @Override
    public void onClick(View v) {
        String sDate = null;
        // The pattern gives fourteen digits, from year down to second, in local time. Two saves
        // within one second produce the same name, and the second write replaces the first file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // 获取时间
        sDate = sdf.format(new Date(System.currentTimeMillis())).toString();
        // The bars are hidden before the capture so they stay out of the picture. After a success
        // they are not shown again, because the host finishes.
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        if (!getScreenHot(getActivity().getWindow().getDecorView(),Environment.getExternalStorageDirectory() + "/"+sDate+".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(Environment.getExternalStorageDirectory() + "/"+sDate+".png");
        intentBroadcast.setData(Uri.fromFile(file));
        getActivity().sendBroadcast(intentBroadcast);
        // The scan Intent is reused for navigation: setClass makes it explicit for
        // PuzzleShareActivity while it still carries the scan action and file Uri. The path
        // travels under the key "CFMOne".
        intentBroadcast.putExtra("CFMOne", Environment.getExternalStorageDirectory() + "/" + sDate + ".png");
        intentBroadcast.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intentBroadcast);
        getActivity().finish();
    }
    /**
     * 获取指定Activity的截屏，保存到png文件
     */
    private boolean getScreenHot(View view, String filePath) {
        // If the window has no size yet, createBitmap throws, the error is printed, no file is
        // written and false makes onClick stop. An unopenable path ends up in the same catch.
        try {
            // Sized to the window in ARGB_8888, which uses four bytes per pixel: a 1080 by 1920
            // window takes 8,294,400 bytes.
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);
            view.draw(canvas);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                if (null != fos) {
                    // PNG is lossless, so the quality of 100 does not change the output.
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
