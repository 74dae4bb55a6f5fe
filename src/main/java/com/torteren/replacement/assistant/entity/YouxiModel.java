/*
 * A game record persisted through LitePal's LitePalSupport; its public string fields are the
 * values that get stored.
 */
package com.torteren.replacement.assistant.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {

    public String title;
    public String biaoqian;
    public String image;
    public String type;
    public String huamian;
    public String yunyingshang;
    public String renqi;
    public String sysId;
    public String score;

}
