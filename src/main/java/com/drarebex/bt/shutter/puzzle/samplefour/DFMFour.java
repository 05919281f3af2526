/*
 * Shows a collage of four pictures in TouchImageView cells and saves the host window as a
 * timestamped PNG. onCreateView reads four image paths from the host activity's intent and has
 * Glide decode each into a bitmap that a callback sets on its cell. It also makes the fragment the
 * listener of the activity's Save text. On Save, onClick hides the activity's bars so the capture
 * leaves them out, and getScreenHot draws the decor view and writes the PNG. On success the file
 * goes to the media scanner, and its path goes to PuzzleShareActivity under the key DFMFour. The
 * host activity is then finished. On failure the bars come back and a toast reports it.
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

public class DFMFour extends Fragment implements View.OnClickListener{

    /**
     * Save is found in the host activity, not in this fragment's layout.
     */
    private TextView tvSave;
    /**
     * Host activity bars that onClick hides for the capture and restores only when saving fails.
     */
    private LinearLayout linTitle,linGround;

    private TouchImageView touOne,touTwo,touThree,touFour;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.dfragment_four,null);
        tvSave = (TextView)getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout)getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout)getActivity().findViewById(R.id.lin_BottomBar);

        touOne = (TouchImageView)view.findViewById(R.id.picOne);
        touTwo = (TouchImageView)view.findViewById(R.id.picTwo);
        touThree = (TouchImageView)view.findViewById(R.id.picThree);
        touFour = (TouchImageView)view.findViewById(R.id.picFour);
        // The four extras are read from the activity's intent, not from fragment arguments; a
        // missing extra gives null, which is passed to Glide unchanged.
        Intent intent = getActivity().getIntent();
        String picOne = intent.getStringExtra("picOne");
        String picTwo = intent.getStringExtra("picTwo");
        String picThree = intent.getStringExtra("picThree");
        String picFour = intent.getStringExtra("picFour");
        tvSave.setOnClickListener(this);


        // A SimpleTarget gets the decoded bitmap in onResourceReady instead of Glide binding it to
        // a view, and the request asks for a 250 by 250 size rather than the cell's size.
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
        // Hidden before the draw so the saved picture shows only the collage area and not the app
        // bars.
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        // yyyyMMddHHmmss gives a fourteen-digit name, so saves within one second reuse a single
        // path and the last write wins.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = formatter.format(new Date(System.currentTimeMillis())).toString();
        if (!getScreenHot(getActivity().getWindow().getDecorView(),Environment.getExternalStorageDirectory() + "/"+date+".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        // The broadcast makes the saved PNG visible to gallery apps.
        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent2.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"+date+".png")));
        getActivity().sendBroadcast(intent2);
        // Adding the extra and an explicit class to the scan intent turns it into the launch of
        // the share screen.
        intent2.putExtra("DFMFour",Environment.getExternalStorageDirectory() + "/"+date+".png");
        intent2.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent2);
        // Finishing the host closes the collage screen, so Back from the share screen does not
        // return to it.
        getActivity().finish();
    }

    //创建截图
    private boolean getScreenHot(View view, String filePath){
        Bitmap bitmap = null;
        try{

            // The bitmap matches the decor view's current size at four bytes per pixel, so 720 by
            // 1280 takes 3,686,400 bytes; a zero size throws and ends in false.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            view.draw(canvas);

            try {
                FileOutputStream out = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (FileNotFoundException e) {
                // Rethrown unchecked so the outer catch logs it and the method reports false.
                throw new InvalidParameterException();
            }
            // Reached only after compress and close both complete without throwing.
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
