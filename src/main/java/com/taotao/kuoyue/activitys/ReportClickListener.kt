/*
 * Asks for confirmation before reporting the profile's user. Cancel goes to
 * PersonalDataActivityReportCancelClick, and confirm goes to a
 * PersonalDataActivityReportConfirmClick bound to the same activity.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.view.View

class ReportClickListener(private val activity: PersonalDataActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        AlertDialog.Builder(activity)
                .setTitle("举报提醒")
                .setMessage("发送举报信息后无法撤销,确定要举报该用户?")
                .setNegativeButton("取消", PersonalDataActivityReportCancelClick)
                .setPositiveButton("确定", PersonalDataActivityReportConfirmClick(activity))
                .show()
    }
}
