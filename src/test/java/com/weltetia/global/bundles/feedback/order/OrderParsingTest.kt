/*
 * Plain unit tests, run without Robolectric, for order parsing, ware name spacing and merging
 * order pages. The orders helper wraps a JSON array in an object and hands its orderList array to
 * OrderItem.parseOrderList, so each case is written as the array alone.
 */
package com.weltetia.global.bundles.feedback.order

import com.jd.framework.json.JDJSONObject
import com.weltetia.global.bundles.feedback.order2.OrderItem
import com.weltetia.global.bundles.feedback.order2.WareItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class OrderParsingTest {
    private fun orders(json: String) =
        OrderItem.parseOrderList(JDJSONObject.parseObject("{\"orderList\":$json}").getJSONArray("orderList"))

    @Test
    fun parsesOrdersUpToABadEntry() {
        val orders = orders(
            """[{"orderId":"1","listPrice":"9.90","orderStatusShow":"Shipped","dataSubmit":"2026-11-01",
                 "orderMsg":{"wareInfoList":[{"wname":"Pen","imageurl":"u1"},{"wname":"Ink","imageurl":"u2"}]}},
                {"orderId":"2"},
                {"orderId":"3","orderMsg":{"wareInfoList":[]}},
                7,
                {"orderId":"5"}]"""
        )
        // Parsing stops at the first entry that is not an object, the 7, so order 5 after it is
        // dropped; entries with missing fields still parse.
        assertEquals(listOf("1", "2", "3"), orders.map { it.orderId })
        assertEquals("9.90", orders[0].listPrice)
        assertEquals(listOf("u1", "u2"), orders[0].wareList!!.map { it.imageUrl })
        // A missing orderMsg and an empty wareInfoList both give a null ware list, not an empty
        // one.
        assertNull(orders[1].wareList)
        assertNull(orders[2].wareList)
        assertEquals(0, OrderItem.parseOrderList(null).size)
    }

    @Test
    fun spacesWareNames() {
        fun name(value: String) = WareItem().apply { updateName(value) }.name
        // A space is expected between CJK text and Latin or bracketed text, before a hyphen, and
        // at the end; "a$b" comes back unchanged, with no trailing space.
        assertEquals("耳机 Pro2 ", name("耳机Pro2"))
        assertEquals("保温杯 (大号) ", name("保温杯(大号)"))
        assertEquals("X -12 ", name("X-12"))
        assertEquals("Pen ", name("Pen"))
        assertEquals("a\$b", name("a\$b"))
    }

    @Test
    fun mergesPagesAndCopiesState() {
        val first = OrderItem().apply { orderId = "1" }
        val page1 = OrderState().apply { count = 1; orders = mutableListOf(first) }
        val state = OrderState()
        state.copyFrom(page1)
        // copyFrom shares the list object instead of copying it, so a later merge into state
        // changes page1.orders too.
        assertSame(page1.orders, state.orders)
        val second = OrderItem().apply { orderId = "2" }
        state.merge(OrderState().apply { count = 2; pageToken = "t"; orders = mutableListOf(first, second) })
        // The merged list has two entries, not three, so first is not added twice; the counts add
        // up, 1 + 2 = 3, and the new pageToken replaces the old one.
        assertEquals(listOf(first, second), state.orders)
        assertEquals(3, state.count)
        assertEquals("t", state.pageToken)
    }
}
