// Stand-in for the maker's commerce thread utility (not served): runs work on the main thread.
package com.cs.bd.commerce.util.thread;

import android.os.Handler;
import android.os.Looper;

public class CustomThreadExecutorProxy {
    private static final CustomThreadExecutorProxy INSTANCE = new CustomThreadExecutorProxy();

    public static CustomThreadExecutorProxy getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
