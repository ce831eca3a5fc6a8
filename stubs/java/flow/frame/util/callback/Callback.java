// Stand-in for the maker's flow.frame framework (not served): a callback with one argument.
package flow.frame.util.callback;

public interface Callback<T> {
    void onCall(T arg);
}
