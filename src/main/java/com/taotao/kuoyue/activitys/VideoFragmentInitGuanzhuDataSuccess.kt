/*
 * Handles the second request's response like the video-list one: it decodes with the default
 * charset and checks code. On 0 it parses with fujindongtai, appends data to list_guanzhu and
 * refreshes adapter_dongtai; any other code shows errmsg in a dialog.
 */
package com.taotao.kuoyue.activitys

import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class VideoFragmentInitGuanzhuDataSuccess(private val outer:VideoFragmentInitGuanzhuData):(ByteArray)->Unit {
    override fun invoke(it: ByteArray) {
        val charset = Charset.defaultCharset()
        val s=String( it ,charset)
        Logger.json(s)
        val model = FJson.jpublic(s)
        if (model.code == 0) {
            outer.fragment.model_guanzhu= FJson.fujindongtai(s)
            outer.fragment.list_guanzhu.addAll( outer.fragment.model_guanzhu.data)
            outer.fragment.adapter_dongtai.notifyDataSetChanged()
        }else{
            outer.fragment.FshowDialog( model.errmsg)
        }
    }

}
