/* Stand-in for ShareSDK's entry point: hands out the platforms by name (see Platform). */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context appContext;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return getPlatform(appContext, name);
    }

    /**
     * Only these five names give a platform here; ShareSDK also serves many other platforms, which
     * get null.
     */
    public static Platform getPlatform(Context context, String name) {
        switch (name) {
            case QQ.NAME: return new QQ(context);
            case Wechat.NAME: return new Wechat(context);
            case SinaWeibo.NAME: return new SinaWeibo(context);
            case Facebook.NAME: return new Facebook(context);
            case WechatMoments.NAME: return new WechatMoments(context);
            default: return null;
        }
    }
}
