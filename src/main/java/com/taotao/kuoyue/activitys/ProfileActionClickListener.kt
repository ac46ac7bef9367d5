/*
 * Handles taps on the right header button of PersonalDataActivity, using that activity's uid. On
 * the user's own profile it opens UserInfoSettingActivity. On another profile it posts that uid to
 * friend/act_follow and sets the button icon from the follow flag in the response. Loading and
 * error dialogs go through the activity's helpers.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class ProfileActionClickListener(private val activity: PersonalDataActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // 如果用户uid等于自己, 此时按钮为: 编辑按钮
        if (activity.uid == FData.userInfo(activity).uid) {
            activity.startActivity(Intent(activity, UserInfoSettingActivity::class.java))
            return
        }

        // This is reached only when the viewed uid differs from the logged-in user's.
        Http.post {
            url = FConfig.baseUrl + "friend/act_follow?token=" + FPublic.getToken(activity)
            params {
                "uid" - activity.uid
            }
            onSuccess {
                val data = String(it, Charset.defaultCharset())
                Logger.json(data)
                val model = FJson.jpublic(data)
                if (model.code == 0) {
                    val json = JSON.parseObject(data)
                    // The result field is read as a string and parsed again as its own JSON
                    // object.
                    val result = JSON.parseObject(json.getString("result"))
                    // The own-uid test runs again once the response arrives. For another user's
                    // profile it falls through to the follow icons.
                    if (activity.uid == FData.userInfo(activity).uid) { // 标题栏右侧变为"编辑"
                        activity.findViewById<ImageView>(R.id.head_right).setImageResource(R.mipmap.bianji)
                    } else {
                        // follow 0 shows pd_guanzhu; any other value shows pd_guangzhu_a.
                        if (result.getIntValue("follow") == 0) {
                            activity.findViewById<ImageView>(R.id.head_right).setImageResource(R.mipmap.pd_guanzhu)
                        } else {
                            activity.findViewById<ImageView>(R.id.head_right).setImageResource(R.mipmap.pd_guangzhu_a)
                        }
                    }
                } else {
                    // On a non-zero code, the icon is left as it was.
                    activity.FshowDialog(model.errmsg)
                }
            }
            onFail {
                Logger.e(it.message.toString())
            }
            onStart {
                activity.FshowLoading()
            }
            onFinish {
                activity.FdismissLoading()
            }
        }
    }
}
