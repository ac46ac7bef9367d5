/*
 * Sets the end time in two steps. A date picker writes "yyyy-MM-dd" into endTime, then a 24-hour
 * TimePickerDialog opens and appends the chosen hour and minute. The time step reads back the text
 * the date step wrote, so the date must be set first.
 */
package com.taotao.kuoyue.activitys

import android.app.TimePickerDialog
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.fangtao.ftlibrary.FDateUtils
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import java.util.Calendar

/**
 * 结束时间选择：先选日期，再选时分
 */
class FabudhuodongActivityEndTimeClick(private val activity: FabudhuodongActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        val pvTime = TimePickerBuilder(activity,
                OnTimeSelectListener { date, v ->//选中事件回调
                    val time = FDateUtils.getTime(date)
                    // The date step overwrites the whole field, so picking again replaces any
                    // earlier time instead of stacking a second one.
                    activity.findViewById<TextView>(R.id.endTime).setText(FPublic.timeStamp2Date(time, "yyyy-MM-dd"))
                    val calendar = Calendar.getInstance()
                    // The time dialog opens at the current hour and minute, with the final true
                    // selecting the 24-hour format.
                    TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_LIGHT,
                            TimePickerDialog.OnTimeSetListener { timePicker, houre, minute ->
                                var hour2 = houre.toString()
                                var minute2 = minute.toString()
                                // Hour and minute are padded to two digits, so 9 and 5 become "09"
                                // and "05".
                                if(houre < 10) hour2 = "0$houre"
                                if(minute < 10) minute2 = "0$minute"
                                // Appends " HH:mm" to the date already shown, for example date
                                // text plus " 09:05".
                                activity.findViewById<TextView>(R.id.endTime).setText(activity.findViewById<TextView>(R.id.endTime).text.toString()+" "+hour2+":"+minute2)
                            },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true).show()
                }).build()
        // 弹出前把选择器重设为当前时间
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }
}
