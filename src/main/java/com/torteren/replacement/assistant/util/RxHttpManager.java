package com.torteren.replacement.assistant.util;

import android.app.Application;

import com.torteren.replacement.assistant.entity.ApiConfig;

import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    /**
     * Points every request at ApiConfig.baseUrl, or at the system property "api.baseUrl" when it
     * is set (e.g. a local server on a test run).
     */
    public static void init(Application context) {
        RxHttp.setBaseUrl(System.getProperty("api.baseUrl", ApiConfig.baseUrl));
    }
}
