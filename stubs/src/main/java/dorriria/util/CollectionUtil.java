// Stand-in for the build tool's utilities: collections.
package dorriria.util;

import java.util.Collections;
import java.util.List;

public class CollectionUtil {
    @SuppressWarnings("rawtypes")
    public static final List EMPTY_LIST = Collections.EMPTY_LIST;

    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }
}
