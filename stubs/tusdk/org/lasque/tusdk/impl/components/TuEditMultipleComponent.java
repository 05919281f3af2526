/*
 * Stand-in for TuSDK's picture editor: shows the picture with a done button, which writes it to a
 * new file beside the original and finishes with that file.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.lasque.tusdk.core.ImageSqlInfo;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.modules.components.TuComponentActivity;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TuEditMultipleComponent extends TuSdkComponent {
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFile;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo info) {
        this.imageSqlInfo = info;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File file) {
        this.tempFile = file;
        return this;
    }

    private File source() {
        return tempFile != null ? tempFile : imageSqlInfo == null ? null : new File(imageSqlInfo.path);
    }

    @Override
    protected View createView(TuComponentActivity host) {
        if (image == null && source() != null) image = BitmapFactory.decodeFile(source().getAbsolutePath());
        ImageView picture = new ImageView(host);
        picture.setImageBitmap(image);
        Button done = new Button(host);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            File dir = source() != null ? source().getParentFile() : host.getExternalFilesDir(null);
            File out = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } catch (IOException e) {
                return;
            }
            TuSdkResult result = new TuSdkResult();
            result.image = image;
            result.imageFile = out;
            result.imageSqlInfo = new ImageSqlInfo(out.getAbsolutePath());
            finish(result);
        });
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }
}
