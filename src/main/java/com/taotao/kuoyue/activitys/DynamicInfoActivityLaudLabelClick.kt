/*
 * Click listener with an empty onClick, so its clicks do nothing.
 */
package com.taotao.kuoyue.activitys

import android.view.View

/** 啥都不用做 */
object DynamicInfoActivityLaudLabelClick : View.OnClickListener {

    override fun onClick(view: View?) {

    }
}
