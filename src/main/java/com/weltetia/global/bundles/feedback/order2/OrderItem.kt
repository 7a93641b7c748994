/*
 * Turns an order-list JSON array into OrderItem objects: parseOrderList walks the array and hands
 * each element to parseOrder. parseOrder copies four string fields and passes a non-empty
 * wareInfoList inside orderMsg to WareItem.parseWareList. Items compare and hash by orderId alone.
 */
package com.weltetia.global.bundles.feedback.order2

import com.jd.framework.json.JDJSONArray
import com.jd.framework.json.JDJSONObject
import java.io.Serializable

class OrderItem : Serializable {

    companion object {

        /**
         * Returns null only for a null element; wareList stays null when orderMsg is absent or its
         * ware array is empty.
         */
        private fun parseOrder(jsonObject: JDJSONObject?): OrderItem? {
            if (jsonObject == null) {
                return null
            }
            val order = OrderItem()
            order.orderId = jsonObject.optString("orderId")
            order.listPrice = jsonObject.optString("listPrice")
            order.orderStatusShow = jsonObject.optString("orderStatusShow")
            order.dataSubmit = jsonObject.optString("dataSubmit")

            val orderMsg = jsonObject.getJSONObject("orderMsg")
            if (orderMsg != null) {
                val wareList = orderMsg.getJSONArray("wareInfoList")
                if (wareList != null && wareList.size() > 0) {
                    order.wareList = WareItem.parseWareList(wareList)
                }
            }
            return order
        }

        /**
         * A null array yields an empty list. An exception part way through stops the loop but
         * keeps the orders parsed before it, so a bad element at index 2 returns at most the first
         * two.
         */
        fun parseOrderList(array: JDJSONArray?): MutableList<OrderItem> {
            val orders = mutableListOf<OrderItem>()
            array ?: return orders
            try {
                for (index in 0 until array.size()) {
                    val order = parseOrder(array.getJSONObject(index))
                    if (order != null) {
                        orders.add(order)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return orders
        }
    }
    var orderId = ""
    var listPrice = ""
    var orderStatusShow = ""
    var dataSubmit = ""
    var wareList: MutableList<WareItem>? = null

    override fun equals(other: Any?) = other is OrderItem && other.orderId == orderId

    override fun hashCode() = orderId.hashCode()
}
