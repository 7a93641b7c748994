/*
 * Wraps a loading-more layout as the RecyclerView holder for a list's trailing loading row.
 */
package com.weltetia.global.bundles.feedback.adapter

import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.JDLoadingMoreLayout

class LoadingViewHolder(loadingMoreLayout: JDLoadingMoreLayout) :
  RecyclerView.ViewHolder(loadingMoreLayout)
