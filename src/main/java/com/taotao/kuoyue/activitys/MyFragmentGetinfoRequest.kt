/*
 * Fetches one user's profile for a fragment and fills in the follow, like and fan counts on its
 * view. An instance is a Function1 that a caller passes a RequestWrapper to. invoke sets the URL
 * and parameters (uid, MyApp.lng, MyApp.lat) and registers the four callbacks. The start and
 * finish callbacks show and hide the fragment's loading indicator around the request.
 */
package com.taotao.kuoyue.activitys

import android.widget.TextView
import com.android.volley.VolleyError
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class MyFragmentGetinfoRequest(private val fragment: MyFragment, private val uid: String) :
        Function1<RequestWrapper, Unit> {
    override fun invoke(wrapper: RequestWrapper) {
        // The fragment must be attached to an activity here, because activity!! throws when it is
        // null.
        wrapper.url = FConfig.baseUrl + "user/getuserinfo?token=" + FPublic.getToken(fragment.activity!!)
        wrapper.params {
            "uid" - uid
            "lng" - MyApp.lng
            "lat" - MyApp.lat
        }
        // These callbacks are property initializers, so they already hold values when a
        // constructed instance has invoke called.
        wrapper.onSuccess(Onsuccess)
        wrapper.onFail(OnFail)
        wrapper.onStart(OnStart)
        wrapper.onFinish(OnFinish)
    }

    private val Onsuccess = { bytes: ByteArray ->
        val result = String(bytes, Charset.defaultCharset())
        Logger.json(result)
        val jpublic = FJson.jpublic(result)
        if (jpublic.code == 0) {
            val friendinfo = FJson.friendinfo(result)

            // The views are looked up in fragment.mView each time a success arrives, so mView must
            // already be inflated.
            val guanzhushu = fragment.mView.findViewById(R.id.guanzhushu) as TextView
            guanzhushu.text = friendinfo.follow_num
            val dianzanshu = fragment.mView.findViewById(R.id.dianzanshu) as TextView
            dianzanshu.text = friendinfo.laud
            val fensishu = fragment.mView.findViewById(R.id.fensishu) as TextView
            fensishu.text = friendinfo.fans

        } else {
            fragment.FshowDialog(jpublic.errmsg)
        }
    }

    val OnFail = { error: VolleyError ->
        Logger.e(error.message.toString())
    }

    val OnStart = {
        fragment.FshowLoading()
    }

    val OnFinish = {
        fragment.FdismissLoading()

    }
}
