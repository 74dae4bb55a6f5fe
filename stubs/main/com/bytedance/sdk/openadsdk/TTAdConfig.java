/** Stand-in for the ad SDK (not served by any registry here). It shows no ads: the SDK starts, and every ad load answers with its error callback. Only the members this app calls. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final String appId;
    private final String appName;
    private final String data;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        data = builder.data;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private String data;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /** Extra settings as a JSON array of {"name", "value"} objects. */
        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
