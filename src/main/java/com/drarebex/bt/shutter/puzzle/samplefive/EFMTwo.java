/*
 * onCreateView inflates whatever layoutId returns, and onClick files the saved path under whatever
 * extraName returns. A subclass that overrides these two methods reuses everything else unchanged;
 * the view lookups, the Glide loads and getScreenHot stay fixed. The bars are hidden before the
 * capture and restored only when it fails, because on success the host Activity is closed.
 */
package com.drarebex.bt.shutter.puzzle.samplefive;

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

/**
 * Five-picture puzzle screen using efragment_two (EFMThree to EFMFive swap in their own layout
 * and extra name). Picture paths come from the host Activity's
 * extras picOne to picFive. Save captures the whole window to a PNG and opens PuzzleShareActivity
 * with that path.
 */
public class EFMTwo extends Fragment implements View.OnClickListener {

    private TouchImageView touOne, touTwo, touThree, touFour, touFive;
    private TextView tvSave;
    private LinearLayout linTitle, lineGround;

    /**
     * An override must return a layout that holds TouchImageViews with the ids picOne to picFive.
     * A missing one makes its field null, and setting the bitmap on it fails once its load
     * completes.
     */
    protected int layoutId() {
        return R.layout.efragment_two;
    }

    /** The extra under which PuzzleShareActivity reads the saved picture's path. */
    protected String extraName() {
        return "EFMTwo";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), null);
        // These come from the host Activity's layout, not from the inflated view, so tv_Save,
        // lin_TitleBar and lin_BottomBar must already exist there; otherwise the field is null and
        // the first call on it fails.
        tvSave = (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        lineGround = (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) view.findViewById(R.id.picOne);
        touTwo = (TouchImageView) view.findViewById(R.id.picTwo);
        touThree = (TouchImageView) view.findViewById(R.id.picThree);
        touFour = (TouchImageView) view.findViewById(R.id.picFour);
        touFive = (TouchImageView) view.findViewById(R.id.picFive);

        // An extra the Activity lacks is read as null and handed to Glide unchanged.
        Intent intOne = getActivity().getIntent();
        String strOne = intOne.getStringExtra("picOne");
        String strTwo = intOne.getStringExtra("picTwo");
        String strThree = intOne.getStringExtra("picThree");
        String strFour = intOne.getStringExtra("picFour");
        String strFive = intOne.getStringExtra("picFive");

        tvSave.setOnClickListener(this);

        // Each load runs asynchronously with a 250 by 250 target size. Its bitmap reaches the view
        // only in onResourceReady, so a Save tapped before a load finishes captures that slot
        // empty.
        Glide.with(this).load(strOne).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touOne.setImageBitmap(resource);
            }
        });
        Glide.with(this).load(strTwo).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touTwo.setImageBitmap(resource);
            }
        });
        Glide.with(this).load(strThree).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touThree.setImageBitmap(resource);
            }
        });
        Glide.with(this).load(strFour).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touFour.setImageBitmap(resource);
            }
        });
        Glide.with(this).load(strFive).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touFive.setImageBitmap(resource);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Hiding the bars first keeps them out of the captured picture.
        linTitle.setVisibility(View.GONE);
        lineGround.setVisibility(View.GONE);
        // The format gives 14 digits of local time to the second: four for the year, then two each
        // for month, day, hour, minute and second. Two saves in the same second produce the same
        // path, and the second overwrites the first.
        String date = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault()).format(new Date(System.currentTimeMillis()))
                .toString();
        //用于截图的地方
        if (!getScreenHot(getActivity().getWindow().getDecorView(), Environment.getExternalStorageDirectory() + "/" + date + ".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            lineGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        // The broadcast tells the media scanner about the new file. The Intent is then reused: the
        // extra and an explicit class make it start PuzzleShareActivity, still carrying the
        // scanner action and the file URI as data.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + date + ".png")));
        getActivity().sendBroadcast(intent);
        intent.putExtra(extraName(), Environment.getExternalStorageDirectory() + "/" + date + ".png");
        intent.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent);
        // Finishing the host Activity leaves only the share screen once it has been started.
        getActivity().finish();
    }


    /**
     * Draws v into a new ARGB_8888 bitmap sized to the view's current width and height and writes
     * it as a PNG to filePath. It returns true only when the stream was written and closed without
     * an exception. A 1080 by 2340 window needs 10,108,800 bytes for the bitmap, at four bytes per
     * pixel.
     */
    private boolean getScreenHot(View v, String filePath) {
        try {
            Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);
            v.draw(canvas);

            try {
                FileOutputStream fos = new FileOutputStream(filePath);
                // PNG is lossless, so the quality value 100 changes nothing.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                // The outer catch prints this exception. A zero-size view fails there too, so
                // false then tells onClick that no file was written.
                throw new InvalidParameterException();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
