/*
 * Stand-in for SwipeMenuCreator of the swipemenulistview library (not served by any registry here):
 * own code, written from the callers. Fills the menu of a row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
