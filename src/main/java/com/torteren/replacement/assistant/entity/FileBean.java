package com.torteren.replacement.assistant.entity;

/**
 * A document found on shared storage. size is already formatted for display, and iconId is a
 * mipmap resource id.
 */
public class FileBean {
    private final String name;
    private final String path;
    private final String size;
    private final int iconId;

    public FileBean(String name, String path, String size, int iconId) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public int getIconId() {
        return iconId;
    }
}
