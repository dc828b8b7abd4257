// Stand-in for okhttputils' OkHttpRequestBuilder, written from the app's calls in tools/NetTools.
// Self-typed so that url()/addHeader() keep the concrete builder type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    private final Request.Builder request = new Request.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        request.addHeader(name, value);
        return (T) this;
    }

    /** A request builder holding the url and headers set so far. */
    protected Request.Builder requestBuilder() {
        return request.url(url);
    }

    public abstract RequestCall build();
}
