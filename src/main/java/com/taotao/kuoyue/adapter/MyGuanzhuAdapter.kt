/*
 * Shows the followed-users list as rows, each with a circular avatar, a nickname, a sex icon and a
 * follow button. Each row starts out styled as followed. Tapping the button posts the row's tid
 * with the token, then restyles the button from the follow flag in the reply. A non-zero code or a
 * failed request shows a dialog, and a loading indicator covers the time the request runs.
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
import com.taotao.kuoyue.activitys.MyGuanzhuActivity
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.MyGuanzhuListModel
import com.taotao.kuoyue.utils.GlideCircleTransform
import kotlinx.android.synthetic.main.myguanzhu_item.view.*

import java.nio.charset.Charset
import java.util.ArrayList

class MyGuanzhuAdapter(context: MyGuanzhuActivity, var list: ArrayList<MyGuanzhuListModel>) : BaseAdapter() {
    var inflater = LayoutInflater.from(context)
    var context = context

    /**
     * Returns the position, not the model; row data comes only from list.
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
        // No view recycling: convertView is unused, so a fresh row and listener are made for each
        // call.
        val view = inflater.inflate(R.layout.myguanzhu_item, parent, false)
        Glide.with(context).load(list[position].photo).thumbnail(0.2f).transform(GlideCircleTransform(context)).into(view.img)
        view.name.text = list[position].nick
        // Any sex value other than "0", null included, shows the second icon.
        if (list[position].sex == "0") {
            view.sex.setImageResource(R.mipmap.nan_icon)
        } else {
            view.sex.setImageResource(R.mipmap.nv_icon)
        }
        // Every row begins with the followed background, since this screen lists followed users;
        // only the background is set, not the text.
        view.guanzhu.setBackgroundResource(R.drawable.yiguanzhu_bg)
        // Toggles the follow state; the server answers with the new state
        view.guanzhu.setOnClickListener {
            Http.post {
                // The token is sent in the URL, and the uid in the form body.
                url = FConfig.baseUrl + "friend/act_follow?token=${FPublic.getToken(context)}"
                params {
                    "uid" - list.get(position).tid
                }
                onSuccess {
                    val str = it.toString(Charset.defaultCharset())
                    Logger.json(str)
                    val model = FJson.jpublic(str)
                    if (model.code == 0) {
                        val jsonObject = JSON.parseObject(str)
                        // The result field is taken as a string and parsed again, so it must hold
                        // a JSON object.
                        val data = JSON.parseObject(jsonObject.getString("result"))
                        // 0 means not followed and the button invites following; any other value,
                        // such as 1, means followed.
                        if (data.getIntValue("follow") == 0) {
                            view.guanzhu.setBackgroundResource(R.drawable.guanzhu_bg)
                            view.guanzhu.text = "关注"
                        } else {
                            view.guanzhu.setBackgroundResource(R.drawable.yiguanzhu_bg)
                            view.guanzhu.text = "已关注"
                        }
                    } else {
                        // The server's errmsg is shown as is, and the button keeps its current
                        // style.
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

        return view
    }
}
