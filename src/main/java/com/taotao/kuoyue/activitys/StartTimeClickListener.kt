/*
 * Opens a date picker set to today when clicked; the activity is passed to PvTimeSelectListener
 * through this object.
 */
package com.taotao.kuoyue.activitys

import android.view.View

import com.bigkoo.pickerview.builder.TimePickerBuilder

import java.util.Calendar

internal class StartTimeClickListener(val activity: FabudhuodongActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val pvOptions = TimePickerBuilder(activity,PvTimeSelectListener(this)).build()
        pvOptions.setDate(Calendar.getInstance())
        pvOptions.show()
    }
}
