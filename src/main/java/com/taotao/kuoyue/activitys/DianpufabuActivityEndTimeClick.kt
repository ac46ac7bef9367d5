/*
 * Lets the user pick a closing time in a 24-hour time dialog that opens at the current clock time,
 * then writes the choice as zero-padded HH:mm into the activity's endTime text view.
 */
package com.taotao.kuoyue.activitys

import android.app.TimePickerDialog
import android.view.View
import android.widget.TextView
import com.taotao.kuoyue.R
import java.util.Calendar

class DianpufabuActivityEndTimeClick(private val activity: DianpufabuActivity) : View.OnClickListener {
    override fun onClick(view: View) {

        val c = Calendar.getInstance()
        val startPick: TimePickerDialog = TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_LIGHT, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute
            ->
            var pass_hourOfDay: String? = ""
            var pass_minute: String? = ""
            // Single digits are padded, so 9:05 is shown as 09:05, and the text changes only when
            // a time is confirmed.
            if (hourOfDay < 10) pass_hourOfDay = "0$hourOfDay" else pass_hourOfDay = hourOfDay.toString()
            if (minute < 10) pass_minute = "0$minute" else pass_minute = minute.toString()
            activity.findViewById<TextView>(R.id.endTime).text = "$pass_hourOfDay:$pass_minute"

        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true
        )
        startPick.show()
    }
}
