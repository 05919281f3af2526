/*
 * Application subclass that boots the TuSdk library when the process starts. After the parent
 * onCreate it enables logging, turns off SSL, preloads with an app key, stores itself in CONTEXT
 * and then initializes the filter system.
 */
package com.drarebex.bt.shutter;

import com.drarebex.bt.shutter.model.circlemenu.FilterConstants;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkApplication;

public class TuApplication extends TuSdkApplication {
    /**
     * 上下文
     */
    public static TuApplication CONTEXT;

    @Override
    public void onCreate() {
        super.onCreate();
        // 是否开启调试日志
        setEnableLog(true);

        // 强制禁用https
        TuSdk.setUseSSL(false);

        // 应用秘钥(appkey)
        initPreLoader(getApplicationContext(), "YOUR_TUSDK_APP_KEY");
        // 设置应用上下文引用
        CONTEXT = this;
        // 滤镜系统初始化
        FilterConstants.init(this);
    }
}
