/*
 * Base for each ad network adapter: it shows a loaded ad object in an activity and reports whether
 * a loaded ad is still usable, and SimpleAdRequester casts every loaded opt to this type.
 */
package com.cs.bd.luckydog.core.ad;

import android.app.Activity;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.requester.LoadedAd;

public abstract class SimpleAdOpt extends AbsAdOpt {

    public SimpleAdOpt(String name, AdType... types) {
        super(name, types);
    }

    public abstract void show(Object adObj, Activity activity);

    public abstract boolean isAvailable(LoadedAd loadedAd);
}
