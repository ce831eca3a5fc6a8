// Stand-in for the maker's flow.frame framework (not served): a proxy that does nothing.
package flow.frame.activity;

public class IdleActivityProxy extends ActivityProxy {
}
