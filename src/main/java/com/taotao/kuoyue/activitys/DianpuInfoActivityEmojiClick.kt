/*
 * Toggles the emoji popup from a button: a showing popup is dismissed, and otherwise toggle opens
 * it.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import com.vanniktech.emoji.EmojiPopup

class DianpuInfoActivityEmojiClick(val emojiPopup: EmojiPopup) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (emojiPopup.isShowing) {
            emojiPopup.dismiss()
        } else {
            emojiPopup.toggle()
        }
    }
}
