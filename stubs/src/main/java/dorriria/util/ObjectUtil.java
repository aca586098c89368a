// Stand-in for the build tool's utilities: null-safe hash and equality.
package dorriria.util;

import java.util.Objects;

public class ObjectUtil {
    public static int hashOf(Object o) {
        return Objects.hashCode(o);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
