/*
 * Shows four pictures, passed as strings in the host activity's intent, in four touch image slots,
 * and saves a screenshot of the whole window when the host's Save label is tapped. onCreateView
 * inflates the layout, finds the Save label and two bars in the host, registers this fragment on
 * Save and starts one Glide load per slot. onClick hides the bars, has getScreenHot write the
 * window to a timestamped PNG on external storage, tells the media scanner about it and opens
 * PuzzleShareActivity with the path before finishing the host.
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

public class DFMOne extends Fragment implements View.OnClickListener {


    private TouchImageView touOne;
    private TouchImageView touTwo;
    private TouchImageView touThree;
    private TouchImageView touFour;
    /**
     * The Save label and both bars belong to the host activity's layout, not this fragment's, so
     * they are shared with any other fragment the host shows.
     */
    private TextView tvSave;
    private LinearLayout linTitle;
    private LinearLayout linGround;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dfragment_one, null);
        // These lookups go through the activity, so the host must have set its content view before
        // this fragment's view is created.
        tvSave = (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) rootView.findViewById(R.id.picOne);
        touTwo = (TouchImageView) rootView.findViewById(R.id.picTwo);
        touThree = (TouchImageView) rootView.findViewById(R.id.picThree);
        touFour = (TouchImageView) rootView.findViewById(R.id.picFour);
        // Extras picOne to picFour come from the host's launch intent; an absent extra reads as
        // null.
        Intent intent = getActivity().getIntent();
        final String picOne = intent.getStringExtra("picOne");
        final String picTwo = intent.getStringExtra("picTwo");
        final String picThree = intent.getStringExtra("picThree");
        final String picFour = intent.getStringExtra("picFour");
        // setOnClickListener replaces any earlier listener on the shared label, so the fragment
        // whose view was created last is the one that handles Save.
        tvSave.setOnClickListener(this);
        // Each load decodes its string as a bitmap sized for a 250 by 250 target and puts it in
        // its slot from the callback, after this method has already returned the view.
        Glide.with(this).load(picOne).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touOne.setImageBitmap(resource);
            }
        });
        Glide.with(this).load(picTwo).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touTwo.setImageBitmap(resource);
            }
        });
        Glide.with(this).load(picThree).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touThree.setImageBitmap(resource);
            }
        });
        Glide.with(this).load(picFour).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touFour.setImageBitmap(resource);
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The bars are hidden first so that drawing the decor view below leaves them out of the
        // screenshot.
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        // The pattern gives 14 digits from year to second, so two saves in the same second get the
        // same name and the later file overwrites the earlier one.
        String filename = timeStampFormat.format(date).toString();
        if (!getScreenHot(getActivity().getWindow().getDecorView(), Environment.getExternalStorageDirectory() + "/" + filename + ".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        Uri mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + filename + ".png"));
        // The scan broadcast makes the new file visible to gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(mUri);
        getActivity().sendBroadcast(intent);
        // The scan intent is reused for the share screen, so it still carries the scan action and
        // the file URI as data, next to the "DFMOne" path extra.
        intent.putExtra("DFMOne", Environment.getExternalStorageDirectory() + "/" + filename + ".png");
        intent.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent);
        // On success the host is finished, so the hidden bars are not shown again.
        getActivity().finish();
    }

    /**
     * Draws the view into an ARGB_8888 bitmap at its current size, which is 4 bytes per pixel. For
     * example, 1080 x 1920 takes about 8.3 MB. The bitmap is then written as PNG. Any failure is
     * printed, and false tells the caller that nothing was saved.
     */
    private boolean getScreenHot(View v, String filePath) {
        try {
            Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            // The canvas wraps bmp, so v.draw paints the view tree straight into the bitmap's
            // pixels.
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);
            v.draw(canvas);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                // PNG is lossless, so the quality value 100 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                // A path that cannot be opened becomes InvalidParameterException, which the outer
                // catch turns into false like any other error.
                throw new InvalidParameterException();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
