/*
 * Caps the feedback description at 500 characters after each edit, then refreshes the submit
 * button and word count through top-level helpers that take the activity.
 */
package com.weltetia.global.bundles.feedback

import android.text.Editable
import android.text.TextWatcher

class DescriptionTextWatcher(private val activity: FeedbackActivity) : TextWatcher {
  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

  override fun afterTextChanged(s: Editable?) {
    if (getDescriptionEdit(activity)!!.text.length > 500) {
      getDescriptionEdit(activity)?.let {
        // setText runs this watcher again; that pass sees exactly 500 characters, so it skips
        // truncation and only refreshes.
        it.setText(s.toString().substring(0, 500))
      }
      getDescriptionEdit(activity)?.setSelection(getDescriptionEdit(activity)!!.text.length)
    }
    updateSubmitButton(activity)
    updateWordCount(activity)
  }
}
