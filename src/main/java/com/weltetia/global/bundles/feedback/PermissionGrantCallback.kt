/*
 * Runs the given action only on grant; denial, cancel, ignore and open-settings results do
 * nothing.
 */
package com.weltetia.global.bundles.feedback

import com.weltetia.common.permission.PermissionHelper

/**
 * 权限回调
 */
class PermissionGrantCallback(private val grantAction: () -> Unit) : PermissionHelper.PermissionResultCallBack() {
  override fun onGranted() {
    grantAction.invoke()
  }

  override fun onDenied() {}

  override fun onCanceled() {}

  override fun onIgnored() {}

  override fun onOpenSetting() {}
}
