// Stand-in for the maker's flow.frame framework (not served): null-safe callback calls.
package flow.frame.util.callback;

public class SimpleCallback {
    public static <T> void call(Callback<T> callback, T arg) {
        if (callback != null) {
            callback.onCall(arg);
        }
    }
}
