/* Stand-in for TuSDK's filter manager: the stand-in renders no filters, so it is ready at once. */
package org.lasque.tusdk.core.seles.tusdk;

public class FilterManager {
    private static final FilterManager shared = new FilterManager();

    public static FilterManager shared() {
        return shared;
    }

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }
}
