// Stand-in for the OkGo HTTP client's response: a() is the body.
package com.a.a.i;

public class d_2<T> {
    private final T body;

    public d_2(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
