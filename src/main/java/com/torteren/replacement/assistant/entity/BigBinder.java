/*
 * Carries a string list inside a Binder; getData returns the very list passed in, not a copy.
 */
package com.torteren.replacement.assistant.entity;

import android.os.Binder;

import java.util.ArrayList;

public class BigBinder extends Binder {
    private final ArrayList<String> data;

    public BigBinder(ArrayList<String> data) {
        this.data = data;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
