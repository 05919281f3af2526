/*
 * Runs background work on one static pool of ten threads, made when the class loads. JsonUtil
 * submits its request runnables through executeThread.
 */
package com.drarebex.bt.shutter.Utils.thread;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.NameValuePair;

public class ThreadUtil {
    public static ThreadPoolExecutor executor;

    private static final int DEFAULT_THREAD_POOL_SIZE = 10;

    private static ThreadUtil instance;
    private static Context context;

    public ThreadUtil(Context context) {
        ThreadUtil.context = context;
    }

    static {
        executor = (ThreadPoolExecutor) Executors
                .newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
    }

    public static void executeThread(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Makes a new instance on every call and overwrites the static context, so startThreadToGetMsg
     * uses the context from the latest call.
     */
    public static ThreadUtil getInstance(Context context) {
        instance = new ThreadUtil(context);
        return instance;
    }

    public void startThreadToGetMsg(Handler handler, ArrayList<NameValuePair> pairList, String url) {
        executeThread(new JsonPostRunnable(context, handler, pairList, url));
    }

}
