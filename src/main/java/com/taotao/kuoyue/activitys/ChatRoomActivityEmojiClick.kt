/*
 * Toggles the emoji popup from one button: an open popup is dismissed and a closed one is opened.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import com.vanniktech.emoji.EmojiPopup

class ChatRoomActivityEmojiClick(val emojiPopup: EmojiPopup):View.OnClickListener {
    override fun onClick(p0: View?) {
        if(emojiPopup.isShowing){
            emojiPopup.dismiss()
        }else{
            emojiPopup.toggle()
        }
    }
}
