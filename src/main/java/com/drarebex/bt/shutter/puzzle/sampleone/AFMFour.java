/*
 * Displays one picture, named by the "picOne" extra of the activity's intent, in a zoomable view,
 * and saves a screenshot of the whole window as a PNG when the activity's Save view is tapped.
 * onClick hides the activity's title and bottom bars before getScreenHot draws the decor view into
 * a bitmap and writes it. A failed write restores the bars and shows a toast. A good one is sent
 * to the media scanner, and its path goes to PuzzleShareActivity before this activity finishes.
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

public class AFMFour extends Fragment implements View.OnClickListener{
    private TextView tvSave;
    /**
     * These bars belong to the hosting activity, not to this fragment's layout, and are set to
     * GONE so that the drawing of the window leaves them out.
     */
    private LinearLayout linTitle, linGround;
    private TouchImageView touOne;

    @Override

    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.afragment_four, null);
        // The activity's content must already contain these ids when the fragment view is created,
        // because each lookup runs on the activity rather than on the inflated view.
        tvSave = (TextView)getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout)getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout)getActivity().findViewById(R.id.lin_BottomBar);

        touOne = (TouchImageView) view.findViewById(R.id.picOne);

        Intent intent = getActivity().getIntent();
        String pathOne = intent.getStringExtra("picOne");

        // Glide.with(this) ties the request to this fragment's lifecycle, and the result lands in
        // the view only when the callback runs after decoding.
        Glide.with(this)
                .load(pathOne)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(250, 250) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        touOne.setImageBitmap(resource);

                    }
                });
        tvSave.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        final String ranNumber = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis())).toString();
        // The decor view is the root of the window, so the file holds all visible window content
        // at the moment of the tap, minus the two hidden bars.
        if (!getScreenHot(getActivity().getWindow().getDecorView(), Environment.getExternalStorageDirectory() + "/" + ranNumber + ".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        // The path is rebuilt from the same parts at each use, so these expressions must stay
        // identical for the scanned file, the written file and the passed path to agree.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + ranNumber + ".png")));
        getActivity().sendBroadcast(intent);
        intent.putExtra("AFMFour", Environment.getExternalStorageDirectory() + "/" + ranNumber + ".png");
        intent.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent);
        // Finishing after the start means the hidden bars are never shown again on the success
        // path, and Back does not return to this screen.
        getActivity().finish();
    }
    private boolean getScreenHot(View v, String png) {
        try {
            // A view that has not been laid out has zero size, so createBitmap throws and the
            // error is printed and reported as false.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),v.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            v.draw(canvas);
            try {
                FileOutputStream outputStream = new FileOutputStream(png);
                // Because PNG is lossless, compress ignores the quality value 100.
                bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
                outputStream.close();
            } catch (FileNotFoundException e) {
                // This is caught by the outer catch below, which reports the failure.
                throw new InvalidParameterException();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
