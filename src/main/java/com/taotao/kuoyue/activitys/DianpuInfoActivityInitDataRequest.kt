/*
 * Configures a request that loads one store's details and fills the store info screen in the given
 * DianpuInfoActivity. invoke sets the URL and params, then registers callbacks: onStart shows the
 * loading indicator and onFinish hides it. A success with code 0 parses the body into
 * activity.model and binds it to the header, logo, address, map button, image grid, banner and
 * comment list. For any other code the server's message is shown in a dialog, and a failed request
 * is only logged.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.GridViewAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.utils.GlideImageLoader
import com.youth.banner.Banner
import java.nio.charset.Charset

/**
 * Implements a function of RequestWrapper so an instance can be passed wherever a request-builder
 * lambda is expected.
 */
class DianpuInfoActivityInitDataRequest(val activity: DianpuInfoActivity) : (RequestWrapper) -> Unit {

    override fun invoke(request: RequestWrapper) {
        // The token goes in the query string, so it travels in the URL rather than in the params.
        request.url = FConfig.baseUrl + "store/index?token=" + FPublic.getToken(activity)
        request.params(DianpuInfoActivityInitDataParams(this))
        request.onSuccess(fun(res: ByteArray) {
            // Decodes the body with the platform default charset, not one taken from the response.
            val data = String(res, Charset.defaultCharset())
            Logger.json(data)
            // Parses only the common envelope first, so the full store parse runs only when code
            // is 0.
            val model = FJson.jpublic(data)
            if (model.code == 0) {
                activity.model = FJson.dianpuinfo(data)
                activity.findViewById<TextView>(R.id.head_title).text = activity.model.mch_name
                activity.findViewById<TextView>(R.id.mchName).text = activity.model.mch_name
                Glide.with(activity)
                        .load(activity.model.mch_logo)
                        .thumbnail(0.2f)
                        .into(activity.findViewById<ImageView>(R.id.dplogo))
                activity.findViewById<TextView>(R.id.dizhi).text = "地址:" + activity.model.mch_addr + " | 距您" + activity.model.range
                activity.findViewById<View>(R.id.llMapStore).setOnClickListener {
                    val intent = Intent(activity, MapActivity::class.java)
                    // The model is serialized when the button is clicked, so MapActivity gets the
                    // values loaded at that time as a JSON string under "model".
                    val json = Gson().toJson(activity.model)
                    intent.putExtra("model",json)
                    activity.startActivity(intent)
                }
                activity.findViewById<TextView>(R.id.jianjie).text = activity.model.mch_txtdesc
                activity.findViewById<TextView>(R.id.yysj).text = activity.model.mch_oh
                activity.findViewById<TextView>(R.id.fuwu).text = "服务:" + activity.model.mch_faci
                val sjtp = activity.model.mch_imgdesc
                val imglist = ArrayList<String>()
                // Splits on commas, so "a.jpg,b.jpg" gives two grid cells, and an empty
                // mch_imgdesc gives one empty entry rather than none.
                for (item in sjtp.split(",")) {
                    imglist.add(item)
                }
                val gridViewAdapter = GridViewAdapter(activity, imglist)
                activity.findViewById<GridView>(R.id.sjtpms).numColumns = 3
                activity.findViewById<GridView>(R.id.sjtpms).adapter = gridViewAdapter
                // position indexes the same imglist the adapter shows, so the viewer opens the
                // tapped image.
                activity.findViewById<GridView>(R.id.sjtpms).setOnItemClickListener { parent, view, position, id ->
                    FPublic.imageBrower(position, imglist, activity)
                }

                val pics = activity.model.mch_banner
                val images = ArrayList<String>()
                for (item in pics.split(",")) {
                    images.add(item)
                }
                // Any exception from banner setup is swallowed, so the rest of the binding below
                // still runs.
                try {
                    activity.findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
                    activity.findViewById<Banner>(R.id.banner).setImages(images)
                    activity.findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
                    activity.findViewById<Banner>(R.id.banner).start()
                } catch (e: java.lang.Exception) {

                }
                // Appends to listPL rather than replacing it, and then tells the adapter the data
                // changed.
                activity.listPL.addAll(activity.model.store_com)
                activity.adapter.notifyDataSetChanged()
                gridViewAdapter.notifyDataSetChanged()
                // Runs after the adapter update so the list's height is measured with the new
                // rows.
                FPublic.setListViewHeightBasedOnChildren(activity.findViewById<ListView>(R.id.yhpl_nr))
                // Only the shop owner may publish activities
                val localModel = FJson.userInfo(activity, FPublic.getData(FConfig.fileName_UserInfo, activity))
                // Compares the logged-in user's uid, read from local storage, with the store's
                // uid.
                if (localModel.uid != activity.model.uid) {
                    activity.findViewById<TextView>(R.id.fabuhuodong).visibility = View.GONE
                }
            } else {
                activity.FshowDialog(model.errmsg)
            }
        })
        request.onFail(fun(err: VolleyError) {
            Logger.e(err.message.toString())
        })
        request.onStart(fun() {
            activity.FshowLoading()
        })
        request.onFinish(fun() {
            activity.FdismissLoading()
        })
    }
}
