/*
 * Null-safe emptiness checks: null or length zero counts as empty; whitespace-only strings do not.
 */
package doraemonlibrary;

/**
 * 字符串工具类
 */
public class StringUtils {
    public static boolean isEmpty(String paramString) {
        return (paramString == null) || (paramString.length() == 0);
    }

    public static boolean isNotEmpty(String paramString) {
        return !isEmpty(paramString);
    }
}
