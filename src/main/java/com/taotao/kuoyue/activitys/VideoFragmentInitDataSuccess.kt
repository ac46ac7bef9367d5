/*
 * Handles the video-list response. It decodes the bytes with the platform default charset and
 * checks the shared code field. On 0 it appends the parsed page to the fragment's list and
 * refreshes the adapter; any other code shows errmsg in a dialog.
 */
package com.taotao.kuoyue.activitys

import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class VideoFragmentInitDataSuccess(private val outer:VideoFragmentInitData):(ByteArray)->Unit{
    override fun invoke(it: ByteArray) {
        val charset = Charset.defaultCharset()
        val s=String( it ,charset)
        Logger.json(s)
        val model = FJson.jpublic(s)
        if (model.code == 0) {
            // vieeomodel is replaced on every successful page, so its current_page always reflects
            // the latest response.
            outer.fragment.vieeomodel= FJson.video(s)
            outer.fragment.list.addAll( outer.fragment.vieeomodel.data)
            outer.fragment.videoAdapter.addData( outer.fragment.list)
            outer.fragment.videoAdapter.notifyDataSetChanged()
        }else{
            outer.fragment.FshowDialog( model.errmsg)
        }
    }

}
