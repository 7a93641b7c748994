/*
 * Click listener that dismisses the given RelateOrderDialog on any click.
 */
package com.weltetia.global.bundles.feedback.view

import android.view.View

class DismissClickListener(
    private val dialog: RelateOrderDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
