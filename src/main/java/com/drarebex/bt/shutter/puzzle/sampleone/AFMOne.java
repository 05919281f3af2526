/*
 * Shows the picture whose path comes in the host activity's "picOne" extra and, when the
 * activity's Save text is tapped, saves the whole window as a PNG on external storage. The Save
 * text and both bars are looked up in the activity, not in this fragment's layout, so the
 * activity's content view must already be set. A successful save asks the media scanner to index
 * the file, passes its path to PuzzleShareActivity and finishes the activity.
 */
package com.drarebex.bt.shutter.puzzle.sampleone;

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

public class AFMOne extends Fragment implements View.OnClickListener {

    private LinearLayout linGround,linTitle;

    private TouchImageView touOne;
    private TextView tvSave;


    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View view = pInflater.inflate(R.layout.afragment_one,null);

        // Each new fragment sets itself as this shared view's click listener further down, so only
        // the fragment created most recently handles Save.
        tvSave = (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);

        touOne = (TouchImageView) view.findViewById(R.id.picOne);

        Intent intent = getActivity().getIntent();
        String PicOne = intent.getStringExtra("picOne");

        // The bitmap is requested at 250 by 250 pixels and reaches the image view when Glide
        // delivers it, which can be after this method has returned.
        Glide.with(this).load(PicOne).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                touOne.setImageBitmap(bitmap);
            }
        });

        tvSave.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {

        // Views marked GONE are not drawn, so the bars stay out of the captured decor view.
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);

        // The time is formatted once, and the saved, scanned and shared paths are all built from
        // it, so they name the same file: a 14-digit stamp plus ".png" in the external storage
        // root.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String time = sdf.format(new Date(System.currentTimeMillis())).toString();

        if (!getScreenHot(getActivity().getWindow().getDecorView(),(Environment.getExternalStorageDirectory() + "/"+time+".png"))) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }

        Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File((Environment.getExternalStorageDirectory() + "/"+time+".png")));
        scanner.setData(uri);
        getActivity().sendBroadcast(scanner);

        scanner.putExtra("AFMOne",(Environment.getExternalStorageDirectory() + "/"+time+".png"));
        scanner.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(scanner);
        getActivity().finish();
    }

    // Draws the view into a bitmap and saves it as a PNG at filePath
    private boolean getScreenHot(View view, String filePath){
        try {
            // A view that has not been laid out has width or height 0, and createBitmap then
            // throws, which the outer catch turns into false. At ARGB_8888 each pixel takes 4
            // bytes, so a 1080 by 1920 window needs about 8.3 MB.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            view.draw(canvas);

            try {
                FileOutputStream fos = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                // The outer catch takes this too: any failure prints a stack trace and returns false.
                throw new InvalidParameterException();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
