/*
 * Shows two photos from the launching intent side by side in one collage layout, and on Save
 * captures the whole window as a PNG on external storage. onCreateView fills the two image views
 * and makes this fragment the listener of the host activity's Save button. onClick hides the
 * host's title and bottom bars and captures the window. It then either restores the bars and shows
 * a toast on failure, or on success announces the file to the media scanner, opens
 * PuzzleShareActivity with the path and finishes the host.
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

/**
 * The title bar, bottom bar and Save button belong to the host activity, not to this fragment's
 * layout, so they are looked up through getActivity().
 */
public class BFMSix extends Fragment implements View.OnClickListener {
    private TouchImageView touOne, touTwo;
    private TextView tvSave;
    private LinearLayout linTitle, linGround;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bfragment_six, null);
        // Several fragments can be shown in turn in the host, and each one calls
        // setOnClickListener on this shared Save button, so the last fragment created receives the
        // click.
        tvSave = (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) view.findViewById(R.id.picOne);
        touTwo = (TouchImageView) view.findViewById(R.id.picTwo);
        // Both image paths come from the host activity's intent under the keys "picOne" and
        // "picTwo", so every collage fragment in the host shows the same two pictures.
        Intent intent = getActivity().getIntent();
        String one = intent.getStringExtra("picOne");
        String two = intent.getStringExtra("picTwo");
        tvSave.setOnClickListener(this);
        // Glide.with(this) ties the request to this fragment's lifecycle, and the 250 by 250
        // target size makes Glide decode a downscaled bitmap rather than the full-size photo.
        Glide.with(this).load(one).asBitmap().into(new SimpleTarget<Bitmap>(250,250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touOne.setImageBitmap(resource);
            }
        });
        Glide.with(this).load(two).asBitmap().into(new SimpleTarget<Bitmap>(250,250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touTwo.setImageBitmap(resource);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // The bars are hidden before the capture so that the saved image holds only the collage,
        // without the host's controls.
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        // The pattern gives a 14-digit stamp from year down to second, so one name is produced per
        // second.
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())).toString();
        // The decor view is the whole window, so the capture includes everything the window draws,
        // not just this fragment.
        if (!getScreenHot(getActivity().getWindow().getDecorView(), Environment.getExternalStorageDirectory() + "/" + name + ".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        // The scan broadcast makes the new PNG visible to gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + name + ".png")));
        getActivity().sendBroadcast(intent);
        // The same intent, which still carries the scan action and file data, is reused to open
        // the share screen, with the file path added under the key "BFMSix".
        intent.putExtra("BFMSix", Environment.getExternalStorageDirectory() + "/" + name + ".png");
        intent.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent);
        // The host activity finishes, so Back from the share screen does not return to this
        // editor.
        getActivity().finish();
    }//拼接分享

    /**
     * Any exception, including a zero-size view or an unopenable file, is printed and returns false,
     * so onClick shares no path that holds no image.
     */
    private boolean getScreenHot(View v, String filename) {
        try {
            // The bitmap matches the view's current size at 4 bytes per pixel, so a 1080 by 1920
            // window takes 8,294,400 bytes.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            // draw renders the view tree into the off-screen bitmap rather than to the display.
            v.draw(canvas);
            try {
                FileOutputStream fos = new FileOutputStream(filename);
                //此处为实现保存截图到内存卡功能
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                // Rethrowing sends a file that cannot be opened to the outer catch, so the method
                // returns false.
                throw new InvalidParameterException();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
