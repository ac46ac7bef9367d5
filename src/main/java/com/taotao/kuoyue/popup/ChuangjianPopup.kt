/*
 * Shows a full-screen popup in which the user picks one of three options, gongkai_tv, tongcheng_tv
 * or simi_tv. Each tap stores a code in type, calls clearStyle to restore all three labels to the
 * gray gongkai_bg look, then gives the tapped label gongkai_bg_a and #fd4060. type starts as "0"
 * before any tap, and the labels' first look comes from the layout.
 */
package com.taotao.kuoyue.popup

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.taotao.kuoyue.R

class ChuangjianPopup(act:Activity):PopupWindow(){
    private val v:View
    /**
     * Selection code: "0" for gongkai_tv, "1" for tongcheng_tv, "2" for simi_tv. It is public so
     * the creating code can read the choice.
     */
    var type:String="0"

    init {
        this.height= ViewGroup.LayoutParams.MATCH_PARENT
        this.width= ViewGroup.LayoutParams.MATCH_PARENT
        this.isOutsideTouchable=false
        this.setBackgroundDrawable(null)
        this.isFocusable=true
        this.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        v= LayoutInflater.from(act).inflate(R.layout.chuangjian_popup,null,false)

        v.findViewById<LinearLayout>(R.id.guanbi).setOnClickListener{
            dismiss()
        }
        v.findViewById<TextView>(R.id.gongkai_tv).setOnClickListener{
            type="0"
            // The reset must run before highlighting. Afterwards it would erase the new highlight,
            // and without it the earlier choice would stay highlighted too.
            clearStyle()
            v.findViewById<TextView>(R.id.gongkai_tv).setBackgroundResource(R.drawable.gongkai_bg_a)
            v.findViewById<TextView>(R.id.gongkai_tv).setTextColor(Color.parseColor("#fd4060"))
        }
        v.findViewById<TextView>(R.id.tongcheng_tv).setOnClickListener{
            type="1"
            clearStyle()
            v.findViewById<TextView>(R.id.tongcheng_tv).setBackgroundResource(R.drawable.gongkai_bg_a)
            v.findViewById<TextView>(R.id.tongcheng_tv).setTextColor(Color.parseColor("#fd4060"))
        }
        v.findViewById<TextView>(R.id.simi_tv).setOnClickListener{
            type="2"
            clearStyle()
            v.findViewById<TextView>(R.id.simi_tv).setBackgroundResource(R.drawable.gongkai_bg_a)
            v.findViewById<TextView>(R.id.simi_tv).setTextColor(Color.parseColor("#fd4060"))
        }

        this.contentView=v
    }

    /**
     * Looks up each label from v on every call and leaves type untouched. Called on its own, it
     * shows no option selected while type keeps its last value.
     */
    fun clearStyle() {
        v.findViewById<TextView>(R.id.gongkai_tv).setTextColor(Color.parseColor("#666666"))
        v.findViewById<TextView>(R.id.gongkai_tv).setBackgroundResource(R.drawable.gongkai_bg)
        v.findViewById<TextView>(R.id.tongcheng_tv).setTextColor(Color.parseColor("#666666"))
        v.findViewById<TextView>(R.id.tongcheng_tv).setBackgroundResource(R.drawable.gongkai_bg)
        v.findViewById<TextView>(R.id.simi_tv).setTextColor(Color.parseColor("#666666"))
        v.findViewById<TextView>(R.id.simi_tv).setBackgroundResource(R.drawable.gongkai_bg)
    }
}
