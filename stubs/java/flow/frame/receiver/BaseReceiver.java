// Stand-in for the maker's flow.frame framework (not served): a receiver that registers itself
// for its actions.
package flow.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class BaseReceiver extends BroadcastReceiver {
    private final String[] mActions;

    protected BaseReceiver(String... actions) {
        mActions = actions;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : mActions) {
            filter.addAction(action);
        }
        context.registerReceiver(this, filter);
    }
}
