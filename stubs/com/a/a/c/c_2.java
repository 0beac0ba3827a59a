// Stand-in for the OkGo HTTP client's String callback. Both methods run on the main thread;
// a failed request calls neither.
package com.a.a.c;

import com.a.a.i.d_2;

public abstract class c_2 {
    /** The server answered 200; response.a() is the body. */
    public abstract void c(d_2<String> response);

    /** Called before the request is sent. */
    public void a(com.a.a.j.a.c_2<String, ? extends com.a.a.j.a.c_2> request) {
    }
}
