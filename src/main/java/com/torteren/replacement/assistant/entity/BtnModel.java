/*
 * Describes buttons through mipmap resource ids and title strings. One constructor fills img, both
 * titles and image, and the other fills only the normal and selected icons, so fields the chosen
 * constructor skips stay 0 or null. getData and getData2 each build the same one-item list, and
 * getCheck builds six normal/selected icon pairs.
 */
package com.torteren.replacement.assistant.entity;

import com.torteren.replacement.assistant.R;

import java.util.ArrayList;
import java.util.List;

public class BtnModel {
    public int img;
    public int imgNor;
    public int imgSel;
    public String title;
    public String title2;
    public String image;

    public BtnModel(int img, String title, String title2, String image) {
        this.img = img;
        this.title = title;
        this.title2 = title2;
        this.image = image;
    }

    public BtnModel(int imgNor, int imgSel) {
        this.imgNor = imgNor;
        this.imgSel = imgSel;
    }

    public static List<BtnModel> getData() {
        List<BtnModel> list = new ArrayList<>();
        list.add(new BtnModel(R.mipmap.a_btn01, "图片裁剪", "Image Cropping", ""));
        return list;
    }

    public static List<BtnModel> getData2() {
        List<BtnModel> list = new ArrayList<>();
        list.add(new BtnModel(R.mipmap.a_btn01, "图片裁剪", "Image Cropping", ""));
        return list;
    }

    /**
     * Index i pairs video_type(i+1)_nor with video_type(i+1)_sel, for example index 0 with
     * video_type1.
     */
    public static List<BtnModel> getCheck() {
        List<BtnModel> list = new ArrayList<>();
        list.add(new BtnModel(R.mipmap.video_type1_nor, R.mipmap.video_type1_sel));
        list.add(new BtnModel(R.mipmap.video_type2_nor, R.mipmap.video_type2_sel));
        list.add(new BtnModel(R.mipmap.video_type3_nor, R.mipmap.video_type3_sel));
        list.add(new BtnModel(R.mipmap.video_type4_nor, R.mipmap.video_type4_sel));
        list.add(new BtnModel(R.mipmap.video_type5_nor, R.mipmap.video_type5_sel));
        list.add(new BtnModel(R.mipmap.video_type6_nor, R.mipmap.video_type6_sel));
        return list;
    }
}
