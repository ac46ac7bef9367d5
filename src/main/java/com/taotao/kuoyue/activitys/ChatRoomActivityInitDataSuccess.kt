/*
 * Handles the init-data reply bytes. With code 0 it stores the parsed room info on the activity
 * and loads the background and a circular host avatar with Glide. It then fills in the nickname,
 * follow count and follow label, copies the gateway and room token, and starts WebRTC unless the
 * socket already reports a successful connection. Non-zero codes show errmsg.
 */
package com.taotao.kuoyue.activitys

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.utils.GlideCircleTransform
import com.taotao.kuoyue.webrtc.NVWebSocketClient
import java.nio.charset.Charset

internal class ChatRoomActivityInitDataSuccess(val request: ChatRoomActivityInitDataRequest):(ByteArray) -> Unit {
    override fun invoke(p1: ByteArray) {

        var result = String(p1, Charset.defaultCharset())
        Logger.json(result)
        var modle = FJson.jpublic(result)

        if(modle.code==0){
            request.activity.info=FJson.ChatJoinRoom(result)

            // thumbnail(0.2f) shows a copy at a fifth of the size while the full image loads.
            Glide.with(request.activity)
                    .load(request.activity.info.room_bgimg)
                    .thumbnail(0.2f)
                    .into(request.activity.findViewById<ImageView>(R.id.imgbg))

            Glide.with(request.activity)
                    .load(request.activity.info.photo)
                    .thumbnail(0.2f)
                    .transform(GlideCircleTransform(request.activity))
                    .into(request.activity.findViewById<FRoundImageView>(R.id.fz_head))

            // Nicknames longer than five characters are cut to five plus an ellipsis, so
            // "abcdefgh" becomes "abcde…"; a five-character nickname shows unchanged.
            if (request.activity.info.nick.length>5 ){
                request.activity.findViewById<TextView>(R.id.nicheng).text=request.activity.info.nick.subSequence(0,5).toString()+"…"
            }else{
                request.activity.findViewById<TextView>(R.id.nicheng).text=request.activity.info.nick
            }
            request.activity.findViewById<TextView>(R.id.xihuanshu).text=request.activity.info.follow_num
            // Only a follow value of "1" changes the label; any other value keeps whatever text
            // guanzhu already has.
            if (request.activity.info.follow=="1"){
                request.activity.findViewById<TextView>(R.id.guanzhu).text="已关注"
            }

            // Copied onto the activity before the WebRTC start below.
            request.activity.room_gateway=request.activity.info.room_gateway
            request.activity.room_token=request.activity.info.room_token
            try {
                if (request.activity.sokect.connectStatus!=NVWebSocketClient.ConnectStatus.CONNECT_SUCCESS){
                    request.activity.initwebRtc()

                }
            }catch (e:Exception){
                // If reading the socket status throws, WebRTC is still started here.
                request.activity.initwebRtc()
                e.printStackTrace()
            }

        }else{
            request.activity.FshowDialog(modle.errmsg)
        }






    }
}
