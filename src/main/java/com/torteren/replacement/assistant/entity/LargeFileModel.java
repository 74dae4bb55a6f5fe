package com.torteren.replacement.assistant.entity;

import android.graphics.Bitmap;

/**
 * For apps, path holds the package name and icon the launcher icon.
 */
public class LargeFileModel {
    private String name;
    private String path;
    private Bitmap icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
