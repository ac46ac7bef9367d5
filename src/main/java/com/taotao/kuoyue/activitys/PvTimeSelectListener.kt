/*
 * Handles a date chosen in the start-time picker. It writes the date into startTime as yyyy-MM-dd,
 * then opens a 24-hour clock dialog set to the current time, and appends the chosen time as HH:mm.
 * It reaches the activity through owner.
 */
package com.taotao.kuoyue.activitys

import android.app.TimePickerDialog
import android.view.View

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.fangtao.ftlibrary.FDateUtils
import com.taotao.kuoyue.FPublic
import kotlinx.android.synthetic.main.fabudhuodong_activity.*

import java.util.Calendar
import java.util.Date

internal class PvTimeSelectListener(private val owner: StartTimeClickListener) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View) { //选中事件回调
        val startTime = owner.activity.startTime
        startTime.text = FPublic.timeStamp2Date(FDateUtils.getTime(date), "yyyy-MM-dd")
        val c = Calendar.getInstance()// 当前日期
        val mHour = c.get(Calendar.HOUR_OF_DAY) // 获取当前小时
        val mMinute = c.get(Calendar.MINUTE) // 获取当前分钟
        val dialog = TimePickerDialog(owner.activity,TimePickerDialog.THEME_HOLO_LIGHT,
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                val _hourOfDay = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
                val _minute = if (minute < 10) "0$minute" else "$minute"
                owner.activity.startTime.text = owner.activity.startTime.text.toString() + " " + _hourOfDay + ":" + _minute
            }, mHour,mMinute, true)
        dialog.show()
    }
}
