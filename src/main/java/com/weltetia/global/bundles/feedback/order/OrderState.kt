/*
 * Holds paged order-list state: a running count, the two paging strings and the order list. Merge
 * folds in each new page, while copyFrom replaces this state's contents with another's.
 */
package com.weltetia.global.bundles.feedback.order

import com.weltetia.cleanmvp.engine.BaseState
import com.weltetia.global.bundles.feedback.order2.OrderItem

class OrderState : BaseState() {
    var count: Int = 0
    var pageToken: String? = null
    var pageCursor: String? = null
    var orders: MutableList<OrderItem> = ArrayList<OrderItem>()
    override fun clearState(position: Int) {
        orders.clear()
    }

    // Adds the other state's count; orders already present are replaced in place, new ones appended
    fun merge(item: OrderState) {
        // Counts add up across merges, but the paging strings always take the incoming page's
        // values, even when they are null.
        count += item.count
        pageCursor = item.pageCursor
        pageToken = item.pageToken
        item.orders?.let {
            it.forEach {
                // Both contains and indexOf rely on OrderItem equality, so an equal item
                // overwrites the first matching entry rather than being added again.
                if (!orders.contains(it)) {
                    orders.add(it)
                } else {
                    orders[orders.indexOf(it)] = it
                }
            }
        }

    }

    fun copyFrom(item: OrderState) {
        count = item.count
        pageCursor = item.pageCursor
        pageToken = item.pageToken
        // The list reference is shared, not copied, so later changes through either state show up
        // in both.
        orders = item.orders
    }
}
