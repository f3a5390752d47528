/*
 * Redraws one row of the account list and confirms the saved change with a success toast.
 */
package com.obratia.xtudr

import com.obratia.xtudr.classes.CpmToast

internal fun OptionsActivity.showAccountUpdated(selectedObject:Int){
        adaptadorAccount!!.notifyItemChanged(selectedObject)
        // muestra toast con mensaje
        val message = applicationContext.getString(R.string.cambiosguard)
        CpmToast.toastSuccess(
            this,
            message
        )
}
