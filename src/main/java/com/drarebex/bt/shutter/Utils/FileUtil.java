/*
 * Helpers for video files and time labels. getVideoFile picks a timestamped .mp4 path under
 * DCIM/Camera on external storage. saveVideoToFile copies a source file to that path and has the
 * media scanner index it. convertMillsToMinSec turns a millisecond count into a minutes:seconds
 * label.
 */
package com.drarebex.bt.shutter.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    /**
     * Shared by every getVideoFile call; the pattern has second resolution, so two calls within
     * the same second build the same name.
     */
    private static SimpleDateFormat dateTimeformatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * 获取视频文件存储路径
     */
    public static File getVideoFile(){
        File mediaFile;
        String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File appDir = new File(storePath);
        if (!appDir.exists()){
            appDir.mkdir();
        }
        String videoName = "LSQ_" + dateTimeformatter.format(new Date(System.currentTimeMillis())) + ".mp4";
        mediaFile = new File(appDir, videoName);
        // A file already at that name, such as one from an earlier call in the same second, is
        // deleted so the returned path starts empty.
        if (mediaFile.exists()){
            mediaFile.delete();
            mediaFile = new File(appDir, videoName);
        }
        return mediaFile;
    }

    /**
     * 保存视频到DCIM/Camera 文件夹; returns null, leaving no partial copy, when the copy fails.
     */
    public static File saveVideoToFile(File file, Context context){
        File mediaFile = FileUtil.getVideoFile();
        try (FileOutputStream fos = new FileOutputStream(mediaFile);
             FileInputStream fis = new FileInputStream(file)) {
            int len;
            byte[] buff = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream, writing only the
            // len bytes each read filled.
            while ((len = fis.read(buff) )!= -1){
                fos.write(buff, 0, len);
            }
            fos.flush();
            Uri uri = Uri.fromFile(mediaFile);
            // Broadcasting the scan request lets the media store pick up the new file so it shows
            // in galleries.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        }  catch (FileNotFoundException e) {
            e.printStackTrace();
            mediaFile.delete();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mediaFile.delete();
            return null;
        }
        return mediaFile;
    }


    /**
     * 将时间戳转换为时间 00 ：00
     */

    public static String convertMillsToMinSec(long mills){
        // Negative input yields null instead of a label.
        if(mills < 0){
            return null;
        }
        // Integer division drops leftover milliseconds: 125999 ms gives 125 seconds, so minutes 2
        // and seconds 5, shown as 2:05. Minutes are not capped, so 3600000 ms gives 60:00.
        long minnute = (mills / 1000) / 60;
        long secend = (mills / 1000) % 60;

        StringBuilder sb = new StringBuilder();
        sb.append(minnute);
        sb.append(':');
        if(secend < 10){
            sb.append(0);
        }
        sb.append(secend);
        return sb.toString();

    }
}
