/*
 * Stand-in for SwipeMenu of the swipemenulistview library (not served by any registry here): own
 * code, written from the callers. The buttons that a SwipeMenuCreator puts in one row's menu.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;

public class SwipeMenu {

    final ArrayList<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
