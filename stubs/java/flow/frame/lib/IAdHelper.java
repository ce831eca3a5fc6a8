// Stand-in for the maker's flow.frame framework (not served): the interfaces between a requester
// and the out-loaders that opts register.
package flow.frame.lib;

import android.content.Context;

import flow.frame.ad.AdType;

public interface IAdHelper {
    interface IAdLoader {
        void addFilterType(AdType type);

        void addOutAdLoader(AdType type, IAdOutLoader loader);
    }

    interface IAdOutLoader {
        void loadOutAd(Context context, IOutLoaderListener listener, IAdSource source);
    }

    interface IOutLoaderListener {
        void onFinish(Object adObj);

        void onException(int errorCode);

        void onAdShowed(Object adObj);

        void onAdClicked(Object adObj);

        void onAdClosed(Object adObj);

        void onAdVideoPlayFinish(Object adObj);
    }

    interface IAdSource {
        String getSourceInitId();

        String getAdUnitId();
    }
}
