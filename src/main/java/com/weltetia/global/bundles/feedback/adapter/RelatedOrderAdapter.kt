/*
 * Lists order items in a RecyclerView followed by one loading-more row. Taps on an order's root or
 * image area go to the hosting context as an OrderClickListener. The most recently created loading
 * layout is kept in loadingMoreLayout.
 */
package com.weltetia.global.bundles.feedback.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.JDLoadingMoreLayout
import com.weltetia.global.bundles.feedback.feature.R
import com.weltetia.global.bundles.feedback.order.RelateOrderHolder
import com.weltetia.global.bundles.feedback.order2.OrderItem
import com.weltetia.global.bundles.feedback.view.FeedbackLoadingMoreLayout

class RelatedOrderAdapter(
  private val context: Context,
  private var orders: List<OrderItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val loadingViewType = 1
  private var loadingMoreLayout: JDLoadingMoreLayout? = null

  interface OrderClickListener {
    fun onOrderClick(order: OrderItem)
  }

  /**
   * The context must implement OrderClickListener; otherwise this cast throws ClassCastException
   * on the first tap.
   */
  private fun handleOrderClick(order: OrderItem, view: View) {
    (context as OrderClickListener).onOrderClick(order)
  }

  fun getOrders(): List<OrderItem> = orders

  fun setOrders(orders: List<OrderItem>) {
    this.orders = orders
  }

  /**
   * An empty list shows nothing, not even the loading row; three orders give four items, the
   * fourth being the loading row.
   */
  override fun getItemCount(): Int = when {
    orders.isEmpty() -> 0
    else -> orders.size + 1
  }

  override fun getItemViewType(position: Int): Int {
    // The last position is always loading type 1; order rows get the base type 0.
    return if (position == itemCount - 1) loadingViewType else super.getItemViewType(position)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The loading holder needs no binding, so only order holders are bound.
    if (holder is RelateOrderHolder) {
      with(orders[position]) {
        holder.bind(this)
        holder.multiImage.setOnClickListener{view -> handleOrderClick(this, view) }
        holder.root.setOnClickListener{view -> handleOrderClick(this, view) }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      loadingViewType -> FeedbackLoadingMoreLayout(parent.context).let {
        // Overwritten whenever a loading row is created, so it refers to the latest one.
        loadingMoreLayout = it
        it.layoutParams = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LoadingViewHolder(it)
      }
      else -> {
        val v = LayoutInflater.from(context).inflate(R.layout.item_relate_order, parent, false)
        RelateOrderHolder(v)
      }
    }
  }
}
