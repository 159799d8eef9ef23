/*
 * Returns a fixed-size List that is a view over the given array, via Arrays.asList.
 */
package n4;

import java.util.Arrays;
import java.util.List;

public class B_2 {
    public static <T> List<T> a(T[] array) {
        return Arrays.asList(array);  // 使用Java的 `Arrays.asList'
    }
}
