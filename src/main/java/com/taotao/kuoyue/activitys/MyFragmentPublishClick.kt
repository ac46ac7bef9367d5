/*
 * On click, shows a titled list dialog with two publish choices and starts the activity that
 * matches the tapped one.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View

class MyFragmentPublishClick(private val fragment: MyFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        var ss =  arrayOf("发布店铺" , "发布动态")
        var listDialog  = AlertDialog.Builder(fragment.activity).setTitle("请选择操作").setItems(ss,object :DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The choice is matched by label text, not by index, so a label changed in ss but
                // not here does nothing when tapped.
                if (ss[which] == "发布店铺"){
                    fragment.startActivity(Intent(fragment.activity,DianpufabuActivity::class.java))
                }else if (ss[which] == "发布动态"){
                    fragment.startActivity(Intent(fragment.activity,FabudongtaiActivity::class.java))
                }
            }
        })
        listDialog.create().show()
    }
}
