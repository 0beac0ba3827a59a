// Stand-in for the SmartRefreshLayout library's refresh listener.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.k;

public interface c_2 {
    void a_(k layout);
}
