// Stand-in for the QMUI library's dialog action: holds the action tap listener.
package com.qmuiteam.qmui.widget.dialog;

public class b_2 {
    private b_2() {
    }

    public interface a_2 {
        /** The action at index (in the order added) was tapped. */
        void a(com.qmuiteam.qmui.widget.dialog.a_2 dialog, int index);
    }
}
