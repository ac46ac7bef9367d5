/*
 * Publishes the activity when tapped by POSTing the title, start, end, cover URL, text description
 * and detail image URLs to store/add_activity. A code of 0 shows the server's msg, and the
 * activity closes only once the user confirms. Any other code shows errmsg in a dialog. A loading
 * indicator is shown on start and dismissed on finish, whatever the outcome.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.FModel
import java.nio.charset.Charset

/**
 * 发布活动
 */
class FabudhuodongActivityPublishClick(private val activity: FabudhuodongActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        Http.post {
            // The token goes in the URL query, not in the form parameters.
            url = FConfig.baseUrl + "store/add_activity?token=" + FPublic.getToken(activity)
            params {
                // 使用 minus 扩展操作符可实现添加一组键值对
                activity.findViewById<EditText>(R.id.biaoti).text.apply {
                    "ac_title" - this.toString()
                }
                activity.findViewById<TextView>(R.id.startTime).text.apply {
                    "ac_start" - this.toString()
                }
                activity.findViewById<TextView>(R.id.endTime).text.apply {
                    "ac_end" - this.toString()
                }
                activity.hdfmt_Url.apply {
                    "ac_cover" - this.toString()
                }
                activity.findViewById<EditText>(R.id.hdnr).text.apply {
                    "ac_txtdesc" - this.toString()
                }
                // 去掉末尾的逗号
                var shopUrl = activity.hdxq_Url
                // hdxq_Url is built as "url," for each upload, so the last character is dropped;
                // for example, "a,b," becomes "a,b". An empty string is left as it is, which
                // avoids substring(0, -1).
                if (shopUrl.isNotEmpty()) shopUrl = shopUrl.substring(0,shopUrl.length-1)
                shopUrl.apply {
                    "ac_imgdesc" - this.toString()
                }
            }
            onSuccess {
                // The response bytes are decoded with the platform default charset before parsing.
                val json = String(it, Charset.defaultCharset())
                Logger.json(json)
                val datas: FModel = FJson.jpublic(json)
                // Only code 0 counts as success; every other code goes to the errmsg dialog.
                if(datas.code == 0){
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("温馨提示")
                            .setMessage(datas.msg)
                            .setNegativeButton("确定", DialogInterface.OnClickListener { dialogInterface, i ->
                                activity.finish()
                            })
                            .show()
                }else{
                    activity.FshowDialog(datas.errmsg)
                }
            }
            // 请求失败
            onFail {
                // A transport failure shows the exception's message, which can be null.
                activity.FshowDialog(it.message)
            }
            onStart {
                activity.FshowLoading()
            }
            onFinish {
                // onFinish dismisses the indicator that onStart showed.
                activity.FdismissLoading()
            }
        }
    }
}
