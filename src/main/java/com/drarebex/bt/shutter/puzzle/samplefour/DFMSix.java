/*
 * Places four pictures, whose strings come from the host activity's intent, into the touch image
 * slots of layout dfragment_six, and turns a tap on the host's Save label into a PNG screenshot of
 * the window. onCreateView takes over the shared Save listener and starts the four Glide loads.
 * onClick hides the host's bars, saves through getScreenHot, and on success broadcasts a media
 * scan and hands the path to PuzzleShareActivity before closing the host. On failure the bars
 * return and a toast appears.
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

public class DFMSix extends Fragment implements View.OnClickListener {

    private TouchImageView touOne;
    private TouchImageView touTwo;
    private TouchImageView touThree;
    private TouchImageView touFour;
    /**
     * These three views are looked up in the host activity, not in this fragment's layout, so
     * every fragment the host shows works on the same objects.
     */
    private TextView tvSave;
    private LinearLayout linTitle;
    private LinearLayout linGround;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's XML layout parameters are not applied at inflation; the
        // fragment manager attaches the view to its container afterwards.
        View rootView = inflater.inflate(R.layout.dfragment_six, null);
        tvSave = (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) rootView.findViewById(R.id.picOne);
        touTwo = (TouchImageView) rootView.findViewById(R.id.picTwo);
        touThree = (TouchImageView) rootView.findViewById(R.id.picThree);
        touFour = (TouchImageView) rootView.findViewById(R.id.picFour);
        // The picture strings are read from the activity's launch intent under picOne to picFour;
        // an extra that is not present reads as null.
        Intent intent = getActivity().getIntent();
        final String picOne = intent.getStringExtra("picOne");
        final String picTwo = intent.getStringExtra("picTwo");
        final String picThree = intent.getStringExtra("picThree");
        final String picFour = intent.getStringExtra("picFour");
        // Registering on the shared label replaces the previous fragment's listener, so Save acts
        // for whichever fragment last created its view.
        tvSave.setOnClickListener(this);
        // Glide decodes each string to a bitmap fitted to a 250 by 250 target, and the callback
        // fills its slot later, so a slot can be empty when this view is first shown.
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
        // Hiding the bars before the capture keeps them out of the screenshot.
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        // yyyyMMddHHmmss yields a 14-digit name with one-second resolution, so a second save
        // within the same second writes over the first file.
        String filename = timeStampFormat.format(date).toString();
        // The decor view covers the whole window, so the capture is as large as the window, not
        // just this fragment's area.
        if (!getScreenHot(getActivity().getWindow().getDecorView(), Environment.getExternalStorageDirectory() + "/" + filename + ".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        Uri mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + filename + ".png"));
        // Broadcasting a scan of the new file lets gallery apps list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(mUri);
        getActivity().sendBroadcast(intent);
        // The same intent object goes on to the share screen, so it keeps the scan action and file
        // URI alongside the "DFMSix" extra that holds the path.
        intent.putExtra("DFMSix", Environment.getExternalStorageDirectory() + "/" + filename + ".png");
        intent.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent);
        // Finishing the host after a successful save leaves the bars hidden for good.
        getActivity().finish();
    }

    /**
     * Renders the view into an ARGB_8888 bitmap at its current size, which is 4 bytes per pixel,
     * and saves it as PNG. A zero width or height makes createBitmap throw. Every exception is
     * printed and reported as false.
     */
    private boolean getScreenHot(View v, String filePath) {
        try {
            Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing into a canvas bound to bmp writes the view's pixels straight into the
            // bitmap.
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);
            v.draw(canvas);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                // The quality value 100 is ignored because PNG is lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                // A path that cannot be opened is rethrown as InvalidParameterException, so the
                // outer catch returns false for it as well.
                throw new InvalidParameterException();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
