/*
 * Shows two pictures, whose paths come from the host activity's intent extras "picOne" and
 * "picTwo", in the bfragment_four layout, and saves the whole window as a PNG when Save is tapped.
 * The Save button and both bars are found in the activity's view tree, so that layout must be in
 * place before onCreateView runs. onClick hides the bars and captures the decor view through
 * getScreenHot. On success it has the file scanned, passes its path to PuzzleShareActivity and
 * finishes the activity.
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

public class BFMFour extends Fragment implements View.OnClickListener {


    /**
     * Save button in the activity's layout; its taps run onClick.
     */
    private TextView tvSave;
    /**
     * Activity bars hidden before the capture and shown again only if the capture fails.
     */
    private LinearLayout linTitle;
    private LinearLayout linGround;
    /**
     * Image views from this fragment's layout, filled asynchronously by Glide.
     */
    private TouchImageView touOne;
    private TouchImageView touTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's layout params are not resolved against a container; the
        // returned view is attached by the fragment manager.
        View view = inflater.inflate(R.layout.bfragment_four, null);
        tvSave = (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) view.findViewById(R.id.picOne);
        touTwo = (TouchImageView) view.findViewById(R.id.picTwo);


        //获取两张图片路径
        Intent intent = getActivity().getIntent();
        // Paths come from the activity's launch intent rather than from fragment arguments.
        String picOne = intent.getStringExtra("picOne");
        String picTwo = intent.getStringExtra("picTwo");

        tvSave.setOnClickListener(this);
        // Each load decodes to a bitmap sized for 250 by 250 and sets it later on; a Save tap
        // before both finish can capture a view that is not yet filled.
        Glide.with(this).load(picOne).asBitmap().into(new SimpleTarget<Bitmap>(250,250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touOne.setImageBitmap(resource);
            }
        });
        Glide.with(this).load(picTwo).asBitmap().into(new SimpleTarget<Bitmap>(250,250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                touTwo.setImageBitmap(resource);
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        //获取系统时间 获得当前地区日历
        String format = "yyyyMMddHHmmss";
        SimpleDateFormat sdf1 = new SimpleDateFormat(format, Locale.getDefault());
        // 14-digit stamp to the second, so names differ only between saves made in different
        // seconds.
        String time1 = sdf1.format(new Date(System.currentTimeMillis())).toString();

        // 截屏
        if (!getScreenHot(getActivity().getWindow().getDecorView(), Environment.getExternalStorageDirectory() + "/" + time1 + ".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        //通知系统扫描生成的图片

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Same path as the one passed to getScreenHot; the file, this URI and the share extra must
        // match.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"+ time1 + ".png"));
        intent.setData(uri);
        // The intent is reused below, so PuzzleShareActivity receives it with the scan action and
        // the file URI still set.
        getActivity().sendBroadcast(intent);

        //跳转
        intent.putExtra("BFMFour",Environment.getExternalStorageDirectory() + "/"+time1+".png");
        // The path goes under the key "BFMFour"; setClass makes the intent explicit, so it is
        // delivered to PuzzleShareActivity.
        intent.setClass(getActivity(),PuzzleShareActivity.class);
        startActivity(intent);
        // Closes this screen, so Back from the share screen does not come back here.
        getActivity().finish();
    }
    // 截取屏幕 生成 图片
    private boolean getScreenHot(View v, String name) {
        // Renders v at its current size into a bitmap and writes it to name as PNG; true is
        // returned only after the stream is closed.
        try {
            // Zero width or height makes createBitmap throw. All failures, including the rethrown
            // unchecked one, are printed and reported as false, and the caller stops.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            // The canvas draws into the bitmap at four bytes per pixel, so a 1080 by 1920 view
            // takes 8,294,400 bytes.
            canvas.setBitmap(bitmap);
            v.draw(canvas);
            try {
                FileOutputStream fos = new FileOutputStream(name);
                // PNG ignores the quality value 100; an existing file with the same name is
                // overwritten.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                // Turns a path that cannot be opened into an unchecked exception, which the outer
                // catch reports as false.
                throw new InvalidParameterException();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
