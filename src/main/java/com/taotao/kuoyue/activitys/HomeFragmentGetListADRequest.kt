/*
 * Fetches one advert config and appends it as an ad row to whichever nearby list the fragment is
 * showing. The token-bearing URL is not set on the wrapper; it is written into the caller's
 * AtomicReference, and the caller reads it from there. On code 0 the nested result object supplies
 * the image, title and link, and type_fujin chooses the model class, list and adapter that receive
 * them. Any other code is ignored silently.
 */
package com.taotao.kuoyue.activitys

import com.alibaba.fastjson.JSON
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.FujindedianListModel
import com.taotao.kuoyue.model.FujinderenListModel
import com.taotao.kuoyue.model.FujindongtaiListModel
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference

/**
 * adtype is sent as the "model" param. url is a holder shared with the caller, who reads the
 * address once invoke has run.
 */
internal class HomeFragmentGetListADRequest(private val fragment: HomeFragment, private val url: AtomicReference<String?>, private val adtype: Int) : Function1<RequestWrapper, Unit> {

    override fun invoke(requestWrapper: RequestWrapper) {
        // This stores the address in the shared reference; requestWrapper.url itself is left
        // untouched here.
        url.set(FConfig.baseUrl + "config/advert?token=" + FPublic.getToken(fragment.activity!!))
        // In Kolley's params block, "key" - value adds one form pair. The city comes from the
        // app-wide MyApp.city.
        requestWrapper.params.invoke {
            "model" - adtype.toString()
            "city" - MyApp.city
        }
        // Only a success handler is registered, so failures are not logged and no loading dialog
        // is shown for this request.
        requestWrapper.onSuccess (object : Function1<ByteArray, Unit>{
            override fun invoke(bytes: ByteArray) {
                val data = String(bytes, Charset.defaultCharset())
                Logger.json(data)
                val model = FJson.jpublic(data)
                //获取广告成功
                if (model.code == 0) {
                    JSON.parseObject(data).run {
                        // result arrives as a JSON string inside the reply and is parsed a second
                        // time. fastjson's getString returns null for an absent key, so a missing
                        // field leaves that ad property null.
                        val result = JSON.parseObject(this.getString("result"))
                        val adv_images = result.getString("adv_images")
                        val adv_title1 = result.getString("adv_title1")
                        val adv_ahref = result.getString("adv_ahref")
                        //带有广告的动态数据
                        if (fragment.type_fujin == "0") {
                            val model_ad_dongtai = FujindongtaiListModel()
                            model_ad_dongtai.isAD = true
                            model_ad_dongtai.adv_images = adv_images
                            model_ad_dongtai.adv_ahref = adv_ahref
                            model_ad_dongtai.adv_title1 = adv_title1
                            // The ad goes to the end of the list, after the rows loaded so far,
                            // and notifyDataSetChanged redraws it.
                            fragment.list_dongtai.add(model_ad_dongtai)
                            fragment.adapter_dongtai.notifyDataSetChanged()
                        }
                        //带有广告的达人数据
                        if (fragment.type_fujin == "1") {
                            val model_ad_dongtai = FujinderenListModel()
                            model_ad_dongtai.isAD = true
                            model_ad_dongtai.adv_images = adv_images
                            model_ad_dongtai.adv_ahref = adv_ahref
                            model_ad_dongtai.adv_title1 = adv_title1
                            fragment.list_fujinderen.add(model_ad_dongtai)
                            fragment.adapter_fujinderen.notifyDataSetChanged()
                        }
                        //带有广告的商店数据
                        if (fragment.type_fujin == "2") {
                            val model_ad_dongtai = FujindedianListModel()
                            model_ad_dongtai.isAD = true
                            model_ad_dongtai.adv_images = adv_images
                            model_ad_dongtai.adv_ahref = adv_ahref
                            model_ad_dongtai.adv_title1 = adv_title1
                            fragment.list_fujindedian.add(model_ad_dongtai)
                            fragment.adapter_fujindedian.notifyDataSetChanged()
                        }
                    }
                }
            }
        });
    }
}
