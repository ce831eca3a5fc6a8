// Stand-in for the maker's flow.frame framework (not served): an activity over a context, for SDKs
// that want an Activity to load with.
package flow.frame.ad.dummy;

import android.app.Activity;
import android.content.Context;

public class DummyActivity extends Activity {
    public DummyActivity(Context context) {
        attachBaseContext(context);
    }
}
