// Stand-in for the maker's flow.frame framework (not served): a callback that answers a result.
package flow.frame.util.callback;

public interface ResultCallback<P, R> {
    R onCall(P arg);
}
