package com.elvodex.middlemodule.widget;

/**
 * One entry of an ADTextView: a prefix shown before the text, the text itself and the link the
 * entry stands for.
 */
public class ADEntity {
    private final String front;
    private final String content;
    private final String url;

    public ADEntity(String front, String content, String url) {
        this.front = front;
        this.content = content;
        this.url = url;
    }

    String getFront() {
        return front;
    }

    String getContent() {
        return content;
    }
}
