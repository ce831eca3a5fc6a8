// Stand-in for the maker's flow.frame framework (not served): a main-looper handler that runs
// only the last of the messages sent to it.
package flow.frame.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class LastMsgHandler extends Handler {
    private static final int WHAT = 1;

    public LastMsgHandler() {
        super(Looper.getMainLooper());
    }

    /** Drops the pending message and sends a new one. */
    public void sendMsgDelayed(long delay) {
        removeMessages(WHAT);
        sendEmptyMessageDelayed(WHAT, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        handleLastMessage(msg);
    }

    protected abstract void handleLastMessage(Message msg);
}
