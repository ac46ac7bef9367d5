/*
 * Turns JSON response strings into the app's model objects, one companion method per response
 * shape, using fastjson. Most methods expect an envelope whose "result" member they read back as
 * JSON text, re-parse, and copy key by key into a model; tongzhi, chat_message, chatmsg and
 * chatonlinemsg instead read fields at the top level. Only jpublic inspects "code" and catches
 * parse errors. Every other parser reads its payload without checking "code" and lets any
 * exception reach its caller. jpublic, saveToken, saveMobile and userInfo also write to the
 * FPublic store, and jpublic clears the token and starts MainActivity when the server reports code
 * 10005.
 */
package com.taotao.kuoyue.json

import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MainActivity
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.model.ADModel
import com.taotao.kuoyue.model.CardListModel
import com.taotao.kuoyue.model.ChatActivityModel
import com.taotao.kuoyue.model.ChatJoinModel
import com.taotao.kuoyue.model.ChatJoinRoomModel
import com.taotao.kuoyue.model.ChatMsgModel
import com.taotao.kuoyue.model.ChatRoomMessageListModel
import com.taotao.kuoyue.model.ChatRoomrenshuModel
import com.taotao.kuoyue.model.ChatroomListModel
import com.taotao.kuoyue.model.ChatroomModel
import com.taotao.kuoyue.model.DianpuInfoModel
import com.taotao.kuoyue.model.DianpuInfoStoreComListModel
import com.taotao.kuoyue.model.DongtaiInfoModel
import com.taotao.kuoyue.model.DongtaiPinglunListModel
import com.taotao.kuoyue.model.FModel
import com.taotao.kuoyue.model.FriendsnfoModel
import com.taotao.kuoyue.model.FujindedianListModel
import com.taotao.kuoyue.model.FujindedianModel
import com.taotao.kuoyue.model.FujinderenListModel
import com.taotao.kuoyue.model.FujinderenModel
import com.taotao.kuoyue.model.FujindongtaiListModel
import com.taotao.kuoyue.model.FujindongtaiModel
import com.taotao.kuoyue.model.HuodongListModel
import com.taotao.kuoyue.model.HuodongModel
import com.taotao.kuoyue.model.JinbiLogListModel
import com.taotao.kuoyue.model.JinbiLogModel
import com.taotao.kuoyue.model.MyFensiListModel
import com.taotao.kuoyue.model.MyFensiModel
import com.taotao.kuoyue.model.MyFriendsListModel
import com.taotao.kuoyue.model.MyFriendsModel
import com.taotao.kuoyue.model.MyGuanzhuListModel
import com.taotao.kuoyue.model.MyGuanzhuModel
import com.taotao.kuoyue.model.MyShoucangListModel
import com.taotao.kuoyue.model.MyShoucangModel
import com.taotao.kuoyue.model.QiandaoModel
import com.taotao.kuoyue.model.TongzhiModel
import com.taotao.kuoyue.model.TuisongListModel
import com.taotao.kuoyue.model.TuisongModel
import com.taotao.kuoyue.model.UserInfoModel
import com.taotao.kuoyue.model.VideoListModel
import com.taotao.kuoyue.model.VideoModel
import com.taotao.kuoyue.model.WdtdListModel
import com.taotao.kuoyue.model.WdtdModel

/**
 * Holds no state of its own; every parser sits in the companion object, so callers use
 * FJson.methodName(...) and never need an instance.
 */
class FJson()
{
    /**
     * Each method here works only on the string it is given, apart from the FPublic writes and the
     * activity start in jpublic, so calls may come in any order.
     */
    companion object
    {

        // Reads the common envelope and reports the status in an FModel instead of throwing. It
        // returns early with code and errmsg when code is not 0. It returns code -1 when the text
        // cannot be parsed. On success it also copies result.msg when present. Example:
        // {"code":3,"errmsg":"x"} gives code 3 and errmsg "x", and msg stays at its default.
        fun jpublic(data: String): FModel {
            val model = FModel()
            // Declared without a value so it can be assigned inside the try. It can be used after
            // the try/catch only because the catch always returns, so any path that reaches the
            // second block has j assigned.
            val j:com.alibaba.fastjson.JSONObject
            try {
                j = JSON.parseObject(data)
                model.code = j.getInteger("code")
               // Any non-zero code counts as a failure, including negative values. For these the
               // "result" member is never read, and the second block below does not run.
               if(model.code!=0)
               {
                   model.errmsg = j.getString("errmsg")
                   // Session taken over elsewhere: clear the token and go back to the main screen
                   if (model.code == 10005)
                   {
                       // Clears the stored token before going to the main screen, so whatever
                       // reads fileName_Token afterwards sees no session and does not keep using
                       // the rejected one.
                       FPublic.saveData(FConfig.fileName_Token,"", MyApp.context)
                       val intent = Intent(MyApp.context, MainActivity::class.java)
                       // Starting an activity from a context that is not an Activity requires this
                       // flag. Without it Android throws if MyApp.context is the application
                       // context.
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                       MyApp.context.startActivity(intent)
                       // Toast.makeText needs a thread with a Looper, so this branch has to run on
                       // one, such as the main thread.
                       Toast.makeText(MyApp.context, "当前账号在别处登录,请重新登录!!", Toast.LENGTH_LONG).show()
                   }
                   return model
               }
            }
            catch (e:Exception)
            {
                // Catches anything thrown in the first block, including a body that is not a JSON
                // object. The fixed -1 code lets callers treat a garbled response like a
                // server-side error.
                Logger.d(e)
                model.code = -1
                model.errmsg = "解析数据出错!!"
                return model
            }
            try
            {
                // "result" is read as text and parsed again. fastjson's getString returns the JSON
                // text of a nested object, so this yields the same object. If result is missing,
                // not an object, or has no msg, the empty catch leaves msg at its default while
                // code stays 0.
                val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))
                model.msg = j2.getString("msg")
            }
            catch (e:Exception)
            {

            }

            // At this point code is 0, errmsg has not been set, and msg holds result.msg if that
            // could be read.
            return model
        }

        // Stores result.token under fileName_Token; jpublic blanks this same entry on code 10005.
        // Nothing is caught here, so a response without a result object throws before anything is
        // saved. If result exists but has no token, getString returns null and that null is what
        // gets passed to saveData.
        fun saveToken( context : Context,data: String)
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            // Same two-step read as everywhere else in this class: take "result" back out as JSON
            // text, then parse it into its own object.
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            FPublic.saveData(FConfig.fileName_Token,j2.getString("token"), context)
        }
        // Follows the same steps as saveToken but stores result.mobile under fileName_Mobile, with
        // the same throwing and null behaviour.
        fun saveMobile( context : Context,data: String)
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            FPublic.saveData(FConfig.fileName_Mobile,j2.getString("mobile"), context)
        }

        // Builds a UserInfoModel from result. Each key is copied as a string, and a missing key
        // leaves that field null, since getString returns null for absent keys.
        fun userInfo(context:Context,data: String): UserInfoModel
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))
            val model = UserInfoModel()
            model.fathermobile = j2.getString("fathermobile")
            model.uid = j2.getString("uid")
            model.mobile = j2.getString("mobile")
            model.photo = j2.getString("photo")
            model.nick = j2.getString("nick")
            model.sex = j2.getString("sex")
            model.regtime = j2.getString("regtime")
            model.cash = j2.getString("cash")
            model.mch_uuid = j2.getString("mch_uuid")
            model.real = j2.getString("real")
            model.isReal = j2.getString("isReal")
            model.level = j2.getString("level")
            model.service_uid = j2.getString("service_uid")

            // Saves the whole response text, envelope included, rather than just the result
            // object. Anything reading fileName_UserInfo back must therefore go through "result"
            // again. Because this runs after all the reads above, a response that throws while
            // being parsed is never stored.
            FPublic.saveData(FConfig.fileName_UserInfo,data, context)

            return model
        }

        // Parses one page of rooms: the paging numbers go on the ChatroomModel and each element of
        // result.data becomes a ChatroomListModel, kept in server order.
        fun roomList(data: String): ChatroomModel
        {
            val model = ChatroomModel()
            val modelList = java.util.ArrayList<ChatroomListModel>()
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            // Unlike the other paged parsers, this one uses getIntValue, which yields 0 for a
            // missing key instead of null. A result with no paging keys therefore reads as total
            // 0, page 0, last page 0.
            model.total = j2.getIntValue("total")
            model.per_page = j2.getIntValue("per_page")
            model.current_page = j2.getIntValue("current_page")
            model.last_page = j2.getIntValue("last_page")

            // If result has no "data" key, parseArray gets null and returns null, so reading its
            // size below throws. An empty JSON array is handled normally.
            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            // The range 0..size-1 visits each index once. With 3 rooms it runs i = 0, 1, 2. With
            // an empty array it is 0..-1, which runs no times, so data ends up as an empty list.
            for (i in 0 .. j10.size-1)
            {
                val model1 = ChatroomListModel()

                val j4 = j10.getJSONObject(i)

                model1.image = j4.getString("image")
                model1.room_uuid = j4.getString("room_uuid")
                model1.title = j4.getString("title")
                model1.type = j4.getString("type")
                model1.distance = j4.getString("distance")
                model1.sex = j4.getString("sex")
                model1.online = j4.getString("online")
                model1.city = j4.getString("city")

                modelList.add(model1)
            }
            model.data = modelList
            return model
        }

        // Copies the result fields needed to enter a room: the room_gateway and room_token pair
        // plus display data such as title, background and follow count. Every value stays a
        // string, and any missing key becomes null.
        fun ChatJoinRoom(data: String): ChatJoinRoomModel
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))
            val model = ChatJoinRoomModel()
            model.room_uuid = j2.getString("room_uuid")
            model.room_gateway = j2.getString("room_gateway")
            model.room_token = j2.getString("room_token")
            model.nick = j2.getString("nick")
            model.photo = j2.getString("photo")
            model.title = j2.getString("title")
            model.follow_num = j2.getString("follow_num")
            model.follow = j2.getString("follow")
            model.room_bgimg = j2.getString("room_bgimg")
            model.uid = j2.getString("uid")

            return model
        }

        // Parses a notification object that has its fields at the top level, with no "result"
        // wrapper. The event-specific payload is a nested "context" object whose "type" decides
        // which extra fields get filled.
        fun tongzhi(data: String): TongzhiModel
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val model = TongzhiModel()
            model.event_id = j.getString("event_id")
            model.uid = j.getString("uid")
            model.event = j.getString("event")
            model.sex = j.getString("sex")
            model.photo = j.getString("photo")
            model.nick = j.getString("nick")
            // A missing "context" makes parseObject return null, so the read of "type" on the next
            // line throws, and nothing here catches it.
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("context"))
            model.type = j2.getString("type")
            // Only "invite" fills room_uuid and room_title, only "text" fills context, and only
            // "voice" or "images" fill file. Example: {"type":"images","file":"f"} sets only file.
            // Any other type leaves all of these at their defaults.
            if (model.type == "invite")
            {
                model.room_uuid = j2.getString("room_uuid")
                model.room_title = j2.getString("room_title")
            }
            else if (model.type == "text")
            {
                model.context = j2.getString("context")
            }
            else if ((model.type == "voice") || (model.type == "images"))
            {
                model.file = j2.getString("file")
            }
            model.uid = j.getString("uid")

            return model
        }

        // Returns result.url from an upload response. The value is null if url is absent, and the
        // call throws if result itself is missing.
        fun upfile(data: String): String
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))
            return j2.getString("url")
        }

        // Parses one page of posts into FujindongtaiListModel entries, kept in server order. The
        // paging values are kept as strings, so a missing key gives null rather than 0.
        fun fujindongtai(data: String): FujindongtaiModel
        {
            val model = FujindongtaiModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            // This reads start_page, where most of the paged parsers here read per_page. Which key
            // is present depends on the endpoint.
            model.start_page = j2.getString("start_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<FujindongtaiListModel>()

            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = FujindongtaiListModel()

                val j4 = j10.getJSONObject(i)

                model1.uuid = j4.getString("uuid")
                model1.uid= j4.getString("uid")
                model1.range = j4.getString("range")
                model1.type= j4.getString("type")
                model1.text= j4.getString("text")
                model1.file = j4.getString("file")
                model1.time = j4.getString("time")
                model1.addr = j4.getString("addr")
                model1.sex = j4.getString("sex")
                model1.photo = j4.getString("photo")
                model1.nick = j4.getString("nick")
                model1.laud = j4.getString("laud")
                model1.laud_num = j4.getString("laud_num")
                model1.com2_num = j4.getString("com2_num")
                model1.follow = j4.getString("follow")
                // Every entry built from the server list has isAD set to false. Code that mixes
                // other entries into this list can rely on that flag to tell them apart.
                model1.isAD = false


                modelList.add(model1)

            }

            model.data = modelList

            return model
        }

        // Parses a paged list of people into FujinderenListModel entries, using start_page like
        // fujindongtai and setting isAD to false on each entry.
        fun fujinderen(data: String): FujinderenModel
        {
            val model = FujinderenModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.start_page = j2.getString("start_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<FujinderenListModel>()

            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = FujinderenListModel()

                val j4 = j10.getJSONObject(i)

                model1.uid= j4.getString("uid")
                model1.range = j4.getString("range")
                model1.sex = j4.getString("sex")
                model1.photo = j4.getString("photo")
                model1.nick = j4.getString("nick")
                model1.time = j4.getString("time")
                model1.isAD = false

                modelList.add(model1)

            }
            model.data = modelList

            return model
        }

        // Parses a paged list of shops. Several server keys are stored under shorter model names,
        // and each entry has isAD set to false.
        fun fujindedian(data: String): FujindedianModel
        {
            val model = FujindedianModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")
            val modelList = java.util.ArrayList<FujindedianListModel>()

            val j10 = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = FujindedianListModel()

                val j4 = j10.getJSONObject(i)
                // Renames as it copies: mch_uuid goes into uuid, mch_name into name, and mch_logo
                // into logo, while mch_class and mch_join keep their server names.
                model1.uuid = j4.getString("mch_uuid")
                model1.range = j4.getString("range")
                model1.name = j4.getString("mch_name")
                model1.logo = j4.getString("mch_logo")
                model1.atrt_stick = j4.getString("atrt_stick")
                model1.com2_num = j4.getString("com2_num")
                model1.tag = j4.getString("tag")
                model1.mch_class = j4.getString("mch_class")
                model1.activity_new = j4.getString("activity_new")
                model1.mch_join = j4.getString("mch_join")
                model1.isAD = false

                modelList.add(model1)
            }

            model.data = modelList

            return model
        }

        // Parses a paged member list with nick, photo, regtime, uid and total_num per entry.
        // Paging values are strings.
        fun wodetuandui(data: String): WdtdModel
        {
            val model = WdtdModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<WdtdListModel>()

            val j10 = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = WdtdListModel()

                val j4 = j10.getJSONObject(i)
                model1.nick = j4.getString("nick")
                model1.photo = j4.getString("photo")
                model1.regtime = j4.getString("regtime")
                model1.uid = j4.getString("uid")
                model1.total_num = j4.getString("total_num")

                modelList.add(model1)
            }

            model.data = modelList

            return model
        }

        // Reads a bare array in "result" and returns only each element's "name", in array order.
        // Example: [{"name":"A"},{"name":"B"}] gives ["A","B"]. An empty array gives an empty
        // Array.
        fun bank_query(data: String): Array<String>
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j10: JSONArray = JSON.parseArray(j.getString("result"))
            // The array is sized to the JSON array up front and filled with placeholders. The
            // counter t always equals i, so every slot is overwritten exactly once.
            var arr = Array<String>(j10.size) { "" }
            var t = 0
            for (i in 0 .. j10.size-1)
            {
                val j4 = j10.getJSONObject(i)
                arr[t] = j4.getString("name")
                t++
            }
            return arr
        }

        // Parses a single pushed chat-room message. The header fields cmd, uuid and seq sit at the
        // top level; the body is in the nested "data" object, and the sender is in data.user.
        fun chat_message(data: String): ChatRoomMessageListModel
        {
            val model = ChatRoomMessageListModel()
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            model.cmd = j.getString("cmd")
            model.uuid= j.getString("uuid")
            model.seq = j.getString("seq")
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("data"))
            model.type = j2.getString("type")
            // context and file are read one at a time, each in its own catch, so a problem with
            // one leaves that field at its default without stopping the parse.
            try
            {
                model.context = j2.getString("context")
            }
            catch (e:Exception)
            {

            }
            try
            {
                model.file = j2.getString("file")
            }
            catch (e: Exception)
            {

            }
            // The "user" object is required. If it is missing, parseObject returns null, the
            // following read throws, and the exception reaches the caller.
            val j3:com.alibaba.fastjson.JSONObject = JSON.parseObject(j2.getString("user"))
            model.user_uuid = j3.getString("uuid")
            model.user_nick = j3.getString("nick")
            model.user_photo = j3.getString("photo")
            model.user_sex = j3.getString("sex")

            return model
        }

        // Turns the "result" array into ADModel items, each holding images, event and value, kept
        // in server order. An empty array returns an empty list.
        fun ad(data: String): java.util.ArrayList<ADModel>
        {
            val list = java.util.ArrayList<ADModel>()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j10: JSONArray = JSON.parseArray(j.getString("result"))
            for(i in 0..j10.size-1)
            {
                val model = ADModel()
                val j4 = j10.getJSONObject(i)
                model.images = j4.getString("images")
                model.event = j4.getString("event")
                model.value = j4.getString("value")

            list.add(model)
            }
            return list
        }

        // Parses a paged video list. Its fields match the post entries in fujindongtai, plus an
        // optional cashtotal.
        fun video(data: String): VideoModel
        {
            val model = VideoModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<VideoListModel>()

            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = VideoListModel()

                val j4 = j10.getJSONObject(i)

                model1.uuid = j4.getString("uuid")
                model1.text= j4.getString("text")
                model1.file = j4.getString("file")
                model1.time = j4.getString("time")
                model1.city = j4.getString("city")
                model1.uid = j4.getString("uid")
                model1.nick = j4.getString("nick")
                model1.sex = j4.getString("sex")
                model1.photo = j4.getString("photo")
                model1.laud = j4.getString("laud")
                model1.laud_num = j4.getString("laud_num")
                model1.com2_num = j4.getString("com2_num")
                model1.follow = j4.getString("follow")
                // cashtotal is read inside its own catch, so an entry without it is still added,
                // with cashtotal left at its default.
                try
                {
                    model1.cashtotal = j4.getString("cashtotal")
                }
                catch (e:Exception)
                {

                }

                modelList.add(model1)
            }

            model.data = modelList

            return model
        }

        // Parses a paged list of push events. Each entry has top-level header fields plus a nested
        // "context" object that holds uuid, text, say and cash.
        fun tuisong(data: String): TuisongModel
        {
            val model = TuisongModel()
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))
            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<TuisongListModel>()
            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = TuisongListModel()
                val j4 = j10.getJSONObject(i)
                model1.event_id = j4.getString("event_id")
                model1.event = j4.getString("event")
                model1.time= j4.getString("time")
                model1.nick = j4.getString("nick")
                model1.photo = j4.getString("photo")
                model1.sex = j4.getString("sex")
                model1.uid = j4.getString("uid")
                // context is parsed again for each of the four fields, and every parse yields the
                // same object. If context is missing or not an object, the first line throws, none
                // of the four fields are set, the error is logged, and the entry is still added
                // below.
                try
                {
                    model1.uuid= JSON.parseObject(j4.getString("context")).getString("uuid")
                    model1.text= JSON.parseObject(j4.getString("context")).getString("text")
                    model1.say = JSON.parseObject(j4.getString("context")).getString("say")
                    model1.cash= JSON.parseObject(j4.getString("context")).getString("cash")
                }
                catch (e:Exception)
                {
                    Logger.d(e)
                }
                modelList.add(model1)
            }
            model.data = modelList

            return model
        }

        // Parses a paged friend list, reading the other user's id from "tid".
        fun myfriends(data: String): MyFriendsModel
        {
            val model = MyFriendsModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<MyFriendsListModel>()

            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = MyFriendsListModel()

                val j4 = j10.getJSONObject(i)

                model1.tid = j4.getString("tid")
                model1.time= j4.getString("time")
                model1.nick = j4.getString("nick")
                model1.sex = j4.getString("sex")
                model1.photo = j4.getString("photo")

                modelList.add(model1)
            }

            model.data = modelList

            return model
        }

        // Same shape as myfriends, with one difference in where the id comes from.
        fun myfensi(data: String): MyFensiModel
        {
            val model = MyFensiModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<MyFensiListModel>()

            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = MyFensiListModel()

                val j4 = j10.getJSONObject(i)

                // The id for each entry comes from the server's "uid" key, but it is stored in
                // tid. That keeps it in the same field that myfriends and myguanzhu fill from
                // "tid".
                model1.tid = j4.getString("uid")
                model1.time= j4.getString("time")
                model1.nick = j4.getString("nick")
                model1.sex = j4.getString("sex")
                model1.photo = j4.getString("photo")

                modelList.add(model1)
            }

            model.data = modelList

            return model
        }

        // Returns the chat_gateway and chat_token pair from result, each null if missing.
        fun ChatJoin(data: String): ChatJoinModel
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            val model = ChatJoinModel()

            model.chat_gateway = j2.getString("chat_gateway")
            model.chat_token= j2.getString("chat_token")

            return model
        }

        // Parses a batch of chat messages whose top-level "data" is an array. Each element becomes
        // a ChatActivityModel carrying the sender's nick and photo from its nested "info" object.
        fun chatmsg(data: String): ChatMsgModel
        {
            val model = ChatMsgModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            model.cmd = j.getString("cmd")
            model.uuid = j.getString("uuid")
            model.seq = j.getString("seq")

            val modelList = java.util.ArrayList<ChatActivityModel>()

            val j10: JSONArray = JSON.parseArray(j.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = ChatActivityModel()

                val j4 = j10.getJSONObject(i)

                model1.uuid = j4.getString("uuid")
                model1.time= j4.getString("time")
                model1.uid = j4.getString("uid")
                // Every message built here has type set to "0". chatonlinemsg does the same, so
                // entries from both parsers look alike.
                model1.type = "0"

                val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j4.getString("context"))
                model1.msgtype= j2.getString("type")
                // context holds either the text or a file reference. Example:
                // {"type":"text","context":"hi"} gives "hi", while {"type":"voice","file":"v"}
                // gives "v". Any type other than "text" goes to the file branch.
                if (model1.msgtype == "text")
                {
                    model1.context = j2.getString("context")
                }
                else
                {
                    model1.context = j2.getString("file")
                }

                val j3:com.alibaba.fastjson.JSONObject = JSON.parseObject(j4.getString("info"))
                model1.nick = j3.getString("nick")
                model1.photo = j3.getString("photo")

                modelList.add(model1)
            }

            model.data = modelList

            return model
        }

        // Does the same as chatmsg, but for a message whose "data" is one object instead of an
        // array. It wraps that message in a one-element list, so callers can treat
        // ChatMsgModel.data the same way for both parsers.
        fun chatonlinemsg(data: String): ChatMsgModel
        {
            val model = ChatMsgModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            model.cmd = j.getString("cmd")
            model.uuid = j.getString("uuid")
            model.seq = j.getString("seq")

            val modelList = java.util.ArrayList<ChatActivityModel>()

            val j40: JSONObject = JSON.parseObject(j.getString("data"))

            val model1 = ChatActivityModel()

            model1.uuid = j40.getString("uuid")
            model1.time= j40.getString("time")
            model1.uid = j40.getString("uid")
            model1.type = "0"

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j40.getString("context"))
            model1.msgtype= j2.getString("type")
            if (model1.msgtype == "text")
            {
                model1.context = j2.getString("context")
            }
            else
            {
                model1.context = j2.getString("file")
            }

            val j3:com.alibaba.fastjson.JSONObject = JSON.parseObject(j40.getString("info"))
            model1.nick = j3.getString("nick")
            model1.photo = j3.getString("photo")

            modelList.add(model1)


            model.data = modelList

            return model
        }

        // Parses a paged follow list into MyGuanzhuListModel entries, taking the id from "tid"
        // like myfriends.
        fun myguanzhu(data: String): MyGuanzhuModel
        {
            val model = MyGuanzhuModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<MyGuanzhuListModel>()

            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = MyGuanzhuListModel()

                val j4 = j10.getJSONObject(i)

                model1.tid = j4.getString("tid")
                model1.time= j4.getString("time")
                model1.nick = j4.getString("nick")
                model1.sex = j4.getString("sex")
                model1.photo = j4.getString("photo")

                modelList.add(model1)
            }

            model.data = modelList

            return model
        }

        // Copies a user profile from result into FriendsnfoModel as strings. Each missing key
        // becomes null.
        fun friendinfo(data: String): FriendsnfoModel
        {
            val model = FriendsnfoModel()
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.uid = j2.getString("uid")
            model.nick = j2.getString("nick")
            model.photo = j2.getString("photo")
            model.sex = j2.getString("sex")
            model.mobile = j2.getString("mobile")
            model.laud = j2.getString("laud")
            model.follow = j2.getString("follow")
            model.follow_num = j2.getString("follow_num")
            model.fans = j2.getString("fans")
            model.range = j2.getString("range")
            model.level = j2.getString("level")
            model.mch_uuid = j2.getString("mch_uuid")
            model.regtime = j2.getString("regtime")

            return model
        }

        // Parses one post from result along with its comments. The post fields are copied
        // directly, and the "com2" array becomes the com2 list.
        fun fujindongtaiInfo(data: String): DongtaiInfoModel
        {
            val model = DongtaiInfoModel()
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.uuid = j2.getString("uuid")
            model.type = j2.getString("type")
            model.text = j2.getString("text")
            model.file= j2.getString("file")
            model.time = j2.getString("time")
            model.addr = j2.getString("addr")
            model.sex = j2.getString("sex")
            model.photo = j2.getString("photo")
            model.nick = j2.getString("nick")
            model.laud = j2.getString("laud")
            model.laud_num = j2.getString("laud_num")
            model.com2_num = j2.getString("com2_num")
            model.reward = j2.getString("reward")
            model.uid = j2.getString("uid")

            val modelList = java.util.ArrayList<DongtaiPinglunListModel>()
            // "com2" must be present: if it is absent, parseArray returns null and reading its
            // size throws. An empty array gives an empty comment list.
            val j10: JSONArray = JSON.parseArray(j2.getString("com2"))

            for(i in 0..j10.size-1)
            {
                val model1 = DongtaiPinglunListModel()
                val j4 = j10.getJSONObject(i)
                model1.uuid = j4.getString("uuid")
                model1.text= j4.getString("text")
                model1.time= j4.getString("time")
                model1.uid = j4.getString("uid")
                model1.sex = j4.getString("sex")
                model1.photo = j4.getString("photo")
                model1.nick = j4.getString("nick")
                modelList.add(model1)
            }

            model.com2 = modelList

            return model
        }

        // Parses a shop's details from result, including two nested parts: the owner's profile
        // under mch_userinfo and the reviews array under mch_com.
        fun dianpuinfo(data: String): DianpuInfoModel
        {
            val model = DianpuInfoModel()
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.uid = j2.getString("uid")
            model.mch_uuid = j2.getString("mch_uuid")
            model.mch_name = j2.getString("mch_name")
            model.mch_class = j2.getString("mch_class")
            model.mch_addr = j2.getString("mch_addr")
            model.mch_city = j2.getString("mch_city")
            model.mch_lng = j2.getString("mch_lng")
            model.mch_lat = j2.getString("mch_lat")
            model.mch_faci= j2.getString("mch_faci")
            model.mch_oh = j2.getString("mch_oh")
            model.mch_phone = j2.getString("mch_phone")
            model.mch_logo = j2.getString("mch_logo")
            model.mch_banner = j2.getString("mch_banner")
            model.mch_imgdesc = j2.getString("mch_imgdesc")
            model.mch_txtdesc = j2.getString("mch_txtdesc")
            model.mch_join = j2.getString("mch_join")
            model.status = j2.getString("status")
            model.range = j2.getString("range")
            // Only nick and photo are taken from the owner object, and they go into the shop
            // model's own nick and photo fields.
            val j4:com.alibaba.fastjson.JSONObject = JSON.parseObject(j2.getString("mch_userinfo"))
            model.nick = j4.getString("nick")
            model.photo = j4.getString("photo")

            val modelList = java.util.ArrayList<DianpuInfoStoreComListModel>()
            // Each review becomes a DianpuInfoStoreComListModel, kept in server order, and the
            // list is stored as store_com.
            val j10: JSONArray = JSON.parseArray(j2.getString("mch_com"))

            for(i in 0..j10.size-1)
            {
                val model1 = DianpuInfoStoreComListModel()
                val j5 = j10.getJSONObject(i)
                model1.com_uuid = j5.getString("com_uuid")
                model1.com_context= j5.getString("com_context")
                model1.com_score = j5.getString("com_score")
                model1.com_time1 = j5.getString("com_time1")
                model1.com_time2 = j5.getString("com_time2")
                model1.uid = j5.getString("uid")
                model1.nick = j5.getString("nick")
                model1.sex = j5.getString("sex")
                model1.photo = j5.getString("photo")

                modelList.add(model1)
            }
            model.store_com = modelList

            return model
        }

        // Parses a paged list of events, copying each entry's ac_* fields, mch_uuid and time as
        // strings.
        fun huodong(data: String): HuodongModel
        {
            val model = HuodongModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<HuodongListModel>()

            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = HuodongListModel()

                val j4 = j10.getJSONObject(i)

                model1.mch_uuid = j4.getString("mch_uuid")
                model1.ac_uuid = j4.getString("ac_uuid")
                model1.ac_title = j4.getString("ac_title")
                model1.ac_start = j4.getString("ac_start")
                model1.ac_end = j4.getString("ac_end")
                model1.ac_cover = j4.getString("ac_cover")
                model1.time = j4.getString("time")
                model1.ac_imgdesc = j4.getString("ac_imgdesc")
                model1.ac_txtdesc = j4.getString("ac_txtdesc")

                modelList.add(model1)
            }

            model.data = modelList

            return model
        }

        // Parses a single review from result. It fills the same DianpuInfoStoreComListModel fields
        // that dianpuinfo fills for each review, so the result has the same shape as an entry in
        // store_com.
        fun pinglun_dp(data: String): DianpuInfoStoreComListModel
        {
            val model1 = DianpuInfoStoreComListModel()
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model1.com_uuid = j2.getString("com_uuid")
            model1.com_context= j2.getString("com_context")
            model1.com_score = j2.getString("com_score")
            model1.com_time1 = j2.getString("com_time1")
            model1.com_time2 = j2.getString("com_time2")
            model1.uid = j2.getString("uid")
            model1.nick = j2.getString("nick")
            model1.sex = j2.getString("sex")
            model1.photo = j2.getString("photo")

            return model1
        }

        // Parses a paged list of saved rooms. Each entry has the room fields used by roomList plus
        // uid and nick, all read as strings.
        fun myshoucang(data: String): MyShoucangModel
        {
            val model = MyShoucangModel()

            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<MyShoucangListModel>()

            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = MyShoucangListModel()

                val j4 = j10.getJSONObject(i)

                model1.room_uuid = j4.getString("room_uuid")
                model1.uid = j4.getString("uid")
                model1.title = j4.getString("title")
                model1.type = j4.getString("type")
                model1.image = j4.getString("image")
                model1.city = j4.getString("city")
                model1.online = j4.getString("online")
                model1.sex = j4.getString("sex")
                model1.nick = j4.getString("nick")
                model1.distance = j4.getString("distance")

                modelList.add(model1)
            }

            model.data = modelList

            return model
        }

        // Reads a bare array in "result", with no paging, into ChatRoomrenshuModel entries.
        // Kotlin's ArrayList is java.util.ArrayList, so this return type matches the list built
        // below.
        fun ChatRoomrenshu(data: String): ArrayList<ChatRoomrenshuModel>
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val modelList = java.util.ArrayList<ChatRoomrenshuModel>()

            val j10: JSONArray = JSON.parseArray(j.getString("result"))

            for(i in 0..j10.size-1)
            {
                val model1 = ChatRoomrenshuModel()

                val j4 = j10.getJSONObject(i)

                model1.uuid = j4.getString("uuid")
                model1.uid = j4.getString("uid")
                model1.time = j4.getString("time")
                model1.sex = j4.getString("sex")
                model1.photo = j4.getString("photo")
                model1.nick = j4.getString("nick")
                model1.status = j4.getString("status")
                model1.follow = j4.getString("follow")

                modelList.add(model1)
            }

            return modelList
        }

        // Copies signday, signtxt and today from result, each as a string.
        fun signin(data: String): QiandaoModel
        {
            val model = QiandaoModel()
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.signday = j2.getString("signday")
            model.signtxt = j2.getString("signtxt")
            model.today = j2.getString("today")

            return model
        }

        // Parses a paged ledger, copying each entry's desc, money, time and type unchanged as
        // strings.
        fun jinbiLog(data: String): JinbiLogModel
        {
            val model = JinbiLogModel()
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)
            val j2:com.alibaba.fastjson.JSONObject = JSON.parseObject(j.getString("result"))

            model.current_page = j2.getString("current_page")
            model.total = j2.getString("total")
            model.per_page = j2.getString("per_page")
            model.last_page = j2.getString("last_page")

            val modelList = java.util.ArrayList<JinbiLogListModel>()

            val j10: JSONArray = JSON.parseArray(j2.getString("data"))

            for(i in 0..j10.size-1)
            {
                val model1 = JinbiLogListModel()

                val j4 = j10.getJSONObject(i)

                model1.desc = j4.getString("desc")
                model1.money = j4.getString("money")
                model1.time = j4.getString("time")
                model1.type = j4.getString("type")

                modelList.add(model1)
            }

            model.data = modelList
            return model
        }

        // Reads a bare array in "result" into CardListModel entries with uuid, name, icon and
        // cardno, kept in server order. An empty array gives an empty list.
        fun bankCardList(data: String): java.util.ArrayList<CardListModel>
        {
            val j:com.alibaba.fastjson.JSONObject = JSON.parseObject(data)

            val modelList = java.util.ArrayList<CardListModel>()

            val j10: JSONArray = JSON.parseArray(j.getString("result"))

            for(i in 0..j10.size-1)
            {
                val model1 = CardListModel()

                val j4 = j10.getJSONObject(i)

                model1.uuid = j4.getString("uuid")
                model1.name = j4.getString("name")
                model1.icon = j4.getString("icon")
                model1.cardno = j4.getString("cardno")

                modelList.add(model1)
            }

            return modelList
        }

    }
}
