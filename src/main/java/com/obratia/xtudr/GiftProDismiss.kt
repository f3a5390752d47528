/*
 * Closes the given bottom sheet, then posts "hacompradoGift" through NotificationCenter;
 * GiftProRequest runs it on the fragment's main dispatcher.
 */
package com.obratia.xtudr

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obratia.xtudr.classes.NotificationCenter

class GiftProDismiss(private val dialog: BottomSheetDialog) {

    suspend fun run() {
        dialog.dismiss()
        NotificationCenter.defaultCenter().postNotification("hacompradoGift")
    }
}
