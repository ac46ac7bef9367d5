package com.taotao.kuoyue.activitys

import android.view.KeyEvent
import android.widget.TextView

import com.ohmerhe.kolley.request.Http

/**
 * Editor action listener that posts a request built by EditorActionRequest on
 * every action.
 */
class DynamicInfoActivityEditorActionListener(val activity: DynamicInfoActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        Http.post(EditorActionRequest(activity))
        // Returning true marks the action consumed, so the default editor handling does not run.
        return true
    }
}
