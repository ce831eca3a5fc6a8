// Stand-in for the maker's flow.frame framework (not served): reads the host app's custom domain.
package flow.frame.util;

import android.content.Context;
import android.net.Uri;

public class DomainHelper {
    private static volatile DomainHelper sInstance;
    private final Context mContext;

    private DomainHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DomainHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DomainHelper.class) {
                if (sInstance == null) {
                    sInstance = new DomainHelper(context);
                }
            }
        }
        return sInstance;
    }

    /** The host app's string resource cfg_commerce_custom_domain, or an empty Uri without one. */
    public Uri getCustomDomain() {
        int id = mContext.getResources().getIdentifier("cfg_commerce_custom_domain", "string", mContext.getPackageName());
        return id == 0 ? Uri.EMPTY : Uri.parse(mContext.getString(id));
    }
}
