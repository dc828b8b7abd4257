/*
 * The Gson model of the update check answer. The version and download link sit inside the nested
 * data object, and data is null when the answer lacks it.
 */
package com.syrorex.gaozhongapp.xgk.bean;

/**
 * The update check answer, e.g. {"data":{"versionCode":"2","url":"http://.../app.apk"}}.
 */
public class UpdateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A numeric String (the caller runs it through Integer.valueOf).
         */
        private String versionCode;
        /**
         * The download address, stored as a plain String.
         */
        private String url;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
