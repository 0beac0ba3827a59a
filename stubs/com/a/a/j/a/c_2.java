// Stand-in for the OkGo HTTP client's base request: the address and its form fields.
package com.a.a.j.a;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class c_2<T, R extends c_2> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected c_2(String url) {
        this.url = url;
    }

    /** Adds form fields; returns this request. */
    @SuppressWarnings("unchecked")
    public R a(Map<String, String> map) {
        params.putAll(map);
        return (R) this;
    }
}
