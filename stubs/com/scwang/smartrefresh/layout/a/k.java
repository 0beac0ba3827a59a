// Stand-in for the SmartRefreshLayout library's layout interface, as handed to the listeners.
package com.scwang.smartrefresh.layout.a;

public interface k {
    /** Ends refreshing. */
    void g();

    /** Ends refreshing (same as g). */
    void o();

    /** Ends loading more. */
    void l();

    /** Ends loading more (same as l). */
    void n();

    /** No more data: load-more stops until h(true) or the next refresh ends. */
    void m();

    /** Turns load-more on or off; h(true) also clears the no-more-data mark. */
    void h(boolean enabled);
}
