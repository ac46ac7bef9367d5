/*
 * Negative-button handler that does nothing, so tapping it only dismisses the dialog.
 */
package com.taotao.kuoyue

import android.content.DialogInterface

object ShareDeleteCancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
