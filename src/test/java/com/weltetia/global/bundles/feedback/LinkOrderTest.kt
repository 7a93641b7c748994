/*
 * Tests linking an order through RelateOrderDialog against the per-test gateway from GatewayTest.
 * The dialog is found as Robolectric's latest dialog. Its list loads the next page when it is
 * scrolled to the end. waitFor idles the main looper until each answer from the background thread
 * has landed. The footer row at the last adapter position shows the loading, retry or reach-end
 * view. gatewayDown and gatewayUp switch the host between tests, or partway through one, to make a
 * page fail.
 */
package com.weltetia.global.bundles.feedback

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreRecyclerView
import com.weltetia.global.bundles.feedback.feature.R
import com.weltetia.global.bundles.feedback.order2.OrderItem
import com.weltetia.global.bundles.feedback.view.RelateOrderDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LinkOrderTest : GatewayTest() {
    private fun list(dialog: RelateOrderDialog) =
        dialog.findViewById<PullToRefreshLoadMoreRecyclerView>(R.id.a5).refreshableView

    /**
     * Scrolling to the footer leaves the list unable to scroll down, and the list's scroll
     * listener takes that as the cue to load the next page.
     */
    private fun scrollToEnd(list: RecyclerView) = list.scrollToPosition(list.adapter!!.itemCount - 1)

    /**
     * findViewByPosition only finds laid-out rows, so callers scroll to the end first.
     */
    private fun footer(list: RecyclerView) = list.layoutManager!!.findViewByPosition(list.adapter!!.itemCount - 1)!!

    @Test
    fun signsInPagesAndLinksAnOrder() {
        val activity = openScreen()
        activity.findViewById<View>(R.id.ah).performClick()
        activity.findViewById<View>(R.id.ah).performClick()
        val dialog = ShadowDialog.getLatestDialog() as RelateOrderDialog
        assertTrue(dialog.isShowing)
        val list = list(dialog)
        // The expected counts include the footer row: 6, 11 and 13 mean pages of 5, 5 and 2
        // orders.
        waitFor { list.adapter?.itemCount == 6 }
        scrollToEnd(list)
        waitFor { list.adapter!!.itemCount == 11 }
        scrollToEnd(list)
        waitFor { list.adapter!!.itemCount == 13 }
        scrollToEnd(list)
        // After the last page, one more scroll to the end is expected to show the reach-end view
        // instead of loading again.
        waitFor { footer(list).findViewById<View>(R.id.b).visibility == View.VISIBLE }

        val container = dialog.findViewById<View>(R.id.a5)
        list.scrollToPosition(0)
        waitFor { !list.canScrollVertically(-1) }
        // A down at y 10 and a move to y 300, far past the touch slop, while the list is at its
        // top, starts a refresh. That reloads page one, so the count falls back to 6.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, 300f, 0))
        waitFor { list.adapter!!.itemCount == 6 }

        val single = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The ware name carries the trailing space that WareItem's name spacing adds, as
        // OrderParsingTest shows.
        assertEquals("Wireless Mouse M185 ", single.findViewById<TextView>(R.id.x).text.toString())
        assertEquals(View.GONE, single.findViewById<View>(R.id.r).visibility)
        // Row 1 is the second order, 240002; clicking it is expected to close the dialog and show
        // its details on the screen.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.a6).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.a4).visibility)
        assertEquals("240002", activity.findViewById<TextView>(R.id.s).text.toString())
        assertEquals("17.40", activity.findViewById<TextView>(R.id.v).text.toString())
        assertEquals(2, activity.findViewById<android.widget.LinearLayout>(R.id.q).childCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.x).visibility)

        // A click here is expected to restore the layout the screen opened with.
        activity.findViewById<View>(R.id.a3).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.a6).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.a4).visibility)
    }

    @Test
    fun showsTheErrorViewWhenTheFirstPageFails() {
        gatewayDown()
        val activity = openScreen()
        activity.findViewById<View>(R.id.ah).performClick()
        activity.findViewById<View>(R.id.ah).performClick()
        val dialog = ShadowDialog.getLatestDialog() as RelateOrderDialog
        // With the gateway down from the start, the first page fails and the dialog is expected to
        // show this view instead of the list.
        waitFor { dialog.findViewById<View>(R.id.a9).visibility == View.VISIBLE }
        assertEquals(View.GONE, list(dialog).visibility)
    }

    @Test
    fun retriesTheSamePageAfterALaterPageFails() {
        val activity = openScreen()
        activity.findViewById<View>(R.id.ah).performClick()
        activity.findViewById<View>(R.id.ah).performClick()
        val list = list(ShadowDialog.getLatestDialog() as RelateOrderDialog)
        waitFor { list.adapter?.itemCount == 6 }
        // Breaking the gateway only after page one makes page two fail, so the footer shows its
        // retry view.
        gatewayDown()
        scrollToEnd(list)
        waitFor { footer(list).findViewById<View>(R.id.c).visibility == View.VISIBLE }
        gatewayUp()
        // Retry resets the footer and calls loadMore again. The count of 11 and the sixth order
        // 240006 show page two was loaded, not skipped and not repeated.
        footer(list).findViewById<View>(R.id.c).performClick()
        waitFor { list.adapter!!.itemCount == 11 }
        assertEquals("240006", (list.adapter as com.weltetia.global.bundles.feedback.adapter.RelatedOrderAdapter).getOrders()[5].orderId)
    }

    @Test
    fun loadStatesPickTheFooterView() {
        val dialog = RelateOrderDialog(openScreen())
        dialog.setItems(listOf(OrderItem()))
        dialog.show()
        val list = list(dialog)
        // Two children are expected: the one order row plus the footer.
        waitFor { list.childCount == 2 }
        val shown = { listOf(R.id.a, R.id.c, R.id.b).filter { footer(list).findViewById<View>(it).visibility == View.VISIBLE } }
        // The expected views show that "loading" and "loading_success" both map to the loading
        // view, while "reach_end_invisible" and null show none.
        dialog.setLoadState("reach_end_invisible")
        assertEquals(listOf<Int>(), shown())
        dialog.setLoadState("loading")
        assertEquals(listOf(R.id.a), shown())
        dialog.setLoadState(null)
        assertEquals(listOf<Int>(), shown())
        dialog.setLoadState("loading_success")
        assertEquals(listOf(R.id.a), shown())
    }
}
