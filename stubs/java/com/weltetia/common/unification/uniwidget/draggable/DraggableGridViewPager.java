// Stand-in for the app's draggable grid: a grid of the adapter's cells with item clicks and long
// clicks (dragging is not stood in for).
package com.weltetia.common.unification.uniwidget.draggable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DraggableGridViewPager extends GridView {
    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColCount(int count) {
        setNumColumns(count);
    }

    public void setGridGap(int gap) {
        setHorizontalSpacing(gap);
        setVerticalSpacing(gap);
    }

    /** Whether the last cell may be dragged too: nothing to set, as the stand-in does not drag. */
    public void isLastMove(boolean lastMove) {
    }
}
