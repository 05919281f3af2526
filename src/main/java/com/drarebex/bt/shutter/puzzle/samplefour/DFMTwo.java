/*
 * Loads four pictures, named by strings in the host activity's intent, into the touch image slots
 * of layout dfragment_two, and saves the window as a PNG when the host's Save label is tapped.
 * onCreateView binds this fragment to the Save label and the two bars that the host owns, then
 * starts one Glide request per slot. onClick hides the bars, captures the window with
 * getScreenHot, registers the file with the media scanner and starts PuzzleShareActivity with its
 * path, finishing the host. A failed save restores the bars and shows a toast.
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

public class DFMTwo extends Fragment implements View.OnClickListener {

    private TouchImageView touOne;
    private TouchImageView touTwo;
    private TouchImageView touThree;
    private TouchImageView touFour;
    /**
     * Save and both bars are found through getActivity(), so they belong to the host's layout and
     * are shared by all of its fragments.
     */
    private TextView tvSave;
    private LinearLayout linTitle;
    private LinearLayout linGround;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the parent skips the root's XML layout parameters; the fragment manager
        // adds the view to the container later.
        View rootView = inflater.inflate( R.layout.dfragment_two, null);
        tvSave = (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) rootView.findViewById(R.id.picOne);
        touTwo = (TouchImageView) rootView.findViewById(R.id.picTwo);
        touThree = (TouchImageView) rootView.findViewById(R.id.picThree);
        touFour = (TouchImageView) rootView.findViewById(R.id.picFour);
        // The extras picOne to picFour are read from the host's launch intent; a missing one reads
        // as null.
        Intent intent = getActivity().getIntent();
        final String picOne = intent.getStringExtra("picOne");
        final String picTwo = intent.getStringExtra("picTwo");
        final String picThree = intent.getStringExtra("picThree");
        final String picFour = intent.getStringExtra("picFour");
        // Because the label belongs to the host, this call replaces the listener set by any
        // earlier fragment, and the last fragment to create its view handles Save.
        tvSave.setOnClickListener(this);
        // Each request decodes to a bitmap fitted to a 250 by 250 target and sets it in the
        // callback, after this method has returned, so slots fill in one at a time.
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
        // The bars go first so that drawing the decor view does not include them.
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        // The name has 14 digits, year down to second, so saving twice in one second reuses the
        // name and the second file replaces the first.
        String filename = timeStampFormat.format(date).toString();
        // The decor view spans the whole window, so the image has the window's full pixel size.
        if (!getScreenHot(getActivity().getWindow().getDecorView(), Environment.getExternalStorageDirectory() + "/" + filename + ".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        Uri mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + filename + ".png"));
        // The scan broadcast lets gallery apps pick up the new file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(mUri);
        getActivity().sendBroadcast(intent);
        // Reusing the scan intent means the share screen gets the scan action and file URI too,
        // with the path also under the "DFMTwo" key.
        intent.putExtra("DFMTwo", Environment.getExternalStorageDirectory() + "/" + filename + ".png");
        intent.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent);
        // Finishing the host on success means the hidden bars are never shown again.
        getActivity().finish();
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap, at 4 bytes per pixel, and
     * writes it as PNG. All errors are printed and reported as false.
     */
    private boolean getScreenHot(View v, String filePath) {
        try {
            Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            // The canvas draws into bmp, so v.draw fills the bitmap directly.
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);
            v.draw(canvas);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                // PNG is lossless, so the value 100 is ignored.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                // A file that cannot be opened ends up in the outer catch as
                // InvalidParameterException and yields false.
                throw new InvalidParameterException();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
