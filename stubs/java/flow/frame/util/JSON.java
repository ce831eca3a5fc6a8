// Stand-in for the maker's flow.frame framework (not served): JSON helpers handing on to Gson.
package flow.frame.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JSON {
    private static final Gson GSON = new Gson();

    /** The parsed tree, or null when the text is not JSON. */
    public static Object parse(String json) {
        try {
            Object tree = JsonParser.parseString(json);
            return tree instanceof com.google.gson.JsonNull ? null : tree;
        } catch (Exception e) {
            return null;
        }
    }

    public static Object from(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
