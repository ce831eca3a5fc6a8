// Stand-in for the maker's flow.frame framework (not served): loads one ad through the out-loaders
// of its opts, tried in turn, keeps it and hands its events to listeners.
package flow.frame.ad.requester;

import android.content.Context;
import android.util.Log;

import com.cs.bd.luckydog.core.statistic.Statistics;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.lib.IAdHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdRequester {
    /** Error code when no opt takes the loaded ad or no out-loader is registered. */
    private static final int ERR_NO_AD = -1;

    public final String mTag;
    private final Context mContext;
    private final int mAdId;
    private final AbsAdOpt[] mOpts;
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private final IAdHelper.IAdSource mSource;
    private LoadedAd mLoadedAd;
    private OutListener mLoading;
    private Object mLabel;

    public AdRequester(String tag, Context context, Object params, final int adId, AbsAdOpt... opts) {
        mTag = tag;
        mContext = context;
        mAdId = adId;
        mOpts = opts;
        mSource = new IAdHelper.IAdSource() {
            public String getSourceInitId() {
                return "init-" + adId;
            }

            public String getAdUnitId() {
                return "unit-" + adId;
            }
        };
        for (AbsAdOpt opt : opts) {
            opt.onAttach(this);
        }
    }

    /** Loads an ad; does nothing while loading, loaded or destroyed. */
    public void prepare() {
        if (mLoading != null || mLoadedAd != null || isDestroyed()) {
            return;
        }
        final Set<AdType> filters = new HashSet<>();
        final Map<AdType, IAdHelper.IAdOutLoader> loaders = new LinkedHashMap<>();
        IAdHelper.IAdLoader adLoader = new IAdHelper.IAdLoader() {
            public void addFilterType(AdType type) {
                filters.add(type);
            }

            public void addOutAdLoader(AdType type, IAdHelper.IAdOutLoader loader) {
                loaders.put(type, loader);
            }
        };
        for (AbsAdOpt opt : mOpts) {
            try {
                opt.prepare(this, adLoader);
            } catch (Throwable e) {
                Log.e(mTag, "prepare: ", e);
            }
        }
        loaders.keySet().retainAll(filters);
        loadNext(new ArrayList<>(loaders.values()).iterator(), ERR_NO_AD);
    }

    private void loadNext(Iterator<IAdHelper.IAdOutLoader> loaders, int lastError) {
        if (!loaders.hasNext()) {
            mLoading = null;
            for (Listener l : mListeners) {
                l.onAdFailed(this, lastError);
            }
            return;
        }
        mLoading = new OutListener(loaders);
        loaders.next().loadOutAd(mContext, mLoading, mSource);
    }

    private class OutListener implements IAdHelper.IOutLoaderListener {
        private final Iterator<IAdHelper.IAdOutLoader> mRest;

        OutListener(Iterator<IAdHelper.IAdOutLoader> rest) {
            mRest = rest;
        }

        public void onFinish(Object adObj) {
            if (mLoading != this) {
                return;
            }
            for (AbsAdOpt opt : mOpts) {
                if (opt.canHandle(adObj) && opt.canUse(AdRequester.this, adObj)) {
                    mLoading = null;
                    mLoadedAd = new LoadedAd(opt, adObj, System.currentTimeMillis());
                    for (Listener l : mListeners) {
                        l.onAdLoaded(AdRequester.this);
                    }
                    return;
                }
            }
            onException(ERR_NO_AD);
        }

        public void onException(int errorCode) {
            if (mLoading == this) {
                loadNext(mRest, errorCode);
            }
        }

        public void onAdShowed(Object adObj) {
            for (Listener l : mListeners) {
                l.onAdShowed(AdRequester.this);
            }
        }

        public void onAdClicked(Object adObj) {
            for (Listener l : mListeners) {
                l.onAdClicked(AdRequester.this);
            }
        }

        public void onAdClosed(Object adObj) {
            AdRequester.this.onAdClosed(adObj);
        }

        public void onAdVideoPlayFinish(Object adObj) {
            onVideoPlayFinish(adObj);
        }
    }

    public void onAdClosed(Object from) {
        for (Listener l : mListeners) {
            l.onAdClosed(this);
        }
    }

    public void onVideoPlayFinish(Object from) {
        for (Listener l : mListeners) {
            l.onVideoPlayFinish(this);
        }
    }

    /** Tells the listeners that the loaded ad's video counts as played. */
    public void notifyVideoFinished() {
        onVideoPlayFinish(mLoadedAd != null ? mLoadedAd.adObj : null);
    }

    /** Destroys the loaded ad through its opt and drops a load under way; true when an ad was loaded. */
    public boolean reset() {
        LoadedAd loadedAd = mLoadedAd;
        mLoadedAd = null;
        mLoading = null;
        if (loadedAd != null) {
            loadedAd.opt.destroy(this, loadedAd.adObj);
        }
        return loadedAd != null;
    }

    public void uploadAdShow() {
        Statistics.upload(mContext, "ad_show", mAdId);
    }

    public LoadedAd getLoadedAd() {
        return mLoadedAd;
    }

    public boolean isLoaded() {
        return mLoadedAd != null;
    }

    public int getAdId() {
        return mAdId;
    }

    public Context getContext() {
        return mContext;
    }

    /** Nothing here destroys a requester. */
    public boolean isDestroyed() {
        return false;
    }

    public Object getLabel() {
        return mLabel;
    }

    public void setLabel(Object label) {
        mLabel = label;
    }

    public void add(Listener listener) {
        mListeners.add(listener);
    }

    /** Drops the listeners. */
    public void clear() {
        mListeners.clear();
    }

    public static class Listener {
        public void onAdLoaded(AdRequester requester) {
        }

        public void onAdFailed(AdRequester requester, int errorCode) {
        }

        public void onAdShowed(AdRequester requester) {
        }

        public void onAdClicked(AdRequester requester) {
        }

        public void onAdClosed(AdRequester requester) {
        }

        public void onVideoPlayFinish(AdRequester requester) {
        }
    }
}
