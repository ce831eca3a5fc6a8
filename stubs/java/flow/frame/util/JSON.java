// Stand-in for the maker's flow.frame framework (not served): JSON helpers handing on to Gson.
package flow.frame.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;
import java.lang.reflect.Type;

public class JSON {
    private static final Gson GSON = new Gson();

    /** The parsed tree, or null when the text is not JSON. */
    public static Object parse(String json) {
        try {
            JsonReader reader = new JsonReader(new StringReader(json)); // strict: no bare words
            Object tree = GSON.getAdapter(JsonElement.class).read(reader);
            return tree instanceof JsonNull || reader.peek() != JsonToken.END_DOCUMENT ? null : tree;
        } catch (Exception e) {
            return null;
        }
    }

    public static Object from(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
