/*
 * Configures the banner ad request with code "01" and the stored token. On success the reply is
 * parsed, and each ad's images value is collected in order. The Banner in the fragment's view then
 * gets an image loader, those images and its settings, and is started. Tapping slide n opens
 * HtmlActivity with ad n's value as its url. A loading indicator covers the whole call, network
 * errors are only logged, and a non-zero code shows the server's errmsg.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.utils.GlideImageLoader
import com.youth.banner.Banner
import android.content.Intent
import java.nio.charset.Charset

class HomeFragmentGetBannerimgRequest(private val fragment: HomeFragment):(RequestWrapper)->Unit {
    override fun invoke(p1: RequestWrapper) {
        //地址
        p1.url = FConfig.baseUrl +"config/ad?token="+FPublic.getToken(fragment.activity!!)
        //参数
        p1.params {
            "code" - "01"
        }
        //成功时回调
        p1.onSuccess {
            // The bytes are decoded with the platform default charset.
            val result = String(it, Charset.defaultCharset())
            Logger.json(result)
            val model = FJson.jpublic(result)
            // Only code 0 counts as success. Any other code skips parsing the ads and shows errmsg
            // instead.
            if (model.code==0){
                val data = FJson.ad(result)
                val list = mutableListOf<String>()
                for (obj in data) {
                    // The list keeps the same order as data, so a banner position is also an index
                    // into data.
                    list.add(obj.images)
                }
                //成功时
                try {
                    // If the fragment's view is gone, `!!` throws, the empty catch drops the
                    // error, and the banner stays unconfigured.
                    fragment.view!!.findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
                    fragment.view!!.findViewById<Banner>(R.id.banner).setImages(list)
                    fragment.view!!.findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
                    fragment.view!!.findViewById<Banner>(R.id.banner).setDelayTime(5000)
                    // start runs only after the loader and the images are set.
                    fragment.view!!.findViewById<Banner>(R.id.banner).start()

                    //设置点击事件
                    fragment.view!!.findViewById<Banner>(R.id.banner).setOnBannerListener {
                        val intent = Intent(fragment.activity, HtmlActivity::class.java)

                        // Here it is the clicked position, for example slide 2 opens
                        // data[2].value.
                        intent.putExtra("url", data[it].value)
                        intent.putExtra("title","")
                        fragment.startActivity(intent)
                    }
                }catch (e:Exception){

                }
            }else{
                //失败时
                fragment.FshowDialog(model.errmsg)
            }
        }
        //失败时回调
        p1.onFail { error ->
            Logger.e("网络错误:"+error.message)
        }
        //开始请求时
        p1.onStart {
            fragment.FshowLoading()
        }
        //请求结束时
        p1.onFinish {
            fragment.FdismissLoading()
        }
    }
}
