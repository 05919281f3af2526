/* Stand-in for TuSDK's album entry: the photo's path. */
package org.lasque.tusdk.core;

public class ImageSqlInfo {
    public String path;

    public ImageSqlInfo(String path) {
        this.path = path;
    }
}
