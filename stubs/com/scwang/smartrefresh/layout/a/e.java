// Stand-in for the SmartRefreshLayout library's load-more listener.
package com.scwang.smartrefresh.layout.a;

public interface e {
    void a(k layout);
}
