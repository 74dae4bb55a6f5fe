package com.torteren.replacement.assistant.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One row per private-file slot. pass is the slot's password, and an empty one means none is
 * set yet.
 */
public class SmxcModel extends LitePalSupport {
    private String pass = "";

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public long getId() {
        return getBaseObjId();
    }
}
