/*
 * Shows its own copy of the given media items as image cells, followed by one add cell while fewer
 * than three items are held. Views are reused by tag: the add cell is tagged with its type
 * constant and image cells carry an ImageViewHolder. Each delete button only reports the item's
 * path to the registered ItemDeleteListener; the adapter never removes items itself, so the owner
 * changes its list and passes it back through setMediaList.
 */
package com.weltetia.global.bundles.feedback.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.jd.lib.unification.album.entity.LocalMedia
import com.weltetia.global.bundles.feedback.feature.R
import java.io.File

class ImageSelectAdapter(private val context: Context?, data: List<LocalMedia>) : BaseAdapter() {
  private val mediaList = ArrayList<LocalMedia>()
  private var itemDeleteListener: ItemDeleteListener? = null

  init {
    mediaList.clear()
    mediaList.addAll(data)
  }

  fun setMediaList(data: List<LocalMedia>) {
    mediaList.clear()
    mediaList.addAll(data)
  }

  fun setItemDeleteListener(listener: ItemDeleteListener) {
    itemDeleteListener = listener
  }

  /**
   * Two images give three cells, the last being the add cell; three images give three cells and no
   * add cell.
   */
  override fun getCount(): Int = if (mediaList.size < 3) mediaList.size + 1 else mediaList.size

  override fun getItem(position: Int): Any? =
    mediaList.takeIf { position < it.size }?.get(position)

  /**
   * Only the position just past the last image, and only with fewer than three images, is the add
   * cell; all others get BaseAdapter's type 0.
   */
  override fun getItemViewType(position: Int): Int = if (mediaList.size < 3 && position == mediaList.size) {
    ITEM_VIEW_TYPE_ADD
  } else {
    super.getItemViewType(position)
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    var view: View? = convertView
    if (getItemViewType(position) == ITEM_VIEW_TYPE_ADD) {
      // A recycled image cell has a holder as its tag rather than the add constant, so it is
      // replaced by a fresh inflate.
      if (view == null || view.tag != ITEM_VIEW_TYPE_ADD) {
        view = LayoutInflater.from(context).inflate(R.layout.item_image_add, parent, false).apply {
          tag = ITEM_VIEW_TYPE_ADD
        }
      }
      view.visibility = if (mediaList.size < 3) View.VISIBLE else View.GONE
    } else {
      if (getItemViewType(position) == ITEM_VIEW_TYPE_IMAGE) {
        val holder = if (view != null && view.tag is ImageViewHolder) {
          view.tag as ImageViewHolder
        } else {
          view = LayoutInflater.from(context).inflate(R.layout.item_image_select, parent, false)
          ImageViewHolder().apply {
            imageView = view.findViewById(R.id.iv_image)
            deleteButton = view.findViewById(R.id.iv_delete)
            view.tag = this
          }
        }
        // A null path leaves the holder's image and delete listener as they were.
        mediaList[position].path?.also { path ->
          holder.deleteButton!!.setOnClickListener {
            handleDeleteClick(path, it)
          }
          holder.imageView!!.setImageURI(Uri.fromFile(File(path)))
        }
      }
    }
    return view!!
  }

  private fun handleDeleteClick(path: String, view: View) {
    itemDeleteListener?.onItemDelete(this, path)
  }

  override fun getItemId(position: Int): Long = position.toLong()

  class ImageViewHolder {
    var imageView: ImageView? = null
    var deleteButton: ImageView? = null
  }

  interface ItemDeleteListener {
    fun onItemDelete(adapter: ImageSelectAdapter?, imagePath: String?)
  }

  companion object {
    private const val ITEM_VIEW_TYPE_ADD = 1
    private const val ITEM_VIEW_TYPE_IMAGE = 0
  }
}
