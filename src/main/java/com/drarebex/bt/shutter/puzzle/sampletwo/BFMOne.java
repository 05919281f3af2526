/*
 * Counterpart of BFMFive on layout bfragment_one, with both pictures requested at a 250 by 250
 * target. onCreateView fills two slots from the host intent's "picOne" and "picTwo" extras and
 * claims the host's Save text. onClick hides the host's bars and has getScreenHot write the window
 * to a timestamped PNG on external storage. It then passes the path to PuzzleShareActivity under
 * "BFMOne" and finishes the host. If the write failed, it restores the bars with a toast.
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

public class BFMOne extends Fragment implements View.OnClickListener{


/**
 * Views of the hosting activity, looked up in the host rather than in the inflated layout.
 */
private TextView tvSave;
private LinearLayout linTitle,linGround;
private TouchImageView touOne,touTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.bfragment_one,null);
        tvSave= (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle= (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround= (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) v.findViewById(R.id.picOne);
        touTwo = (TouchImageView) v.findViewById(R.id.picTwo);
        Intent intent=getActivity().getIntent();

        String one=intent.getStringExtra("picOne");
        String two=intent.getStringExtra("picTwo");
        // Only the fragment that registered last handles Save, since a view keeps one click
        // listener.
        tvSave.setOnClickListener(this);
        // Loads run asynchronously: a slot stays as inflated until its bitmap arrives, and a
        // failed load never calls onResourceReady.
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
        return v;
    }
    @Override
    public void onClick(View v) {
        String sDate = null;
        // Formatted in the default locale; two taps within one second reuse the name and overwrite
        // the file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // 获取时间
        sDate = sdf.format(new Date(System.currentTimeMillis())).toString();
        // The bars are kept out of the picture by hiding them before the capture. On success they
        // are left hidden, because the host finishes.
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        // The decor view spans the whole window, so the image includes everything drawn there, not
        // just this fragment.
        if (!getScreenHot(getActivity().getWindow().getDecorView(),Environment.getExternalStorageDirectory() + "/"+sDate+".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(Environment.getExternalStorageDirectory() + "/"+sDate+".png");
        intent.setData(Uri.fromFile(file));
        // After the scan broadcast the Intent is reused: setClass makes it explicit for the share
        // screen while the action and Uri stay on it.
        getActivity().sendBroadcast(intent);
        intent.putExtra("BFMOne", Environment.getExternalStorageDirectory() + "/" + sDate + ".png");
        intent.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent);
        getActivity().finish();
    }
    /**
     * 获取指定Activity的截屏，保存到png文件
     */
    private boolean getScreenHot(View view, String filePath) {
        // Errors are printed and return false: a window without size or a path that cannot be
        // opened leaves no file, and onClick does not open the share screen.
        try {
            // ARGB_8888 takes four bytes per pixel: a 720 by 1280 window needs 3,686,400 bytes.
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);
            view.draw(canvas);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                if (null != fos) {
                    // The quality value 100 is ignored for lossless PNG.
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
