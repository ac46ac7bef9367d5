/*
 * Shows a list of friend models as rows, each with a circular avatar, a nickname, a sex icon and a
 * follow button. Each row is inflated fresh, and its button starts with the followed background.
 * Tapping the button posts the row's tid to the follow-toggle endpoint. On code 0 the button's
 * style and text are set from the returned follow flag; otherwise the activity shows the error
 * message. The activity's loading indicator is shown when the request starts and hidden when it
 * finishes.
 */
package com.taotao.kuoyue.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.activitys.MyFriendsActivity
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.MyFriendsListModel
import com.taotao.kuoyue.utils.GlideCircleTransform
import kotlinx.android.synthetic.main.myfriends_item.view.*

import java.nio.charset.Charset
import java.util.ArrayList

class MyFriendsAdapter(context: MyFriendsActivity, var list: ArrayList<MyFriendsListModel>) : BaseAdapter() {
    var inflater = LayoutInflater.from(context)
    var context = context

    /**
     * Returns the position rather than the model, so callers must read list themselves to get row
     * data.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored, so every call builds a new row and attaches a new listener
        // instead of reusing a scrolled-off row.
        val view = inflater.inflate(R.layout.myfriends_item, parent, false)
        Glide.with(context).load(list[position].photo).thumbnail(0.2f).transform(GlideCircleTransform(context)).into(view.img)
        view.name.text = list[position].nick
        // Only the exact string "0" picks the first icon; any other value, including null, gets
        // the second.
        if (list[position].sex == "0") {
            view.sex.setImageResource(R.mipmap.nan_icon)
        } else {
            view.sex.setImageResource(R.mipmap.nv_icon)
        }
        // Toggles the follow state; the server answers with the new state
        view.guanzhu.setOnClickListener {
            Http.post {
                // The token goes in the query string, while the uid goes in the form body.
                url = FConfig.baseUrl + "friend/act_follow?token=${FPublic.getToken(context)}"
                params {
                    "uid" - list.get(position).tid
                }
                onSuccess {
                    val str = it.toString(Charset.defaultCharset())
                    Logger.json(str)
                    // The code is checked with FJson before "result" is parsed, so error replies
                    // never reach the follow lookup.
                    val model = FJson.jpublic(str)
                    if (model.code == 0) {
                        val jsonObject = JSON.parseObject(str)
                        // "result" is read as a string and parsed a second time, so the server
                        // must send it as a JSON object.
                        val data = JSON.parseObject(jsonObject.getString("result"))
                        // A follow value of 0 means not followed; any other value, such as 1, gets
                        // the followed style.
                        if (data.getIntValue("follow") == 0) {
                            view.guanzhu.setBackgroundResource(R.drawable.guanzhu_bg)
                            view.guanzhu.text = "关注"
                        } else {
                            view.guanzhu.setBackgroundResource(R.drawable.yiguanzhu_bg)
                            view.guanzhu.text = "已关注"
                        }
                    } else {
                        context.FshowDialog(model.errmsg)
                    }
                }
                onFail {
                    context.FshowDialog(it.message)
                }
                onStart {
                    context.FshowLoading()
                }
                onFinish {
                    context.FdismissLoading()
                }
            }
        }
        // This runs after the listener is attached, so every new row shows the followed background
        // no matter what the model says, until a tap changes it; the text is left unchanged.
        view.guanzhu.setBackgroundResource(R.drawable.yiguanzhu_bg)
        return view
    }
}
