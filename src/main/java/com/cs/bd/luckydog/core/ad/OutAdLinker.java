/*
 * Relays one ad's events to an external IOutLoaderListener, passing along the ad object it is
 * bound to. attach binds the object and listener and re-arms the once-only flags; clear drops both
 * and re-arms. Per attach, at most one load result (success or failure) and one close reach the
 * listener. Show, click and video-finish are forwarded every time. fixCloseCallback watches the
 * app's activities so that close is also delivered when the ad's activity goes away.
 */
package com.cs.bd.luckydog.core.ad;

import android.app.Activity;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.ActivityListenerImpl;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.lib.IAdHelper;

public class OutAdLinker {

    protected final String mTag;
    /**
     * Volatile because SDK callbacks and lifecycle callbacks may arrive on different threads.
     * Reset to false only by attach and clear.
     */
    private volatile boolean mOnceInvokeResult;
    private volatile boolean mOnceInvokeClosed;
    private volatile Object mOutAdObj;
    private volatile IAdHelper.IOutLoaderListener mOutLoaderCallback;

    public OutAdLinker(String tag) {
        mTag = tag;
    }

    public void clear() {
        mOutAdObj = null;
        mOutLoaderCallback = null;
        mOnceInvokeResult = false;
        mOnceInvokeClosed = false;
    }

    /**
     * Swaps only the object passed to the listener. The flags and the listener stay as they are.
     */
    public OutAdLinker setOutAdObj(Object outAdObj) {
        mOutAdObj = outAdObj;
        return this;
    }

    public final OutAdLinker attach(Object outAdObj, IAdHelper.IOutLoaderListener callback) {
        mOutAdObj = outAdObj;
        mOutLoaderCallback = callback;
        mOnceInvokeResult = false;
        mOnceInvokeClosed = false;
        return this;
    }

    public void invokeOutLoadSuccess(boolean isAppInstall) {
        // Success and failure share one flag: whichever arrives first is delivered, and later
        // results are ignored until the next attach or clear.
        if (!mOnceInvokeResult) {
            mOnceInvokeResult = true;
            // Read into a local so that a concurrent clear between the check and the call cannot
            // null the listener mid-call.
            IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
            if (callback != null) {
                callback.onFinish(mOutAdObj);
            }
        }
    }

    public void invokeOutLoadFailed(int errorCode) {
        if (!mOnceInvokeResult) {
            mOnceInvokeResult = true;
            IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
            if (callback != null) {
                callback.onException(errorCode);
            }
        }
    }

    public void invokeOutLoaderOnAdShowed() {
        IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
        if (callback != null) {
            callback.onAdShowed(mOutAdObj);
        }
    }

    public void invokeOutLoaderOnAdClicked() {
        IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
        if (callback != null) {
            callback.onAdClicked(mOutAdObj);
        }
    }

    public void invokeOutLoaderOnAdClosed() {
        // Guarded because fixCloseCallback can report the same close from both
        // pause-while-finishing and destroy, besides the SDK's own close event.
        if (!mOnceInvokeClosed) {
            mOnceInvokeClosed = true;
            IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
            if (callback != null) {
                callback.onAdClosed(mOutAdObj);
            }
        }
    }

    public void invokeOutLoaderOnAdVideoPlayFinish() {
        IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
        if (callback != null) {
            callback.onAdVideoPlayFinish(mOutAdObj);
        }
    }

    protected void fixCloseCallback(final String tag, final Class actClz) throws Throwable {
	    // Registered on the application, so it sees every activity. Matching uses exact class
	    // equality, so subclasses of actClz do not count.
	    ActivityListenerImpl callback = new ActivityListenerImpl() {
		    @Override
		    public void onActivityPaused(Activity activity) {
			    super.onActivityPaused(activity);
			    // Pause with isFinishing catches the close earlier than destroy. The destroy
			    // branch covers finishes that were not seen at pause.
			    if (activity.isFinishing()) {
				    if (activity.getClass() == actClz) {
					    LogUtils.d(tag, "onActivityPaused: 监听到 ", actClz, " 的界面关闭，主动触发 close 方法");
					    invokeOutLoaderOnAdClosed();
				    }
			    }
		    }

		    @Override
		    public void onActivityDestroyed(Activity activity) {
			    super.onActivityDestroyed(activity);
			    if (activity.getClass() == actClz) {
				    LogUtils.d(tag, "onActivityDestroyed: 监听到 ", actClz, " 的界面关闭，主动触发 close 方法");
				    invokeOutLoaderOnAdClosed();
			    }
		    }
	    };
	    LuckyDogCore.getInstance().getApp().registerActivityLifecycleCallbacks(callback);
	}
}
