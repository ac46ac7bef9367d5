package com.taotao.kuoyue.activitys

import android.content.DialogInterface

/**
 * Cancel of the call dialog; it does nothing, leaving the dialog to close.
 */
internal object DianpuInfoActivityCallCancelClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
