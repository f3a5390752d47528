/*
 * Redraws one row of the options list, then shows a success toast.
 */
package com.obratia.xtudr

import com.obratia.xtudr.classes.CpmToast

internal fun OptionsActivity.showOptionsUpdated(selectedObject:Int){
    adaptador!!.notifyItemChanged(selectedObject)
    val message = applicationContext.getString(R.string.cambiosguard)
    CpmToast.toastSuccess(
        this,
        message
    )
}
