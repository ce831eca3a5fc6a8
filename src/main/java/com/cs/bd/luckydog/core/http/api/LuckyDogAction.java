package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.SimpleAction;

import flow.frame.util.DomainHelper;

import java.lang.reflect.Type;

/**
 * An action of the SDK's API; its server is the host app's custom domain.
 */
public abstract class LuckyDogAction<T> extends SimpleAction<T> {

	public LuckyDogAction(String tag, Type type, String path) {
		super(tag, type, path);
	}

	@Override
	protected String getBaseUrl() {
		return DomainHelper.getInstance(LuckyDogCore.getInstance().getHostContext()).getCustomDomain().toString();
	}
}
