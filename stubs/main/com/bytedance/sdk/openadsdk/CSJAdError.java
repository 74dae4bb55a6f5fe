/** Stand-in for the ad SDK (not served by any registry here). It shows no ads: the SDK starts, and every ad load answers with its error callback. Only the members this app calls. */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
