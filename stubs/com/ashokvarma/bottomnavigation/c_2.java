// Stand-in for the BottomNavigationBar library's item: icons, title and the bar colour used
// while this item is selected.
package com.ashokvarma.bottomnavigation;

public class c_2 {
    final int activeIcon;
    final String title;
    int inactiveIcon;
    int barColor;

    public c_2(int activeIconRes, String title) {
        this.activeIcon = activeIconRes;
        this.title = title;
    }

    /** Icon shown while this item is not selected. */
    public c_2 a(int inactiveIconRes) {
        inactiveIcon = inactiveIconRes;
        return this;
    }

    /** Colour resource of the bar while this item is selected. */
    public c_2 b(int activeColorRes) {
        barColor = activeColorRes;
        return this;
    }
}
