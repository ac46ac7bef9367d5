/*
 * Shows a three-choice gender filter dialog that sets sex_fujinderen and reloads the people list
 * from page one.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.view.View

internal class HomeFragmentSexFilterClick(private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val items = arrayOf("全部", "男", "女")
        AlertDialog.Builder(fragment.activity).setTitle("请选择操作").setItems(items) { dialogInterface, i ->
            if (items[i] == "男")
                fragment.sex_fujinderen = "0"
            else if (items[i] == "女")
                fragment.sex_fujinderen = "1"
            else
                fragment.sex_fujinderen = ""
            // The list is cleared before reloading, so page "1" results do not stack on rows from
            // the old filter.
            fragment.list_fujinderen.clear()
            fragment.adapter_fujinderen.notifyDataSetChanged()
            fragment.fujinderenData("1")
        }.create().show()
    }
}
