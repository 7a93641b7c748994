/*
 * Shows a bottom-anchored dialog that lists order items in a pull-to-refresh, load-more recycler
 * view and switches between list, empty and error views. The constructor inflates the layout,
 * wires the views and sizes the window, so every other method relies on the lateinit fields it
 * sets. The hosting context drives paging: it receives refresh and load-more callbacks, then calls
 * completeRefresh, setLoadState and one of setItems, showEmpty or showError.
 */
package com.weltetia.global.bundles.feedback.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.LoadMoreListener
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreRecyclerView
import com.weltetia.common.R.drawable as CommonDrawable
import com.weltetia.common.R.id as CommonId
import com.weltetia.common.R.style as CommonStyle
import com.weltetia.global.bundles.feedback.adapter.RelatedOrderAdapter
import com.weltetia.global.bundles.feedback.feature.R
import com.weltetia.global.bundles.feedback.order2.OrderItem
import com.weltetia.jdsdk.utils.DPIUtil

/**
 * mContext must implement both PullToRefreshBase.OnRefreshListener<RecyclerView> and
 * LoadMoreListener, or the casts in init throw ClassCastException.
 */
class RelateOrderDialog(private val mContext: Context) :
    Dialog(mContext, CommonStyle.JD_Dialog_From_Bottom) {
    private lateinit var closeView: ImageView
    private lateinit var emptyView: LinearLayout
    private lateinit var errorView: View
    private lateinit var errorText: TextView
    private lateinit var errorImage: ImageView
    private lateinit var loadingView: LinearLayout
    private lateinit var pullToRefreshContainer: PullToRefreshLoadMoreRecyclerView
    private lateinit var recyclerView: RecyclerView
    /**
     * Stays null until the first setItems call, which creates it and attaches it to recyclerView.
     */
    private var adapter: RelatedOrderAdapter? = null

    private class DismissClickListener(private val dialog: RelateOrderDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    init {
        setCancelable(true)

        setContentView(R.layout.k)

        closeView = findViewById(R.id.a2)
        emptyView = findViewById(R.id.a8)
        // The error view reuses common tip views; its image and text are fixed here and its button
        // is hidden, so it offers no retry action.
        errorImage = findViewById(CommonId.jd_tip_image)
        errorImage.setImageResource(CommonDrawable.y_03)
        errorText = findViewById(CommonId.jd_tip_tv1)
        errorText.setText(R.string.h)
        findViewById<Button>(CommonId.jd_tip_button).visibility = View.GONE
        errorView = findViewById(R.id.a9)
        loadingView = findViewById(R.id.a_)

        closeView.setOnClickListener(DismissClickListener(this))

        pullToRefreshContainer = findViewById(R.id.a5)
        // PULL_FROM_START enables only the pull-down refresh gesture.
        pullToRefreshContainer.mode = PullToRefreshBase.Mode.PULL_FROM_START
        // the hosting context acts as the refresh and load-more listener
        pullToRefreshContainer.setOnRefreshListener(
            mContext as PullToRefreshBase.OnRefreshListener<RecyclerView>
        )
        pullToRefreshContainer.setOnLoadMoreListener(mContext as LoadMoreListener?)
        recyclerView = pullToRefreshContainer.refreshableView
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The divider decoration is added only if the drawable resolves; otherwise rows are drawn
        // without dividers.
        val divider: Drawable? = ContextCompat.getDrawable(mContext, R.drawable.k)
        if (divider != null) {
            val dividerItemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(divider)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }

        // 设置Dialog菜单显示的位置
        val window = window
        // The window spans the full width and 70% of the height. For example, if DPIUtil.getHeight
        // returns 2000, lp.height is 1400.
        val lp = window!!.attributes
        lp.width = DPIUtil.getWidth(mContext)
        lp.height = (DPIUtil.getHeight(mContext) * 0.7).toInt()
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    /**
     * Ends the pull-to-refresh indicator after the host finishes reloading.
     */
    fun completeRefresh() {
        pullToRefreshContainer.onRefreshComplete()
    }

    /**
     * Maps a footer state name to a container call; "loading" and "reset" both reset the footer,
     * and null or unknown names hide the end footer.
     */
    fun setLoadState(status: String?) {
        when (status) {
            "reach_end" -> pullToRefreshContainer.setReachEnd() // 已经到底，显示“没有更多了”
            "loading_failed" -> pullToRefreshContainer.setLoadingMoreFailed() // 加载更多时出错
            "reset" -> pullToRefreshContainer.resetFooter() // 重置列表底部状态
            "loading_success" -> pullToRefreshContainer.setLoadingMoreSucceed() // 加载更多时成功
            "reach_end_invisible" -> pullToRefreshContainer.setReachEndInvisible() // 已经到底，但是隐藏“没有更多了”
            "loading" -> pullToRefreshContainer.resetFooter() // go to loading more
            else -> pullToRefreshContainer.setReachEndInvisible()
        }
    }

    /**
     * Makes the list the only visible content view, then either updates the existing adapter or
     * creates one on the first call.
     */
    fun setItems(items: List<OrderItem>) {
        emptyView.visibility = View.GONE
        loadingView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        errorView.visibility = View.GONE

        if (adapter != null) {
            // The != compares the lists with equals, so an equal list skips setOrders, but the
            // notify below still runs.
            if (adapter!!.getOrders() != items) {
                adapter!!.setOrders(items)
            }
            adapter!!.notifyDataSetChanged()
        } else {
            adapter = RelatedOrderAdapter(mContext, items)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Shows the empty view and hides the loading, list and error views.
     */
    fun showEmpty() {
        emptyView.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        errorView.visibility = View.GONE
    }

    /**
     * Shows the error view and hides the other three content views.
     */
    fun showError() {
        errorView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        loadingView.visibility = View.GONE
        recyclerView.visibility = View.GONE
    }

    /**
     * Applies the enter animation style to the window after the dialog is shown.
     */
    override fun show() {
        super.show()
        window!!.setWindowAnimations(CommonStyle.dialog_annim_bottom_style)
    }

    /**
     * Applies the exit animation style after dismissing.
     */
    override fun dismiss() {
        super.dismiss()
        window!!.setWindowAnimations(CommonStyle.dialog_annim_bottom_exit_style)
    }

    /**
     * Applies the same exit style as dismiss.
     */
    override fun hide() {
        super.hide()
        window!!.setWindowAnimations(CommonStyle.dialog_annim_bottom_exit_style)
    }
}
