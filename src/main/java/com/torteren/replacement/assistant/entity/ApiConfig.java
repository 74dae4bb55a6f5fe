/*
 * Holds the server root and two endpoint paths, written without a leading slash so they append
 * directly onto baseUrl.
 */
package com.torteren.replacement.assistant.entity;

public class ApiConfig {
    public static final String baseUrl = "http://server.example/m/";
    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicyInfo = "api/getPolicyInfo";


}
