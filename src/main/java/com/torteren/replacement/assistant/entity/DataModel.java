/*
 * A LitePal record with image and title fields; the static getData ignores them and returns a new
 * list of two mipmap resource ids.
 */
package com.torteren.replacement.assistant.entity;

import com.torteren.replacement.assistant.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport {
    public String image;
    public String title;

    public static List<Integer> getData() {
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.tab2_adapter_bg);
        list.add(R.mipmap.tab2_adapter_bg1);
        return list;
    }
}
