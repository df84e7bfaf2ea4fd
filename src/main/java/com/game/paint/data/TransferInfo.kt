/*
 * Holds a transfer link, image and index, and decides whether the transfer can be shown.
 */
package com.game.paint.data

import ads.AdManager
import com.game.paint.GameApplication
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.LinkOpener
import com.game.paint.utils.MiscPrefs

data class TransferInfo(
  var transferUrl: String? = null,
  var transferImg: String? = null,
  var transferIndex: Int = 0
) {
  /**
   * False if the url or image is null, ads are off, the device is low end, the package named in
   * the url is enabled, or the url is in the cancel list.
   */
  val isTransferAvailable: Boolean
    get() {
      if (transferUrl == null || transferImg == null || !AdManager.getInstance().isEnabled()) return false
      if (GameApplication.isLowEnd) return false
      // The package name lies between the first "=" and the following "&" (or the end of the url)
      val packageName = transferUrl?.substring(transferUrl!!.indexOf("=") + 1, transferUrl!!.indexOf("&", transferUrl!!.indexOf("=") + 1).takeIf { it >= 0 } ?: transferUrl!!.length)
      if (packageName != null && LinkOpener.isPackageEnabled(packageName, AppContextProvider.getContext().packageManager)) return false
      return !MiscPrefs.getStringSet("PalGames_prefTransferCancelList").contains(transferUrl)
    }
}
