// Stand-in for the Banner library's click listener: position is the image shown when tapped.
package com.youth.banner.a;

public interface b_2 {
    void a(int position);
}
