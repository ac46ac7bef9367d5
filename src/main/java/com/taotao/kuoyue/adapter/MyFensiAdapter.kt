/*
 * Shows a list of fans with avatar, nickname and a sex icon, plus a follow button per row. Tapping
 * the button posts the row's tid to friend/act_follow with the current token. The reply's
 * result.follow value then switches that button between the follow and followed styles. Loading
 * and error dialogs are shown through the owning MyFensiActivity, which is why the adapter needs
 * that type rather than a plain Context.
 */
package com.taotao.kuoyue.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.activitys.MyFensiActivity
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.MyFensiListModel
import com.taotao.kuoyue.utils.GlideCircleTransform
import java.nio.charset.Charset

class MyFensiAdapter(var context: MyFensiActivity, var list: ArrayList<MyFensiListModel>) : BaseAdapter() {
    var inflater : LayoutInflater = LayoutInflater.from(context)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflates against parent without attaching, so layout params come from the list;
        // convertView is never reused.
        val view = inflater.inflate(R.layout.myfensi_item,parent,false)

        val rcData = Glide.with(context)
        rcData.load(list[position].photo).thumbnail(0.2f).transform(
            GlideCircleTransform(context)
        ).into(view.findViewById<FRoundImageView>(R.id.img))

        view.findViewById<TextView>(R.id.name).text = list[position].nick

        // Only "0" selects nan_icon; any other value, empty included, shows nv_icon.
        if(list[position].sex == "0"){
            view.findViewById<ImageView>(R.id.sex).setImageResource(R.mipmap.nan_icon)
        }else{
            view.findViewById<ImageView>(R.id.sex).setImageResource(R.mipmap.nv_icon)
        }

        // Every new row starts with guanzhu_bg whatever the real follow state, and the click
        // result below is not written back to list, so a row rebuilt later starts from guanzhu_bg
        // again.
        view.findViewById<TextView>(R.id.guanzhu).setBackgroundResource(R.drawable.guanzhu_bg)
        view.findViewById<TextView>(R.id.guanzhu).setOnClickListener {
            Http.post {
                // The token goes in the query string while the target user's tid goes in the form
                // body as uid.
                url = FConfig.baseUrl+"friend/act_follow?token="+FPublic.getToken(context)
                params {
                    "uid" - list[position].tid
                }
                onSuccess {
                    val jsonStr = String(it,Charset.defaultCharset())
                    Logger.json(jsonStr)
                    val jsonModel = FJson.jpublic(jsonStr)
                    // A code of 0 means success; any other code shows errmsg and leaves the button
                    // as it was.
                    if(jsonModel.code == 0){
                        val jsonObject =  JSON.parseObject(jsonStr)
                        // The result field is read as a string and parsed a second time to get its
                        // follow value.
                        val result = JSON.parseObject(jsonObject.getString("result"))
                        // A follow of 0 restores the plain style with "关注"; any other value, for
                        // example 1, shows yiguanzhu_bg with "已关注".
                        if(result.getIntValue("follow") == 0){
                            view.findViewById<TextView>(R.id.guanzhu).setBackgroundResource(R.drawable.guanzhu_bg)
                            view.findViewById<TextView>(R.id.guanzhu).text = "关注"
                        }else{
                            view.findViewById<TextView>(R.id.guanzhu).setBackgroundResource(R.drawable.yiguanzhu_bg)
                            view.findViewById<TextView>(R.id.guanzhu).text = "已关注"
                        }
                    }else{
                        context.FshowDialog(jsonModel.errmsg)
                    }
                }
                onFail {
                    context.FshowDialog(it.message)
                }
                // onStart shows the loading indicator and onFinish hides it, so it is cleared on
                // both the success and fail paths.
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

    /**
     * Returns the position, not the MyFensiListModel.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
