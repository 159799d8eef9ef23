/*
 * Mutable holder for one multipart form field, as passed in the list to uploadFiles: a name with
 * either a text value or a RequestBody.
 */
package com.elvodex.framework.network;

import okhttp3.RequestBody;

public class HttpFormDataParams {

    private String name;
    private String value;
    private RequestBody body;

    public HttpFormDataParams(String name, String value, RequestBody body) {
        this.name = name;
        this.value = value;
        this.body = body;
    }

    /**
     * Leaves body null, for a field carried by its text value alone.
     */
    public HttpFormDataParams(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public RequestBody getBody() {
        return body;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
