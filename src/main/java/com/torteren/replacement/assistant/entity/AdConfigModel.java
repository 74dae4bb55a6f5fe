package com.torteren.replacement.assistant.entity;

import java.util.Map;

/**
 * Answer of api/queryConfigByKey, filled by Gson. obj holds the config entries by key, e.g.
 * "adMode" or "adDelay".
 */
public class AdConfigModel {
    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    @Override
    public String toString() {
        return "AdConfigModel{code=" + code + ", obj=" + obj + ", closeAd=" + closeAd + ", vacation=" + vacation + "}";
    }
}
