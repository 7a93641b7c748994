/*
 * Runs a feedback form where the user picks a category, writes a description, may attach up to
 * three media items and a related order, and may give a phone number. The activity is the view for
 * OrderListPresenter: it asks for order pages, and the results come back through showOrders,
 * showEmptyView, showLoadError and showLoadState into a RelateOrderDialog. isLoadingMore blocks
 * new refresh or load-more requests until one of those callbacks clears it. Media goes out to the
 * album screen (request 1) and the preview screen (request 2), comes back through onActivityResult
 * into selectedMedia, and then refreshDragView redraws the grid. A global layout listener detects
 * the soft keyboard and scrolls the focused input root above the bottom button.
 */
package com.weltetia.global.bundles.feedback

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.handmark.pulltorefresh.library.LoadMoreListener
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.jd.lib.unification.album.activity.PhotoAlbumActivity
import com.jd.lib.unification.album.entity.AlbumParam
import com.jd.lib.unification.album.entity.LocalMedia
import com.weltetia.cleanmvp.ui.MvpBaseActivity
import com.weltetia.common.login.LoginUserBase
import com.weltetia.common.login.LoginUserHelper
import com.weltetia.common.mediapreview.MediaPreviewActivity
import com.weltetia.common.permission.PermissionHelper
import com.weltetia.common.ui.JDProgressBar
import com.weltetia.common.ui.JDScrollView
import com.weltetia.common.unification.uniwidget.draggable.DragViewController
import com.weltetia.common.unification.uniwidget.draggable.DraggableGridViewPager
import com.weltetia.common.widget.TempTitle
import com.weltetia.global.bundles.feedback.adapter.ImageSelectAdapter
import com.weltetia.global.bundles.feedback.adapter.RelatedOrderAdapter
import com.weltetia.global.bundles.feedback.feature.R
import com.weltetia.global.bundles.feedback.order.RelateOrderHolder
import com.weltetia.global.bundles.feedback.order2.OrderItem
import com.weltetia.global.bundles.feedback.presenter.OrderListPresenter
import com.weltetia.global.bundles.feedback.utils.DisplayUtil
import com.weltetia.global.bundles.feedback.view.FeedbackNavigator
import com.weltetia.global.bundles.feedback.view.FeedbackView
import com.weltetia.global.bundles.feedback.view.RelateOrderDialog
import com.weltetia.jdsdk.secure.DesUtil
import com.weltetia.jdsdk.utils.DPIUtil
import com.weltetia.jdsdk.widget.ToastUtils

import java.io.File

/**
 * Acts as the presenter's view, the order click, refresh and load-more listener, and the scroll
 * view's global layout listener; the methods below cover each of these roles.
 */
class FeedbackActivity : MvpBaseActivity<OrderListPresenter, FeedbackNavigator>(), FeedbackView,
    ViewTreeObserver.OnGlobalLayoutListener, RelatedOrderAdapter.OrderClickListener,
    LoadMoreListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private lateinit var titleView: TempTitle
    private lateinit var scrollView: JDScrollView
    private lateinit var progressBar: JDProgressBar
    private lateinit var typeRadio: RadioGroup
    private lateinit var orderSelectContainer: LinearLayout
    /**
     * Nullable and internal because the top-level getDescriptionEdit hands it to helper classes;
     * every use inside the class goes through safe calls.
     */
    internal var contentInput: EditText? = null
    private lateinit var inputLengthText: TextView
    private lateinit var inputLengthRoot: LinearLayout
    private lateinit var bottomButtonRoot: RelativeLayout
    private lateinit var bottomButton: TextView
    /**
     * One list instance for the whole activity, changed only in place: the adapter and the album
     * parameters get this same object, so any change must be followed by refreshDragView.
     */
    internal val selectedMedia = ArrayList<LocalMedia>()
    private lateinit var dragAdapter: ImageSelectAdapter
    private lateinit var dragView: DraggableGridViewPager
    private var relateOrderChange: TextView? = null // 更换关联订单，用于设置可见与否
    private var relateOrderHint: TextView? = null // 选择关联订单提示
    private var relateOrderHolder: RelateOrderHolder? = null // 选择订单头像区域，用于设置可见与否
    private var orderDialog: RelateOrderDialog? = null
    internal var selectedOrder: OrderItem? = null
    /**
     * Chooses which root the keyboard scroll in onGlobalLayout keeps in view; it starts at the
     * description's length row and the focus listeners switch it.
     */
    private lateinit var locationView: View // content input root or phone number root
    /**
     * Flips only on a change between keyboard shown and hidden, so the scroll in onGlobalLayout
     * runs once each time the keyboard opens.
     */
    private var isKeyboardVisible = false
    /**
     * Set by loadMore and onRefresh and cleared only in completeOrderLoading; the first load from
     * onCreate calls the presenter directly and never sets it.
     */
    private var isLoadingMore = false // 订单列表加载更多标记
    private lateinit var phoneNumberRoot: LinearLayout
    private lateinit var phoneNumberInput: EditText
    /**
     * Matches the radio button checked in onCreate, so a submit before any radio change still
     * sends this value.
     */
    private var category: String = "Report problems"

    /**
     * Sizes the grid for the media count plus the add cell and pushes the list to the adapter; for
     * example, 2 items give a height for 3 cells, and 3 items also give 3 cells but with no add
     * cell.
     */
    internal fun refreshDragView() {
        // one extra cell for the add button while fewer than 3 items are selected
        var addCell = 1
        if (selectedMedia.size < 3) {
            dragView.isLastMove(false)
        } else {
            dragView.isLastMove(true)
            addCell = 0
        }
        DragViewController.setDragViewHeight(dragView, selectedMedia.size + addCell)
        dragAdapter.setMediaList(selectedMedia)
        dragAdapter.notifyDataSetChanged()
    }

    /**
     * Does nothing unless a refresh or load-more is pending, so the dialog's refresh indicator is
     * completed only once per request and the flag is reset for the next one.
     */
    private fun completeOrderLoading() {
        if (orderDialog != null && isLoadingMore) {
            orderDialog!!.completeRefresh()
            isLoadingMore = false
        }
    }

    /**
     * Collects the description, the current category, the uploaded image URLs and the order id,
     * which is null when no order is linked, and sends them in a single presenter call.
     */
    internal fun submitFeedback(imageUrls: MutableList<String>) {
        val content: String = contentInput?.text.toString()
        val orderId: String? = selectedOrder?.orderId
        val phoneNumber = phoneNumberInput.text.toString()
        // Only the DES-encrypted form of the phone number reaches the presenter; an empty field is
        // still encrypted and sent.
        val encryptedPhoneNumber = DesUtil.encrypt(phoneNumber, "DES_KEY_PLACEHOLDER")
        presenter!!.submitFeedback(content, category, imageUrls, orderId, encryptedPhoneNumber)
    }

    /**
     * Shows the current length against 500, for example "42/500"; this method does not enforce the
     * limit.
     */
    internal fun updateInputLength() {
        inputLengthText.text = "${contentInput?.text?.length}/500"
    }

    /**
     * Logged-in users see the order dialog unless it is already showing; others go through the
     * login flow with requestInitialData as the runnable, which reloads orders but does not open
     * the dialog.
     */
    private fun showRelateOrderDialog() {
        if (LoginUserBase.hasLogin()) {
            if (!orderDialog!!.isShowing()) {
                orderDialog!!.show()
            }
        } else {
            LoginUserHelper.getInstance()
                .executeLoginRunnable(this) { requestInitialData() }
        }
    }

    /**
     * Only the description controls submit; the phone number and attachments are optional.
     */
    internal fun updateSubmitButtonState() {
        val length = contentInput?.text?.length ?: 0
        bottomButton.isEnabled = length != 0
    }

    /**
     * Sends the current selection so the album opens with it preselected; the limit of 3 matches
     * the grid, and request code 1 is the one onActivityResult handles for album results.
     */
    internal fun openPhotoAlbum() {
        val albumParam = AlbumParam()
        albumParam.cameraOrVideoAction = 2
        albumParam.loadCameraOrVideo = 1
        albumParam.canSelectMediaCount = 3
        albumParam.videoEditorAction = 0
        albumParam.selectedMedia = selectedMedia
        val albumIntent = Intent(
            thisActivity,
            PhotoAlbumActivity::class.java
        )
        albumIntent.putExtra("albumParam", albumParam)
        thisActivity.startActivityForResult(albumIntent, 1)
    }

    override fun showProgress() {
        progressBar.setVisibility(View.VISIBLE)
    }

    override fun hideProgress() {
        progressBar.setVisibility(View.GONE)
    }

    override fun showLoadState(state: String?) {
        orderDialog!!.setLoadState(state)
        // a failed later page ends this load, so that retry can ask for the page again
        if (state == "loading_failed") completeOrderLoading()
    }

    /**
     * A failed load also ends any pending refresh or load-more, so the user can pull again.
     */
    override fun showLoadError() {
        orderDialog!!.showError()
        completeOrderLoading()
    }

    override fun showSubmitError() {
        ToastUtils.showToast("Feedback submit error!")
    }

    override fun showEmptyView() {
        orderDialog!!.showEmpty()
        completeOrderLoading()
    }

    /**
     * The screen closes right after the toast, so the form is not reset for a second submit.
     */
    override fun showSubmitSuccess() {
        ToastUtils.shortToast(R.string.s)
        finish()
    }

    /**
     * Creates the dialog if it is missing; a null list keeps the current items but still completes
     * a pending load.
     */
    override fun showOrders(orders: List<OrderItem>?) {
        if (orderDialog == null) {
            orderDialog = RelateOrderDialog(this)
        }
        if (orders != null) {
            orderDialog!!.setItems(orders)
        }
        completeOrderLoading()
    }

    /**
     * Stores the order and shows the order preview in place of the hint; relateOrderChange's click
     * handler reverses these visibility changes.
     */
    override fun onOrderClick(relateOrder: OrderItem) {
        selectedOrder = relateOrder
        relateOrderHolder?.bind(relateOrder)
        relateOrderHolder?.root?.visibility = View.VISIBLE
        relateOrderHint?.visibility = View.GONE
        relateOrderChange?.visibility = View.VISIBLE
        orderDialog?.dismiss()
    }

    /**
     * Quick repeated scroll-end events start one page request at a time, because the flag stays
     * set until a result callback clears it.
     */
    override fun loadMore() {
        if (isLoadingMore) {
            return
        }
        isLoadingMore = true
        presenter.loadNextPage()
    }

    /**
     * Uses the same flag as loadMore, so a pull during a page load is ignored instead of racing
     * it.
     */
    override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
        if (isLoadingMore) {
            return
        }
        isLoadingMore = true
        presenter.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled album or preview screens leave the selection unchanged.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 1) {
            // The album got the current selection and returns the full new selection, so the list
            // is replaced rather than appended; a missing extra leaves it empty.
            selectedMedia.clear()
            val list: List<LocalMedia>? =
                data!!.getParcelableArrayListExtra("selcteMedias")
            if (list != null) {
                selectedMedia.addAll(list)
            }
            refreshDragView()
        } else if (requestCode == 2) {
            // The preview returns the file URI strings the user deleted, in the same Uri.fromFile
            // form used to build the preview list in the grid click handler.
            val deleteUris: ArrayList<String>? =
                data!!.getStringArrayListExtra("extra_img_uri_list_delete")
            var isDelete = false
            val mediaIterator = selectedMedia.iterator()
            while (mediaIterator.hasNext()) {
                val media = mediaIterator.next()
                if (deleteUris != null) {
                    // Matches each media path turned into the same URI form, and removes it
                    // through the iterator so the loop keeps working while the list shrinks.
                    if (deleteUris.contains(Uri.fromFile(File(media.getPath())).toString())) {
                        isDelete = true
                        mediaIterator.remove()
                    }
                }
            }
            if (isDelete) {
                refreshDragView()
            }
        }
    }

    override fun createNavigator(): FeedbackNavigator {
        return FeedbackNavigator()
    }

    override fun createPresenter(): OrderListPresenter {
        return OrderListPresenter()
    }

    override fun createLayout(): Int {
        return R.layout.a
    }

    override fun isRetain(): Boolean {
        return false
    }

    /**
     * The "url" extra is added as preselected media before the adapter is built, and the presenter
     * is attached before requestInitialData, because the results come back through this view's
     * methods.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent.extras
        if (bundle != null) {
            val imageUrl = bundle.getString("url")
            Log.e("TAG", "initParams: $imageUrl")
            if (imageUrl != null) {
                val element = LocalMedia()
                element.setPath(imageUrl)
                selectedMedia.add(element)
            }
        }
        titleView = findViewById<TempTitle>(R.id.ab)
        titleView.setOnTitleClickListener(TitleClickHandler(this))
        scrollView = findViewById<JDScrollView>(R.id.aa)
        scrollView.setOnTouchListener(FeedbackTouchListener(this))
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(this)

        progressBar = findViewById<JDProgressBar>(R.id.a1)
        contentInput = findViewById<EditText>(R.id.l)
        inputLengthText = findViewById<TextView>(R.id.m)
        inputLengthRoot = findViewById<LinearLayout>(R.id.n)
        locationView = inputLengthRoot

        typeRadio = findViewById<RadioGroup>(R.id.ac)
        typeRadio.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.af -> {
                    contentInput?.setHint(R.string.f)
                    category="Report problems"
                }

                R.id.ad -> {
                    contentInput?.setHint(R.string.g)
                    category="Suggestions"
                }

                R.id.ae -> {
                    contentInput?.setHint(R.string.e)
                    category="Others"
                }
            }
        })

        contentInput?.addTextChangedListener(DescriptionTextWatcher(this))
        // Runs on focus loss too, since hasFocus is ignored; whichever input's focus change runs
        // last decides the scroll target.
        contentInput?.setOnFocusChangeListener { v, hasFocus -> locationView = inputLengthRoot }
        contentInput?.setOnTouchListener(FeedbackTouchHandler(this))
        // Checking the default button runs the listener above, so the hint is set to match the
        // default category.
        typeRadio.check(R.id.af)
        updateInputLength()

        dragView = findViewById<DraggableGridViewPager>(R.id.k)
        dragView.setColCount(3)
        dragView.isLastMove(false)
        dragView.setGridGap(DPIUtil.dip2px(0f))
        dragView.setOnItemLongClickListener(FeedbackItemLongClickListener.instance)
        // The cell right after the last item is the add button, and it exists only while fewer
        // than 3 items are chosen; tapping it opens the album at once if storage read permission
        // is already granted.
        dragView.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position == selectedMedia.size && selectedMedia.size < 3) {
                if (PermissionHelper.hasGrantedPermissions(
                        thisActivity,
                        PermissionHelper.generateBundle(
                            "comment",
                            thisActivity.javaClass.simpleName,
                            "onClick"
                        ),
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        true,
                        PermissionGrantCallback(FeedbackActivityAction(this))
                    )
                ) {
                    openPhotoAlbum()
                }
            } else if (selectedMedia.size > position) {
                val list: ArrayList<String> = ArrayList<String>()
                val deleteIndexs: MutableList<Int> = ArrayList<Int>()
                for (i in selectedMedia.indices) {
                    val path = selectedMedia.get(i).path
                    if (!TextUtils.isEmpty(path)) {
                        val file = File(path)
                        if (file.exists()) {
                            list.add(Uri.fromFile(file).toString())
                        } else {
                            deleteIndexs.add(i)
                        }
                    }
                }
                // Tapping a missing file removes every missing entry instead of opening the
                // preview.
                if (deleteIndexs.size > 0 && deleteIndexs.contains(position)) {
                    // Goes backwards over the recorded indexes so the later ones are removed first
                    // and the lower indexes still point at the right items.
                    for (i in deleteIndexs.indices.reversed()) {
                        selectedMedia.remove(selectedMedia[deleteIndexs[i]])
                    }
                    refreshDragView()
                } else {
                    // Shifts the tapped position past missing files that come before it: with
                    // [missing A, B, C], tapping C at position 2 opens index 1 of [B, C].
                    MediaPreviewActivity.launchForReuslt(this, 2, list, position - deleteIndexs.count { it < position })
                }
            }
        })

        dragAdapter = ImageSelectAdapter(thisActivity, selectedMedia)
        dragAdapter.setItemDeleteListener(ImageDeleteListener(this))
        dragView.setAdapter(dragAdapter)

        orderSelectContainer = findViewById<LinearLayout>(R.id.ah)

        relateOrderChange = findViewById<TextView>(R.id.a3)
        // Clears the linked order so submitFeedback sends a null order id, and shows the hint in
        // place of the order preview again.
        relateOrderChange!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedOrder = null
                relateOrderHolder?.root?.visibility = View.GONE
                relateOrderHint?.visibility = View.VISIBLE
                relateOrderChange?.visibility = View.GONE
            }
        })
        relateOrderHint = findViewById<TextView>(R.id.a4)
        relateOrderHolder = RelateOrderHolder(findViewById<View>(R.id.a6))

        relateOrderHolder?.multiImage?.setOnClickListener { v ->
            onRelateOrderClick(v)
        }
        orderSelectContainer.setOnClickListener { v -> onRelateOrderContainerClick(v) }

        // Created here so that showRelateOrderDialog and the load callbacks can use the non-null
        // assertion.
        orderDialog = RelateOrderDialog(this)

        phoneNumberRoot = findViewById<LinearLayout>(R.id.a0)
        phoneNumberInput = findViewById<EditText>(R.id.z)
        phoneNumberInput.setOnFocusChangeListener { v, hasFocus -> locationView = phoneNumberRoot }

        bottomButtonRoot = findViewById<RelativeLayout>(R.id.j)
        bottomButton = findViewById<TextView>(R.id.i)
        bottomButton.setOnClickListener(View.OnClickListener { v -> onSubmitClick(v) })
        // Disabled at start because the description is empty.
        updateSubmitButtonState()
        presenter.attachUI(this)
        requestInitialData()
    }

    private fun requestInitialData() {
        presenter.refresh()
    }

    private fun onRelateOrderContainerClick(v: View?) {
        showRelateOrderDialog()
    }

    private fun onRelateOrderClick(v: View?) {
        showRelateOrderDialog()
    }

    /**
     * A touch on any view other than the description moves focus to the title and hides the
     * keyboard; it returns false so the touch still reaches the normal handling.
     */
    private fun onDragBackgroundTouch(v: View, event: MotionEvent): Boolean {
        if (v.id != R.id.l) {
            titleView.requestFocus()
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        return false
    }

    /**
     * The button is disabled and progress shown before work starts; with media, the upload runs
     * first and submitting waits for handleUploadSuccess, otherwise submitFeedback runs at once
     * with no URLs.
     */
    private fun onSubmitClick(v: View?) {
        bottomButton.setEnabled(false)
        showProgress()
        if (selectedMedia.size > 0) {
            presenter.uploadImages(selectedMedia, FeedbackUploadCallback(this))
        } else {
            submitFeedback(mutableListOf<String>())
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected override fun onDestroy() {
        // The lateinit check avoids an exception when the activity is destroyed before onCreate
        // assigned the scroll view.
        if (::scrollView.isInitialized) {
            scrollView.getViewTreeObserver()?.removeOnGlobalLayoutListener(this)
        }
        super.onDestroy()
    }

    override fun onGlobalLayout() {
        // Posted so that the visible frame is read after the current layout pass is done.
        post(object : Runnable {
            override fun run() {
                if (::scrollView.isInitialized) {
                    val r = Rect()
                    //r will be populated with the coordinates of your view that area still visible.
                    scrollView.getWindowVisibleDisplayFrame(r)

                    // Screen height minus the visible bottom: on a 2400 px screen with a 120 px
                    // nav bar, a keyboard that lifts the bottom to 1500 gives 900, above the 220
                    // threshold, while no keyboard gives about 120.
                    val heightDiff =
                        DisplayUtil.getRealScreenHeight(this@FeedbackActivity) - r.bottom
                    val rootHeight = 100
                    val navBarHeight: Int = DisplayUtil.getNavBarHeight(this@FeedbackActivity)

                    if (heightDiff > rootHeight + navBarHeight) {
                        //if more than 100 pixels, its probably a keyboard...
                        if (!isKeyboardVisible) {
                            isKeyboardVisible = true
                            // View top position + View height - visible bottom + bottom button height
                            val listviewLoc = IntArray(2)
                            locationView.getLocationInWindow(listviewLoc)
                            // bottom button Y
                            val bottomButtonY: Int =
                                listviewLoc[1] + locationView.height - r.bottom + bottomButtonRoot.height
                            // scroll y to bottom button Y
                            scrollView.scrollBy(0, bottomButtonY)
                        }
                    } else if (isKeyboardVisible) {
                        // Reset so that the next time the keyboard opens, the scroll runs again.
                        isKeyboardVisible = false
                    }
                }
            }
        })
    }

    companion object {
        /** While the keyboard shows, a touch on the scroll view stays in it until the finger lifts. */
        @JvmStatic
        fun onTouchView(activity: FeedbackActivity, v: View, event: MotionEvent) {
            if (activity.isKeyboardVisible) activity.scrollView.requestDisallowInterceptTouchEvent(
                event.action != MotionEvent.ACTION_UP
            )
        }

        /**
         * Forwards to onDragBackgroundTouch and drops its false result.
         */
        @JvmStatic
        fun onTouchInput(activity: FeedbackActivity, v: View, event: MotionEvent) {
            activity.onDragBackgroundTouch(v, event)
        }
    }
}

/**
 * The top-level helpers below give classes in this module access to the activity's internal
 * members without a reference to its private views.
 */
internal fun openAlbum(activity: FeedbackActivity) = activity.openPhotoAlbum()

internal fun getDescriptionEdit(activity: FeedbackActivity): EditText? = activity.contentInput

internal fun updateSubmitButton(activity: FeedbackActivity) = activity.updateSubmitButtonState()

internal fun updateWordCount(activity: FeedbackActivity) = activity.updateInputLength()

/**
 * Returns the live selection list, so callers that change it need to call refreshImages
 * afterwards.
 */
internal fun getLocalMediaList(activity: FeedbackActivity): MutableList<LocalMedia>? = activity.selectedMedia

internal fun refreshImages(activity: FeedbackActivity) = activity.refreshDragView()

/**
 * Sets only the field; the order preview, hint and change-link visibility stay as they are.
 */
internal fun setSelectedOrder(activity: FeedbackActivity, order: OrderItem?) {
    activity.selectedOrder = order
}

/**
 * Sends the uploaded image URLs on as the final submit.
 */
internal fun handleUploadSuccess(activity: FeedbackActivity, imgList: MutableList<String>) =
    activity.submitFeedback(imgList)
