// Stand-in for the maker's flow.frame framework (not served): an ad type, a platform and a style.
package flow.frame.ad;

public class AdType {
    private final int mSource;
    private final int mStyle;

    public AdType(int source, int style) {
        mSource = source;
        mStyle = style;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdType && ((AdType) o).mSource == mSource && ((AdType) o).mStyle == mStyle;
    }

    @Override
    public int hashCode() {
        return mSource * 31 + mStyle;
    }
}
