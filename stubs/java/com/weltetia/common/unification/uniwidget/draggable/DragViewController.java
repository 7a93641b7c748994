// Stand-in for the app's draggable grid: sizes the grid to the rows that its cells need.
package com.weltetia.common.unification.uniwidget.draggable;

import android.view.ViewGroup;

public class DragViewController {
    /** Square cells across the screen's width. */
    public static void setDragViewHeight(DraggableGridViewPager view, int cellCount) {
        int columns = view.getNumColumns();
        int rows = (cellCount + columns - 1) / columns;
        int cell = view.getResources().getDisplayMetrics().widthPixels / columns;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = rows * cell + Math.max(rows - 1, 0) * view.getVerticalSpacing();
        view.setLayoutParams(params);
    }
}
