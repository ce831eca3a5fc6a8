/*
 * Single host activity whose behaviour comes from an ActivityProxy class named in its launch
 * intent. newProxyIntent stores that class twice, as a Serializable and as its canonical name.
 * findProxy reads the class first and falls back to loading it by name. getProxy builds the proxy
 * lazily, once, through makeProxy, which first makes sure LuckyDogCore is ready. An
 * IdleActivityProxy takes its place when setup, lookup or instantiation fails, or when the
 * activity was restored after being destroyed.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.IdleActivityProxy;

public class ProxyActivity extends LuckyDogActivity {
	public static final String TAG = "ProxyActivity";
	private ActivityProxy mProxy;
	private static final String KEY_ACTIVITY_PROXY_CLZ = "luckydog_sdk_activity_proxy_class";
	private static final String KEY_ACTIVITY_PROXY_CLZ_PATH = "luckydog_sdk_activity_proxy_class_path";

	@NonNull
	@Override
	public ActivityProxy getProxy() {
		// A restored activity gets a new idle proxy on every call and it is never cached, so the
		// real proxy is never created.
		if (mRecreated) {
			// 不支持被系统销毁后恢复
			LogUtils.d(TAG, "getProxy: LuckyDogSdk 不支持 Activity 重建");
			ActivityProxy proxy = new IdleActivityProxy();
			proxy.onAttach(this, this);
			return proxy;
		}
		// Double-checked locking so that onAttach runs only once for the cached proxy.
		if (mProxy == null) {
			synchronized (this) {
				if (mProxy == null) {
					ActivityProxy proxy = makeProxy();
					mProxy = proxy == null ? new IdleActivityProxy() : proxy;
					mProxy.onAttach(this, this);
				}
			}
		}
		return mProxy;
	}

	public static Intent newProxyIntent(Context context, Class clz) {
		Intent intent = new Intent(context, ProxyActivity.class);
		intent.putExtra(KEY_ACTIVITY_PROXY_CLZ, clz);
		intent.putExtra(KEY_ACTIVITY_PROXY_CLZ_PATH, clz.getCanonicalName());
		return intent;
	}

	@Nullable
	static String findProxyPath(@Nullable Intent intent) {
		return intent != null ? intent.getStringExtra(KEY_ACTIVITY_PROXY_CLZ_PATH) : null;
	}

	/**
	 * 通过传递的 intent 获取相对应的代理类
	 */
	@Nullable
	static Class findProxy(@Nullable Intent intent) {
		Class clz = null;
		if (intent != null) {
			clz = (Class) intent.getSerializableExtra(KEY_ACTIVITY_PROXY_CLZ);
			if (clz == null) {
				String path = findProxyPath(intent);
				if (!TextUtils.isEmpty(path)) {
					try {
						// Fallback used when the Class extra is absent; a load failure is only
						// logged and leaves clz null.
						clz = Class.forName(path);
					} catch (Throwable e) {
						LogUtils.d(TAG, "findProxy: 反射获取被代理类失败：", e);
					}
				}
			}
		}
		return clz;
	}

	@Nullable
	private ActivityProxy makeProxy() {
		if (!LuckyDogCore.getInstance().isReady()
				&& !LuckyDogCore.getInstance().tryAutoSetup(getApplication(), getApplicationContext())) {
			LogUtils.d(TAG, "makeProxy: 礼品卡 SDK 未初始化且尝试自动初始化失败");
			return null;
		}
		Class cls = findProxy(getIntent());
		if (cls == null) {
			LogUtils.d(TAG, "makeProxy: 获取启动参数失败");
			return null;
		}

		try {
			// Needs an accessible no-arg constructor; any reflection failure returns null, which
			// getProxy replaces with an idle proxy.
			return (ActivityProxy) cls.newInstance();
		} catch (Throwable e) {
			LogUtils.d(TAG, "makeProxy: 反射获取被代理类失败", e);
			return null;
		}
	}
}
