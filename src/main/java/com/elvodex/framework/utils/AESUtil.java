package com.elvodex.framework.utils;

import com.elvodex.framework.Md5Utils;
import com.elvodex.framework.network.security.AESUtils;

/**
 * Encrypts values kept in settings with a key bound to the app's package name. Empty input gives
 * an empty result.
 */
public class AESUtil {
    private final String key;

    public AESUtil() {
        String pkg = ContextUtil.getContext() == null ? "" : ContextUtil.getContext().getPackageName();
        key = Md5Utils.md5String(pkg).substring(0, 16);
    }

    public String encrypt(String value) {
        if (StringUtil.isEmpty(value)) {
            return "";
        }
        return AESUtils.encrypt(value, key, false);
    }

    public String decrypt(String value) {
        if (StringUtil.isEmpty(value)) {
            return "";
        }
        String plain = AESUtils.decrypt(value, key, false);
        return plain == null ? "" : plain;
    }
}
