/*
 * Stand-in for TuSDK's album: a plain list of the photos in DCIM/Camera, where the app's cameras
 * save. One tap finishes with that photo; with a maximum above one, taps pick up to that many and
 * the done button finishes with them.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.lasque.tusdk.core.ImageSqlInfo;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.modules.components.TuComponentActivity;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TuAlbumComponent extends TuSdkComponent {
    private final int max;

    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate, int max) {
        super(activity, delegate);
        this.max = max;
    }

    static List<File> photos() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles(
                f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png)"));
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    @Override
    protected View createView(TuComponentActivity host) {
        final List<File> photos = photos();
        List<String> names = new ArrayList<>();
        for (File f : photos) names.add(f.getName());
        final ListView list = new ListView(host);
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (max > 1) {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_multiple_choice, names));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (list.getCheckedItemCount() > max) list.setItemChecked(position, false);
            });
            Button done = new Button(host);
            done.setText(android.R.string.ok);
            done.setOnClickListener(v -> {
                TuSdkResult result = new TuSdkResult();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < photos.size(); i++) {
                    if (checked.get(i)) result.images.add(new ImageSqlInfo(photos.get(i).getAbsolutePath()));
                }
                if (!result.images.isEmpty()) finish(result);
            });
            layout.addView(done);
        } else {
            list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) -> {
                TuSdkResult result = new TuSdkResult();
                result.imageFile = photos.get(position);
                result.imageSqlInfo = new ImageSqlInfo(result.imageFile.getAbsolutePath());
                result.images.add(result.imageSqlInfo);
                finish(result);
            });
        }
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }
}
