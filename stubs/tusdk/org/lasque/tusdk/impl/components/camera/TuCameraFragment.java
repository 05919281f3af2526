/*
 * Stand-in for TuSDK's camera fragment. The device camera and filter rendering are the SDK's own
 * and are not rebuilt: the fragment shows its layout, keeps and logs the filter code it is
 * switched to, and shows the filter panel as a plain list of the filter codes used so far.
 */
package org.lasque.tusdk.impl.components.camera;

import android.app.AlertDialog;

import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.util.ArrayList;
import java.util.List;

public class TuCameraFragment extends TuFragment {
    private String filterCode = "Normal";
    private final List<String> usedCodes = new ArrayList<>(List.of("Normal"));

    public String getFilterCode() {
        return filterCode;
    }

    protected void handleSwitchFilter(String code) {
        filterCode = code;
        if (!usedCodes.contains(code)) usedCodes.add(code);
        TLog.e("switch filter: %s", code);
    }

    protected void handleFilterButton() {
        final String[] codes = usedCodes.toArray(new String[0]);
        new AlertDialog.Builder(getActivity())
                .setTitle(filterCode)
                .setItems(codes, (dialog, which) -> handleSwitchFilter(codes[which]))
                .show();
    }
}
