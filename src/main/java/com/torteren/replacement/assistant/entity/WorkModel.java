package com.torteren.replacement.assistant.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A saved work: path of the output file, type 0 picture or 1 video.
 */
public class WorkModel extends LitePalSupport {
    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
