/*
 * Sends a comment on one list_dongtai entry of a HomeFragment when clicked. The handler checks the
 * plnr text box and then posts its text with that entry's uuid to the lbs/comment endpoint. On
 * code 0 it clears the box and hides pinglun_ll; any other code shows errmsg. The fragment's
 * loading indicator brackets the request.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class HomeFragmentDongtaipinglunClick(
    private val fragment: HomeFragment,
    private val pos: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val context: EditText = fragment.view!!.findViewById(R.id.plnr)
        // An empty box stops here with a dialog, so no request is sent.
        if(context.text.length<1){
            fragment.FshowDialog("请输入评论内容")
            return
        }
        Http.post {
            url = FConfig.baseUrl + "lbs/comment?token=${FPublic.getToken(fragment.activity!!)}"
            // The text is read from the view again here, not from the context variable, so both
            // reads see the same box.
            params {
                "uuid" - fragment.list_dongtai[pos].uuid
                "context" - fragment.view!!.findViewById<EditText>(R.id.plnr).text.toString()
            }
            onSuccess {
                val str = String(it, Charset.defaultCharset())
                Logger.json(str)
                val jpublic = FJson.jpublic(str)
                when(jpublic.code){
                    // Only code 0 counts as success; the box is kept as typed on any failure.
                    0->{
                        fragment.FshowToast("评论成功")
                        fragment.view!!.findViewById<EditText>(R.id.plnr).setText("")
                        fragment.view!!.findViewById<LinearLayout>(R.id.pinglun_ll).visibility =
                            View.GONE
                    }else->{
                    fragment.FshowDialog(jpublic.errmsg)
                }
                }
            }
            onFail {
                fragment.FshowDialog("网络错误:${it.message}")
            }
            onStart {
                fragment.FshowLoading()
            }
            onFinish {
                fragment.FdismissLoading()

            }
        }
    }

}
