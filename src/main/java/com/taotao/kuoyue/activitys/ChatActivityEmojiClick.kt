package com.taotao.kuoyue.activitys

import android.view.View
import com.vanniktech.emoji.EmojiPopup

/**
 * Click handler for the emoji button: a second click closes the popup, otherwise the popup is
 * toggled open.
 */
class ChatActivityEmojiClick(private val emojiPopup: EmojiPopup) : View.OnClickListener {

    override fun onClick(view: View) {
        if (emojiPopup.isShowing) {
            // If the emoji popup is showing, simply dismiss it.
            emojiPopup.dismiss()
        } else {
            // If the emoji popup is dismissed, toggle it.
            emojiPopup.toggle()
        }
    }
}
