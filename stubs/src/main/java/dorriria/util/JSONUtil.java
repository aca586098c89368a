// Stand-in for the build tool's utilities: JSON, read with Gson.
package dorriria.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSONUtil {
    /** A JSON object of strings, in the JSON's order. */
    public static Map<String, String> readMap(String json) {
        return new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() { }.getType());
    }
}
