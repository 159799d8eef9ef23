package com.elvodex.middlemodule.update;

/**
 * A row of the resume table: a URL, its target file and the offset reached.
 */
public class DownloadData {
    public String url;
    public String filePath;
    public long startPos;

    public DownloadData() {
    }

    public DownloadData(String url, String filePath, Long startPos) {
        this.url = url;
        this.filePath = filePath;
        this.startPos = startPos == null ? 0 : startPos;
    }
}
