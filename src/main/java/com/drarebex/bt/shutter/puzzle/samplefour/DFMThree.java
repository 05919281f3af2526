/*
 * Arranges four pictures from the host activity's intent into the dfragment_three layout of
 * TouchImageView cells and saves what is on screen as a PNG. onCreateView fetches the activity's
 * Save text and bars, starts one Glide bitmap load per cell and registers the fragment for Save
 * clicks. onClick hides the bars, then getScreenHot renders the window's decor view into a bitmap
 * and compresses it to a file named by the current time. If that succeeds, the file is sent to the
 * media scanner and its path is passed to PuzzleShareActivity as DFMThree, and the host activity
 * closes. If it fails, the bars reappear and a toast says so.
 */
package com.drarebex.bt.shutter.puzzle.samplefour;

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

public class DFMThree extends Fragment implements View.OnClickListener{

    /**
     * Looked up in the activity's layout, since Save is part of the host screen.
     */
    private TextView tvSave;
    /**
     * The host's title and bottom bars, kept so onClick can hide them around the capture.
     */
    private LinearLayout linTitle,linGround;

    private TouchImageView touOne,touTwo,touThree,touFour;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.dfragment_three,null);
        tvSave = (TextView)getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout)getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout)getActivity().findViewById(R.id.lin_BottomBar);

        touOne = (TouchImageView)view.findViewById(R.id.picOne);
        touTwo = (TouchImageView)view.findViewById(R.id.picTwo);
        touThree = (TouchImageView)view.findViewById(R.id.picThree);
        touFour = (TouchImageView)view.findViewById(R.id.picFour);
        // Image paths come from the intent that started the host activity; one absent extra leaves
        // that cell without a picture.
        Intent intent = getActivity().getIntent();
        String picOne = intent.getStringExtra("picOne");
        String picTwo = intent.getStringExtra("picTwo");
        String picThree = intent.getStringExtra("picThree");
        String picFour = intent.getStringExtra("picFour");
        tvSave.setOnClickListener(this);


        // asBitmap with a SimpleTarget hands Glide's decoded bitmap to onResourceReady, which sets
        // it on the cell; the load is sized for 250 by 250 pixels and is tied to this fragment
        // through Glide.with(this).
        Glide.with(this).load(picOne)                       // 加载图片
                        .asBitmap()                         // 强制Glide返回一个Bitmap对象
                        .into(new SimpleTarget<Bitmap>(250,250){
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                touOne.setImageBitmap(resource);
                            }
                        });


        Glide.with(this).load(picTwo)                       // 加载图片
                        .asBitmap()                         // 强制Glide返回一个Bitmap对象
                        .into(new SimpleTarget<Bitmap>(250,250){
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                touTwo.setImageBitmap(resource);
                            }
                        });


        Glide.with(this).load(picThree)                       // 加载图片
                        .asBitmap()                         // 强制Glide返回一个Bitmap对象
                        .into(new SimpleTarget<Bitmap>(250,250){
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                touThree.setImageBitmap(resource);
                            }
                        });


        Glide.with(this).load(picFour)                       // 加载图片
                        .asBitmap()                         // 强制Glide返回一个Bitmap对象
                        .into(new SimpleTarget<Bitmap>(250,250){
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                touFour.setImageBitmap(resource);
                            }
                        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // The bars must be gone before getScreenHot draws, or they would appear in the saved
        // image.
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        // The timestamp has one-second resolution, so two saves in the same second produce one
        // file, overwritten by the later save.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = formatter.format(new Date(System.currentTimeMillis())).toString();
        if (!getScreenHot(getActivity().getWindow().getDecorView(),Environment.getExternalStorageDirectory() + "/"+date+".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        // Scanning the file adds it to the device's media index.
        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent2.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"+date+".png")));
        getActivity().sendBroadcast(intent2);
        // The scan intent is reused with an explicit class, so it opens the share screen carrying
        // the saved path.
        intent2.putExtra("DFMThree",Environment.getExternalStorageDirectory() + "/"+date+".png");
        intent2.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent2);
        // The collage screen is closed once the share screen has been started.
        getActivity().finish();
    }

    //创建截图
    private boolean getScreenHot(View view, String filePath){
        Bitmap bitmap = null;
        try{

            // Four bytes per pixel: a 1080 by 2340 decor view needs 10,108,800 bytes; if the view
            // has no size yet, createBitmap throws and the method returns false.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            view.draw(canvas);

            try {
                FileOutputStream out = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (FileNotFoundException e) {
                // Thrown on to the outer catch, which logs it and returns false.
                throw new InvalidParameterException();
            }
            // Returned only after compress and close have both run without throwing.
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
