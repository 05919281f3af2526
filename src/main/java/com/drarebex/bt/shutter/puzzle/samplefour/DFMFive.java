/*
 * Shows a four-picture collage in a fragment and saves the host window as a PNG in external
 * storage. onCreateView loads four image paths from the host activity's intent into the layout's
 * image views and makes the fragment the click listener of the activity's Save text. On Save,
 * onClick hides the activity's title and bottom bars, and getScreenHot draws the decor view into a
 * bitmap and writes it out. onClick then announces the file to the media scanner, hands its path
 * to PuzzleShareActivity and finishes the host activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.ToastUtils;
import com.drarebex.bt.shutter.activity.PuzzleShareActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DFMFive extends Fragment implements View.OnClickListener{

    /**
     * Save belongs to the host activity's layout, so the fragment listens on a view it does not
     * inflate.
     */
    private TextView tvSave;
    /**
     * The activity's title and bottom bars; onClick hides both before the capture and shows them
     * again only when saving fails.
     */
    private LinearLayout linTitle,linGround;

    private ImageView rePicOne,rePicTwo,rePicThree,rePicFour;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view is inflated here, as getView() is still null while it is being created. The
        // bars and Save are the host activity's, as in the sibling collages.
        View view = inflater.inflate(R.layout.dfragment_five, null);
        tvSave = (TextView) getActivity().findViewById(R.id.tv_Save);
        linTitle = (LinearLayout) getActivity().findViewById(R.id.lin_TitleBar);
        linGround = (LinearLayout) getActivity().findViewById(R.id.lin_BottomBar);
        rePicOne = (ImageView) view.findViewById(R.id.picOne);
        rePicTwo = (ImageView) view.findViewById(R.id.picTwo);
        rePicThree = (ImageView) view.findViewById(R.id.picThree);
        rePicFour = (ImageView) view.findViewById(R.id.picFour);
        Intent intent = getActivity().getIntent();
        // Glide loads each path or URI extra asynchronously, so a picture can still be empty if
        // Save is pressed straight after the screen opens.
        Glide.with(this).load(intent.getStringExtra("picOne")).into(rePicOne);
        Glide.with(this).load(intent.getStringExtra("picTwo")).into(rePicTwo);
        Glide.with(this).load(intent.getStringExtra("picThree")).into(rePicThree);
        Glide.with(this).load(intent.getStringExtra("picFour")).into(rePicFour);
        tvSave.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        linTitle.setVisibility(View.GONE);
        linGround.setVisibility(View.GONE);
        // The file is named by the current time to the second, so two saves in the same second
        // share one path and the later write replaces the earlier file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = formatter.format(new Date(System.currentTimeMillis())).toString();
        if (!getScreenHot(getActivity().getWindow().getDecorView(),Environment.getExternalStorageDirectory() + "/"+date+".png")) {
            // Nothing was saved: the bars come back and the screen stays, so Save can be tried again.
            linTitle.setVisibility(View.VISIBLE);
            linGround.setVisibility(View.VISIBLE);
            ToastUtils.shortToast(getActivity(), getString(R.string.saveFailed));
            return;
        }
        // Lets the media scanner index the new file so gallery apps can list it.
        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent2.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"+date+".png")));
        getActivity().sendBroadcast(intent2);
        // The scan intent is reused: the explicit class sends it to PuzzleShareActivity, which
        // gets the saved path under the key DFMFive.
        intent2.putExtra("DFMFive",Environment.getExternalStorageDirectory() + "/"+date+".png");
        intent2.setClass(getActivity(), PuzzleShareActivity.class);
        startActivity(intent2);
        getActivity().finish();
    }

    //创建截图
    private boolean getScreenHot(View view, String filePath){
        Bitmap bitmap = null;
        try{

            // ARGB_8888 takes four bytes per pixel, so a 1080 by 1920 window needs 8,294,400
            // bytes; a view with zero width makes createBitmap throw, and the catch turns that
            // into false.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            view.draw(canvas);

            try {
                FileOutputStream out = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (FileNotFoundException e) {
                // The outer catch below takes this too, so a failed write is logged and
                // reported as false.
                throw new InvalidParameterException();
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
