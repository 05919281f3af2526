/* Stand-in for TuSDK's multiple album (see TuAlbumComponent), with its options. */
package org.lasque.tusdk.impl.components;

import android.app.Activity;

public class TuAlbumMultipleComponent extends TuAlbumComponent {
    private final Option option = new Option();

    public TuAlbumMultipleComponent(Activity activity, TuSdkComponentDelegate delegate, int max) {
        super(activity, delegate, max);
    }

    public Option componentOption() {
        return option;
    }

    public static class Option {
        private final ListOption listOption = new ListOption();

        public ListOption albumListOption() {
            return listOption;
        }
    }

    /** The stand-in's album has no camera cell; the setting is kept. */
    public static class ListOption {
        public boolean displayCameraCell;

        public void setDisplayCameraCell(boolean display) {
            displayCameraCell = display;
        }
    }
}
