/*
 * Toggles the like state of the current post on click by posting the activity's uuid to lbs/laud.
 * On code 0 it flips activity.model.laud between "0" and "1", swaps the heart icon and moves the
 * laud_num counter by one. It relies on the model set by the init data request.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson

import java.nio.charset.Charset

class DynamicInfoActivityLaudClick(private val activity: DynamicInfoActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        Http.post {
            url = FConfig.baseUrl + "lbs/laud?token=" + FPublic.getToken(activity)
            params {
                "uuid" - activity.uuid
            }
            onSuccess {
                val s = String(it, charset = Charset.defaultCharset())
                Logger.json(s)
                val model = FJson.jpublic(s)
                if (model.code == 0) {
                    // The branch comes from local model state, not the reply; e.g. laud "0" with
                    // count "5" gives heart_icon_a, laud "1" and count "6".
                    if (activity.model.laud == "0") {
                        (activity.findViewById(R.id.dianzan) as ImageView).setImageResource(R.mipmap.heart_icon_a)
                        // Updating the model makes the next click take the other branch.
                        activity.model.laud = "1"
                        (activity.findViewById(R.id.laud_num) as TextView).text = ((activity.findViewById(R.id.laud_num) as TextView).text.toString().toInt() + 1).toString()
                    } else {
                        (activity.findViewById(R.id.dianzan) as ImageView).setImageResource(R.mipmap.heart_icon)
                        activity.model.laud = "0"
                        (activity.findViewById(R.id.laud_num) as TextView).text = ((activity.findViewById(R.id.laud_num) as TextView).text.toString().toInt() - 1).toString()
                    }
                } else {
                    activity.FshowDialog(model.errmsg)
                }
            }
            onFail {
                // A network failure is only logged, with no dialog, unlike a nonzero code above.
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
