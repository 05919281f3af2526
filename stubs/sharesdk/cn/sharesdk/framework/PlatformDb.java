/* Stand-in for ShareSDK's stored account of one platform (see Platform). */
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences store;

    PlatformDb(SharedPreferences store) {
        this.store = store;
    }

    public String getUserId() {
        return store.getString("userId", "");
    }

    public String getUserName() {
        return store.getString("userName", "");
    }

    /**
     * ShareSDK fills gender and icon from the signed-in profile; here Platform never stores them,
     * so they stay empty.
     */
    public String getUserGender() {
        return store.getString("userGender", "");
    }

    public String getUserIcon() {
        return store.getString("userIcon", "");
    }
}
