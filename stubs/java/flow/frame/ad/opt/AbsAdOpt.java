// Stand-in for the maker's flow.frame framework (not served): an opt registers an ad platform's
// out-loaders on a requester and handles the ad objects they load.
package flow.frame.ad.opt;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public abstract class AbsAdOpt {
    public AbsAdOpt(String name, AdType... types) {
    }

    public abstract void prepare(AdRequester requester, IAdHelper.IAdLoader adLoader) throws Throwable;

    public boolean canHandle(Object adObj) {
        return false;
    }

    public boolean canUse(AdRequester requester, Object adObj) {
        return true;
    }

    public void destroy(AdRequester requester, Object adObj) {
    }

    public void onAttach(AdRequester requester) {
    }

    /** Names the SDK classes the opt needs; nothing to check here. */
    public void tellClass(Class... classes) {
    }
}
