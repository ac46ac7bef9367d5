/*
 * Stateless click listener that takes no action, so one shared object is enough.
 */
package com.taotao.kuoyue.activitys

import android.content.DialogInterface

internal object PersonalDataActivityReportCancelClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
