// Stand-in for the OkGo HTTP client's entry point: a_2.a(url) starts a POST request.
package com.a.a;

public class a_2 {
    /** A new POST request to url; add form fields with .a(Map), send with .a(callback). */
    public static com.a.a.j.a_2 a(String url) {
        return new com.a.a.j.a_2(url);
    }
}
