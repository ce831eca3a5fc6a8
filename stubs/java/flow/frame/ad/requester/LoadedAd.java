// Stand-in for the maker's flow.frame framework (not served): a loaded ad object, its opt and load time.
package flow.frame.ad.requester;

import flow.frame.ad.opt.AbsAdOpt;

public class LoadedAd {
    public AbsAdOpt opt;
    public Object adObj;
    public long loadedTimestamp;

    public LoadedAd(AbsAdOpt opt, Object adObj, long loadedTimestamp) {
        this.opt = opt;
        this.adObj = adObj;
        this.loadedTimestamp = loadedTimestamp;
    }
}
