/* Stand-in for TuSDK's component result: the picked or edited picture. */
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

public class TuSdkResult {
    public Bitmap image;
    public ImageSqlInfo imageSqlInfo;
    public File imageFile;
    public ArrayList<ImageSqlInfo> images = new ArrayList<>();

    @Override
    public String toString() {
        return "TuSdkResult{imageFile=" + imageFile + ", images=" + images.size() + "}";
    }
}
