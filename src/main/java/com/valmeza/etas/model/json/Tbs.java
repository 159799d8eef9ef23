package com.valmeza.etas.model.json;

import com.google.gson.JsonParseException;
import com.valmeza.etas.utils.GsonUtil;

/**
 * The signed part ("to be signed") of a server attestation: a JSON object whose "ifaa" member
 * carries the IFAA response with its token.
 */
public class Tbs {

    private IfaaResponse ifaa;

    public IfaaResponse getIfaa() {
        return ifaa;
    }

    /**
     * Null when the text is not such JSON.
     */
    public static Tbs parse(String json) {
        try {
            return GsonUtil.getGson().fromJson(json, Tbs.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
