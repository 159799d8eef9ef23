/*
 * Keeps one shared set of strings in insertion order, in a public static field.
 */
package app.registry;

import b6.l_2;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 字符串注册表：保存一组按插入顺序排列的字符串。
 */
public final class StringRegistry {

    /** 存放已注册的字符串，集合可被外部直接修改。 */
    @l_2
    public static final Set<String> entries = new LinkedHashSet<>();

    /** 获取字符串集合。 */
    @l_2
    public static final Set<String> getEntries() {
        // Returns the live set itself, so any caller's changes reach all users.
        return entries;
    }
}
