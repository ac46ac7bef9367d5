/*
 * Checks the store form and turns its address into a location before publishing. The required
 * fields are checked in order, and the first empty one stops the click with a prompt. The address
 * is URL-encoded and appended to a geocoder URL. A status of 0 gives province, city and district
 * joined into one region string, plus latitude and longitude, and these are passed to
 * activity.fabu. Any other status asks for a valid address.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSON
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.R
import java.net.URLEncoder
import java.nio.charset.Charset

class DianpufabuActivityPublishClick(private val activity: DianpufabuActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if(activity.findViewById<EditText>(R.id.shangjiamingcheng).text.isNullOrEmpty()){

            activity.FshowDialog("请输入店铺名称")
            return
        }
        if(activity.findViewById<EditText>(R.id.hangyefenlei).text.isNullOrEmpty()){

            activity.FshowDialog("请输入行业分类")
            return
        }
        if(activity.findViewById<EditText>(R.id.shangjiadizhi).text.isNullOrEmpty()){

            activity.FshowDialog("请输入商家地址")
            return
        }
        if(activity.findViewById<EditText>(R.id.lianxidianhua).text.isNullOrEmpty()){

            activity.FshowDialog("请输入联系电话")
            return
        }
        if(activity.findViewById<EditText>(R.id.shangjiajiesao).text.isNullOrEmpty()){

            activity.FshowDialog("请输入商家介绍")
            return
        }
        Http.get {
            // A system property can override the base URL. The address is encoded as UTF-8 so that
            // spaces and non-ASCII text survive in the query.
            url = System.getProperty("kuoyue.geocoderUrl", "https://apis.map.qq.com/ws/geocoder/v1/?key=YOUR_MAP_API_KEY&address=")+URLEncoder.encode(activity.findViewById<EditText>(R.id.shangjiadizhi).text.toString(), "UTF-8")
            onSuccess { successData->
                val json = String(successData, Charset.defaultCharset())
                Logger.json(json)
                val success = JSON.parseObject(json)
                if(success.getIntValue("status")==0){
                    val result = JSON.parseObject(success.getString("result"))

                    val address_components= JSON.parseObject(result.getString("address_components"))
                    val location= JSON.parseObject(result.getString("location"))
                    // The parts are joined with no separator, and a missing part would appear as
                    // the text null.
                    val sheng = address_components.getString("province")+address_components.getString("city")+address_components.getString("district")
                    val lat=location.getString("lat")
                    val lng=location.getString("lng")
                    activity.fabu(lat,lng,sheng)

                }else{
                    activity.FshowDialog("请输入正确的地址!")

                }

            }

            onFail {error ->
                activity.FshowDialog(error.message)

            }

            // onStart and onFinish wrap the geocoding call in the activity's loading indicator.
            onStart {
                activity.FshowLoading()
            }
            onFinish {
                activity.FdismissLoading()
            }
        }

    }

}
