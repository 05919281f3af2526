/*
 * Same flow as CFMOne, on layout cfragment_two. Three pictures named by the host's intent are
 * loaded into the slots. A tap on the host's Save hides the host's bars and captures the whole
 * window into a timestamped PNG on external storage. On success it announces the file to the media
 * scanner, opens PuzzleShareActivity with the path under "CFMTwo" and finishes the host. On
 * failure the bars return with a toast.
 */
package com.drarebex.bt.shutter.puzzle.samplethree;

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

public class CFMTwo extends Fragment implements View.OnClickListener{


    /**
     * Save, the title bar and the bottom bar belong to the hosting activity and are shared by
     * every fragment it shows, so visibility changes made here affect them all.
     */
    private TextView tvSave;
    private LinearLayout linTitle,linGround;
    /**
     * Slots of this fragment's layout; each is filled by its own asynchronous load.
     */
    private TouchImageView touOne,touTwo,touThree;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        View v=inflater.inflate(R.layout.cfragment_two,null);
        tvSave= (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle= (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround= (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        touOne = (TouchImageView) v.findViewById(R.id.picOne);
        touTwo = (TouchImageView) v.findViewById(R.id.picTwo);
        touThree = (TouchImageView) v.findViewById(R.id.picThree);
        Intent intent=getActivity().getIntent();

        // getStringExtra gives null for a key the host intent lacks.
        String one=intent.getStringExtra("picOne");
        String two=intent.getStringExtra("picTwo");
        String three=intent.getStringExtra("picThree");
        // This replaces whatever listener was there, so after fragments are swapped, only the most
        // recently created one reacts to Save.
        tvSave.setOnClickListener(this);
        Glide.with(this).load(one).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                touOne.setImageBitmap(resource);


            }

        });
        // Each of the three loads is independent and can finish in any order; the callback only
        // puts the decoded bitmap into its own slot.
        Glide.with(this).load(two).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                touTwo.setImageBitmap(resource);


            }

        });
        Glide.with(this).load(three).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                touThree.setImageBitmap(resource);


            }

        });
        return v;
    }
    @Override
    public void onClick(View v) {
        String sDate = null;
        // A 14-character stamp in the device's locale and time zone; a second save in the same
        // second writes over the first file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // 获取时间
        sDate = sdf.format(new Date(System.currentTimeMillis())).toString();
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        if (!getScreenHot(getActivity().getWindow().getDecorView(),Environment.getExternalStorageDirectory() + "/"+sDate+".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        // Announces the new file so the media scanner adds it to the device's media index.
        Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(Environment.getExternalStorageDirectory() + "/"+sDate+".png");
        intentBroadcast.setData(Uri.fromFile(file));
        getActivity().sendBroadcast(intentBroadcast);
        // The same Intent, now made explicit by setClass, keeps the scan action and Uri. The share
        // screen must read the path under "CFMTwo".
        intentBroadcast.putExtra("CFMTwo", Environment.getExternalStorageDirectory() + "/" + sDate + ".png");
        intentBroadcast.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intentBroadcast);
        // Finishing the host means Back from the share screen does not return here.
        getActivity().finish();
    }
    /**
     * 获取指定Activity的截屏，保存到png文件
     */
    private boolean getScreenHot(View view, String filePath) {
        // A zero-sized window makes createBitmap throw. That failure and an unopenable path are
        // both caught, printed and reported as false, and the share screen does not open.
        try {
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);
            // Draws the window's view tree synchronously into the bitmap, so the bars hidden just
            // before are not painted.
            view.draw(canvas);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                if (null != fos) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                throw new InvalidParameterException();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
