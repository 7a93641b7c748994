/*
 * Binds one related order into a recycled list row. It fills in the order number, time, price and
 * status, then picks an image layout by how many wares the order lists. With two or more wares it
 * builds a fresh row of thumbnails in multiImage and hides the single image and title. With
 * exactly one ware it shows that ware's image and name instead. The views are looked up once in
 * the constructor, but bind may run many times on the same holder, so it empties the thumbnail row
 * before refilling it.
 */
package com.weltetia.global.bundles.feedback.order

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.weltetia.common.utils.JDImageUtils
import com.weltetia.global.bundles.feedback.feature.R
import com.weltetia.global.bundles.feedback.order2.OrderItem
import com.weltetia.jdsdk.utils.DPIUtil

class RelateOrderHolder : RecyclerView.ViewHolder {
    constructor(view: View) : super(view) {
        // These view ids must exist in the inflated item layout, or the holder throws when it is
        // created.
        root = view.findViewById<LinearLayout>(R.id.a6)
        multiImageRoot = view.findViewById<RelativeLayout>(R.id.r)
        multiImage = view.findViewById<LinearLayout>(R.id.q)
        orderNumber = view.findViewById<TextView>(R.id.s)
        orderTime = view.findViewById<TextView>(R.id.y)
        productImage = view.findViewById<SimpleDraweeView>(R.id.u)
        productTitle = view.findViewById<TextView>(R.id.x)
        productPrice = view.findViewById<TextView>(R.id.v)
        productStatus = view.findViewById<TextView>(R.id.w)
    }

    /**
     * Public, unlike most of the views; bind itself uses it only for its context.
     */
    public val root: LinearLayout

    public val multiImage: LinearLayout

    private val multiImageRoot: RelativeLayout
    private val orderNumber: TextView
    private val productTitle: TextView
    private val productImage: SimpleDraweeView
    private val productPrice: TextView

    private val productStatus: TextView
    private val orderTime: TextView
    fun bind(relateOrder: OrderItem) {
        orderNumber.text = relateOrder.orderId
        orderTime.text = relateOrder.dataSubmit
        productPrice.text = relateOrder.listPrice
        productStatus.text = relateOrder.orderStatusShow
        // Recycled holders still hold the previous order's thumbnails, which would pile up without
        // this call.
        multiImage.removeAllViews()
        // A null or empty ware list skips both branches, so image and title visibility stay as the
        // last bind left them.
        relateOrder.wareList?.let {
            if (it.size > 0) {
                if (it.size > 1) {
                    // For three wares this adds three square images of 65 dp, and the second and
                    // third each get a 6 dp left margin.
                    for ((index, item) in it.withIndex()) {
                        var image = SimpleDraweeView(root.context)
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        val width = DPIUtil.dip2px(root.context, 65f)
                        val margin = DPIUtil.dip2px(root.context, 6f)
                        val lParams = LinearLayout.LayoutParams(width, width)
                        // Every image after the first is spaced from its predecessor
                        if (index > 0) {
                            lParams.setMargins(margin, 0, 0, 0)
                        }
                        image.layoutParams = lParams
                        JDImageUtils.displayImage(item.imageUrl, image)
                        multiImage.addView(image)

                    }
                    // Only the thumbnail row is visible in this case, and the single-ware title
                    // stays hidden.
                    productImage.visibility = View.GONE
                    multiImageRoot.visibility = View.VISIBLE
                    productTitle.visibility = View.GONE

                } else {
                    // Exactly one ware: it fills the single image and title, and the thumbnail row
                    // stays hidden.
                    val item = it.get(0)
                    JDImageUtils.displayImage(item.imageUrl, productImage)
                    productTitle.text = item.name
                    productImage.visibility = View.VISIBLE
                    multiImageRoot.visibility = View.GONE
                    productTitle.visibility = View.VISIBLE
                }

            }
        }
    }

}
