/*
 * Drives the feedback screen: it pages through the user's order list, submits a feedback form and
 * starts image uploads, reporting outcomes to the attached FeedbackView. Paging state lives in
 * pageIndex, hasMore and loadFailed. refresh requests page 1 and loadNextPage requests later
 * pages. Every successful order response goes through handleOrderResponse, which replaces or
 * extends orderData and decides whether more pages exist. Order and feedback requests show
 * progress first and hide it in their callbacks.
 */
package com.weltetia.global.bundles.feedback.presenter

import android.text.TextUtils
import android.util.Log
import com.jd.framework.json.JDJSONArray
import com.jd.framework.json.JDJSONObject
import com.jd.lib.unification.album.entity.LocalMedia
import com.weltetia.cleanmvp.common.BaseEvent
import com.weltetia.cleanmvp.presenter.BasePresenter
import com.weltetia.cleanmvp.presenter.IBaseUI
import com.weltetia.common.login.LoginUserBase
import com.weltetia.global.bundles.feedback.interactor.FeedbackInteractor
import com.weltetia.global.bundles.feedback.order.OrderState
import com.weltetia.global.bundles.feedback.order2.OrderItem
import com.weltetia.global.bundles.feedback.view.EmptyFeedbackView
import com.weltetia.global.bundles.feedback.view.FeedbackView
import com.weltetia.global.bundles.feedback.utils.ImageUploader
import com.weltetia.global.bundles.feedback.utils.request.ResponseCallback
import com.weltetia.global.bundles.feedback.utils.request.ServiceRequest
import com.weltetia.jdsdk.auraSetting.AuraBundleConfig
import com.weltetia.jdsdk.config.Configuration
import java.util.LinkedList

class OrderListPresenter : BasePresenter<FeedbackView>() {
    private var feedbackInteractor = FeedbackInteractor()
    /**
     * Number of the most recently requested page, starting at 1 and reset to 1 by refresh.
     */
    private var pageIndex: Int = 1
    private val pageSize = 5
    /**
     * Stays false until a full page arrives, so calling loadNextPage before any successful load
     * only reports reach_end.
     */
    private var hasMore = false
    private val orderData = OrderState()
    /**
     * Set when a page after the first fails, so that the next loadNextPage retries that same page
     * instead of advancing.
     */
    private var loadFailed = false

    fun loadNextPage() {
        if (hasMore) {
            ui.showLoadState("loading")
            // After page 3 fails, pageIndex is still 3, so the retry asks for page 3 again; once
            // that succeeds with orders, the next call moves on to 4.
            if (!loadFailed) {
                pageIndex++
            }
            requestOrders(pageIndex)
        } else {
            ui.showLoadState("reach_end")
        }
    }

    private fun requestOrders(pageIndex: Int) {
        ui.showProgress()
        val request =
            ServiceRequest(Configuration.getOrderCenterHost(), "newUserAllOrderList")
        request.addParam("attempts", 1)
        request.addParam("pagesize", pageSize.toString())
        request.addParam("page", pageIndex.toString())

        request.addParam("plugin_version",
            AuraBundleConfig.getInstance().getBundleVersionCode("com.weltetia.global.bundles.feedback"))
        request.request(object : ResponseCallback {
            override fun onResult(success: Boolean, response: JDJSONObject?) {
                if (success && response != null) {
                    handleOrderResponse(this@OrderListPresenter, response, pageIndex)
                } else {
                    // A failed first page replaces the screen with an error, while a failed later
                    // page only changes the footer state and sets loadFailed for a retry.
                    if (pageIndex == 1) {
                        ui.showLoadError()
                    } else {
                        this@OrderListPresenter.loadFailed = true
                        ui.showLoadState("loading_failed")
                    }
                }
                ui.hideProgress()
            }
        })

    }

    fun refresh() {
        // Without a login no request is made. hasMore is recomputed from the page 1 response, but
        // loadFailed is cleared only if that response leaves orders to show.
        if (LoginUserBase.hasLogin()) {
            pageIndex = 1
            requestOrders(pageIndex)
        } else {
            ui.showEmptyView()
        }
    }

    private fun handleOrderResponse(presenter: OrderListPresenter, response: JDJSONObject, pageIndex: Int) {
        val newData = OrderState().apply {
            orders = OrderItem.parseOrderList(response.getJSONArray("orderList"))
            count= response.optInt("orderListCount")
            pageToken= response.optString("testId")
            pageCursor= response.optString("title")
        }

        presenter.hasMore = false
        // A page counts as full only at exactly pageSize orders: 5 returned means another page may
        // exist, 3 means the end. A total that is a multiple of 5 costs one extra request that
        // comes back empty.
        if (newData.orders!!.size == presenter.pageSize) {
            presenter.hasMore = true
        }

        // Page 1 replaces the accumulated state, and later pages are merged into it, so a refresh
        // discards earlier pages. The page is the one this response was asked for.
        if (pageIndex <= 1) {
            orderData.copyFrom(newData)
        } else {
            orderData.merge(newData)
        }

        val orders = orderData.orders
        if (orders != null && orders.isNotEmpty()) {
            ui.showOrders(orders)
            if (presenter.hasMore) {
                ui.showLoadState("loading_success")
            } else {
                ui.showLoadState("reach_end")
            }
            presenter.loadFailed = false
        } else {
            // An empty result still passes the possibly null or empty list to showOrders before
            // switching to the empty view.
            ui.showOrders(orders)
            ui.showEmptyView()
            ui.showLoadState("reach_end")
        }
    }

    fun submitFeedback(content: String?, feedbackType: String?, images: List<String?>, orderId: String?, contact: String?) {
        ui.showProgress()
        // An empty list sends a null image parameter; null URLs are dropped, so a list holding
        // only nulls sends an empty array.
        val imageArray= if (images.isEmpty()){
            null
        } else {
            val array = JDJSONArray()
            for (url in images) url?.let { array.add(it) }
            array
        }
        val request =
            ServiceRequest(Configuration.getNgwHost(), "feedbackCreate")
        request.addParam("content", content)
        request.addParam("feedbackType", feedbackType)
        request.addParam("orderId", orderId)
        request.addParam("image", imageArray)
        request.addParam("contact", contact)
        request.addParam("effect", 0)
        request.addParam("dsCode", "YOUR_DS_CODE")
        request.addParam("isNotifyUser", false)
        request.request(object : ResponseCallback {
            override fun onResult(success: Boolean, response: JDJSONObject?) {
                if (success && response != null) {
                    ui.showSubmitSuccess()
                } else {
                    ui.showSubmitError()
                }
                ui.hideProgress()
            }

        })
    }

    override fun createNullObject(): IBaseUI {
        return EmptyFeedbackView()
    }

    override fun onAttach(ui: FeedbackView) {
    }

    override fun onDetach(ui: FeedbackView) {
    }

    override fun onSuspend() {
    }

    override fun onEvent(event: BaseEvent?) {
    }

    override fun onEventMainThread(event: BaseEvent?) {
    }

    /**
     * Null or empty media paths are skipped before queuing; the queue, the limit of 3 and
     * feedbackInteractor go to ImageUploader, whose results reach the given listener.
     */
    fun uploadImages(localMediaList: java.util.ArrayList<LocalMedia>, listener: ImageUploader.UploadListener) {
        ui.showProgress()
        val imagePathQueue: LinkedList<String> = LinkedList()
        localMediaList?.let {
            for (media in localMediaList) {
                if (!TextUtils.isEmpty(media.path))
                    imagePathQueue.add(media.path)
            }
        }
        Log.e("TAG", "ofLocalMedia imagePathQueue.size: ${imagePathQueue.size}")
        val uploader = ImageUploader(imagePathQueue)
        uploader.setLimit(3)
        uploader.setConfig(feedbackInteractor)
        uploader.setResultListener(listener)
        uploader.start()

    }
}
