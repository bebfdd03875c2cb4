/*
 * Null-safe emptiness test: a null list counts as empty.
 */
package library.tools.commontools;

import java.util.List;

public class ArrayUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
