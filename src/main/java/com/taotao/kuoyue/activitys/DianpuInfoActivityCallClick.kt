/*
 * Asks for confirmation before calling the shop, and reads the number from the activity's model
 * each time the dialog is built.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View

class DianpuInfoActivityCallClick(val activity: DianpuInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("呼叫:${activity.model.mch_phone}")
                .setNegativeButton("取消", DianpuInfoActivityCallCancelClick)
                .setPositiveButton("呼叫") { dialog, which ->

                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${activity.model.mch_phone}"))
                    activity.startActivity(intent)
                }
                .create()
                .show()
    }
}
