// Stand-in for the maker's flow.frame framework (not served): null-safe list and array helpers.
package flow.frame.util;

import flow.frame.util.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DataUtil {

    public static <T> T getFirst(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    /** Null when the index is out of range. */
    public static <T> T get(T[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** Moves every element that the callback answers true for to the tail, keeping the order. */
    public static <T> void moveToTailIf(List<T> list, ResultCallback<T, Boolean> callback) {
        List<T> tail = new ArrayList<>();
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            T item = it.next();
            if (Boolean.TRUE.equals(callback.onCall(item))) {
                it.remove();
                tail.add(item);
            }
        }
        list.addAll(tail);
    }
}
