package com.elvodex.middlemodule.account;

import java.io.Serializable;

/**
 * An agreement: its name, its page (content is the URL) and its type.
 */
public class ContractBean implements Serializable {
    private String name;
    private String content;
    private String type;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
