/*
 * Runs a chat-room screen: onCreate reads room_uuid, builds the recording directory path, wires
 * the controls in initClick and posts the membership request, and onResume may take room_uuid from
 * a notification bundle before posting the room-info request. Text messages go out as JSON command
 * strings over the NVWebSocketClient built in initwebRtc. Voice clips and gallery images are
 * handed to upload requests instead. Recording state (mRecorder, mFileName, runnablestop, mtime
 * and the touch coordinates) is shared by the press-to-talk listener, startVoice and stopVoice, so
 * a clip is only uploaded when stopVoice(0) follows a successful startVoice.
 */
package com.taotao.kuoyue.activitys

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.fangtao.ftlibrary.view.FRoundImageView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.ChatRoomMessageListAdapter
import com.taotao.kuoyue.adapter.ChatRoomRenshuAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.ChatJoinRoomModel
import com.taotao.kuoyue.model.ChatRoomMessageListModel
import com.taotao.kuoyue.model.ChatRoomrenshuModel
import com.taotao.kuoyue.popup.ChatroomDashangPopup
import com.taotao.kuoyue.popup.RewardPopup
import com.taotao.kuoyue.utils.GlideCircleTransform
import com.taotao.kuoyue.view.HorizontalListView
import com.taotao.kuoyue.webrtc.NVWebSocketClient
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup

import crossoverone.statuslib.StatusUtil

import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

class ChatRoomActivity : FBaseActivity() {
    lateinit var adapter_message: ChatRoomMessageListAdapter
    lateinit var adapter_renshu: ChatRoomRenshuAdapter
    /**
     * Written only by ACTION_MOVE: true while the finger is no more than 50 px above the
     * touch-down point. ACTION_UP sends only when it is true, so a press released with no move
     * keeps the value left by the previous gesture, which is false at first.
     */
    var ismSend = false
    private var mFileName: String? = null
    private var mRecorder: MediaRecorder? = null
    /**
     * Touch-down time in milliseconds. ACTION_UP divides the elapsed time by 1000 with integer
     * division.
     */
    private var mtime: Long = 0
    var photoUri: Uri? = null
    /**
     * Stop flag shared by the one-second timer Runnable in startVoice and by stopVoice. Once it is
     * true, the next tick ends the chain.
     */
    var runnablestop = false
    lateinit var sokect: NVWebSocketClient
    /**
     * Touch coordinates of the press-to-talk gesture. Only the vertical difference y1 - y2 decides
     * whether a clip is cancelled.
     */
    private var x1 = 0f
    private var x2 = 0f
    private var y1 = 0f
    private var y2 = 0f

    var room_gateway = ""//webrtc 服务地址
    var room_token: String = ""//当前进入房间的 Token 获取房主服务器时提供
    var room_uuid: String = "" //房主服务器的 UUID/唯一识别码 获取房主服务器时提供
    /**
     * Filled outside this class. uid is the target of the top-bar reward popup, and title and nick
     * go into invites.
     */
    var info= ChatJoinRoomModel()
    var list_msg= ArrayList<ChatRoomMessageListModel>()
    var list_renshu= ArrayList<ChatRoomrenshuModel>()
    /**
     * Set in onCreate, so it is filled before any touch can reach startVoice.
     */
    private var PATH = ""

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The extra is a platform type assigned to a non-null String, so a missing extra
            // throws here and room_uuid stays "".
            room_uuid = intent.getStringExtra("room_uuid")

        } catch (e: Exception) {
        }

        val sdCardDir = Environment.getExternalStorageDirectory()
        // For example, "<external root>/<packageName>/Record/". startVoice appends the current
        // milliseconds and ".amr" to it.
        PATH = sdCardDir.absolutePath + "/" + packageName + "/Record/"

        setContentView(R.layout.chatroom_activity)
        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT, Color.WHITE)
        StatusUtil.setSystemStatus(this, true, false)//第2个参数是是否沉浸,第3个参数是否使用黑色字体

        // Needs the content view to be set, and must run before any touch handler uses the
        // adapters or views it finds.
        initClick()

        gethuiyuan()

        adapter_message=ChatRoomMessageListAdapter(this,list_msg)
        val messagelist = findViewById(R.id.messageList) as ListView
        messagelist.adapter=adapter_message
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        // Reads the intent that onNewIntent may have replaced, so a reused activity picks up the
        // newest extras.
        val bundle = intent.extras
        if (bundle != null) {
            Logger.d(bundle.toString())
            try {
                // Any exception while reading or parsing the "event" extra keeps the room_uuid
                // read in onCreate.
                val channel = FJson.tongzhi(bundle.get("event").toString())
                room_uuid = channel.room_uuid
            } catch (e: Exception) {
            }

        }

        try {
            // Reading the lateinit sokect before initwebRtc assigns it throws. The catch below is
            // therefore what calls initData on the first resume, and later resumes skip it.
            if (sokect == null) {
                initData()
            }
        } catch (e: Exception) {
            initData()
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Needed because onResume reads intent.extras, and onResume runs after onNewIntent.
        setIntent(intent)
    }

    fun initClick() {
        adapter_renshu=ChatRoomRenshuAdapter(this,list_renshu)
        val listview_renshu = findViewById(R.id.listview_renshu) as HorizontalListView
        listview_renshu.adapter=adapter_renshu

        ///表情
        val popup = EmojiPopup.Builder.fromRootView(findViewById(R.id.root_view) as FrameLayout).build(findViewById(R.id.emoji_et) as EmojiEditText)
        (findViewById(R.id.biaoqing) as ImageView).setOnClickListener(ChatRoomActivityEmojiClick(popup))
        (findViewById(R.id.liwu) as ImageView).setOnClickListener {
            val chatroomliwu = ChatroomDashangPopup(this@ChatRoomActivity)
            chatroomliwu.showAtLocation((findViewById(R.id.liwu) as ImageView), Gravity.BOTTOM, 0, 0)
        }
//        快速打开语言输入框
        (findViewById(R.id.yuyin) as ImageView).setOnClickListener {
            // Toggles the hold-to-talk panel and swaps only this button's icon. yuyin2 below does
            // the same for its own icon, so the two icons can disagree.
            if ((findViewById(R.id.anzhushuohua) as LinearLayout).visibility == View.VISIBLE) {
                (findViewById(R.id.anzhushuohua) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.yuyin) as ImageView).setImageResource(R.mipmap.chatroom_yuyin)
            } else {
                (findViewById(R.id.anzhushuohua) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.yuyin) as ImageView).setImageResource(R.mipmap.chatroom_yuyin_a)
            }
        }
        (findViewById(R.id.yuyin2) as ImageView).setOnClickListener {
            if ((findViewById(R.id.anzhushuohua) as LinearLayout).visibility == View.VISIBLE) {
                (findViewById(R.id.anzhushuohua) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.yuyin2) as ImageView).setImageResource(R.mipmap.chatroom_yuyin)
            } else {
                (findViewById(R.id.anzhushuohua) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.yuyin2) as ImageView).setImageResource(R.mipmap.chatroom_yuyin_a)
            }
        }
//        点击说话
        (findViewById(R.id.shuohua) as ImageView).setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                // A press starts recording at once and records the start time and point. The hint
                // text changes to the release and swipe-up instructions.
                startVoice()
                mtime = Date().time
                x1 = motionEvent.x
                y1 = motionEvent.y
                (findViewById(R.id.shuohua_tv) as TextView).text = "松开发送,上滑取消";
            }
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                x2 = motionEvent.x
                y2 = motionEvent.y
                // Example: touch-down at y1 = 400 and release at y2 = 340 gives 60 > 50, so the
                // clip is discarded. Dragging downward gives a negative difference and never
                // cancels.
                if (y1 - y2 > 50) {
                    stopVoice(1)
                } else {
                    // Example: a press held for 1999 ms gives 1 and is sent. One held for 999 ms
                    // gives 0 and is discarded with a "too short" toast.
                    val ms = (Date().time - mtime) / 1000
                    if (ismSend) {
                        if (ms >= 1) {//至少1秒
                            stopVoice(0)
                        } else {
                            stopVoice(1)
                            FshowToast("按键时间太短")
                        }
                    } else {
                        stopVoice(1)
                    }
                }
                (findViewById(R.id.shuohua_tv) as TextView).text = "按住说话";
            }
            if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                x2 = motionEvent.x
                y2 = motionEvent.y
                if (y1 - y2 > 50) {
                    ismSend = false
                    FshowToast("松开取消")
                } else {
                    ismSend = true
                }
            }
            // Consuming the event is what lets the later MOVE and UP events reach this listener.
            true
        })
//        小键盘
        (findViewById(R.id.xiaolian1) as ImageView).setOnClickListener {
            (findViewById(R.id.dibu1) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.dibu2) as LinearLayout).visibility = View.VISIBLE
        }
        //发送消息
        (findViewById(R.id.emoji_et) as EmojiEditText).setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEND) {
                // Runs only for the send action.
                sendMsg()
            }
            // Returns true for every editor action, not only for send.
            true
        }

        (findViewById(R.id.send) as Button).setOnClickListener {
            sendMsg()
        }
//        添加联系人
        (findViewById(R.id.lxradd) as ImageView).setOnClickListener {
            val add = Intent(this@ChatRoomActivity, MyFriendsActivity::class.java)
            add.putExtra("type", "0")
            // Request code 2 is matched in onActivityResult to build an invite.
            this@ChatRoomActivity.startActivityForResult(add, 2)
        }
//        关闭
        (findViewById(R.id.close) as ImageView).setOnClickListener {
            AlertDialog.Builder(this@ChatRoomActivity)
            finish()
        }
//        关注
        (findViewById(R.id.guanzhu) as TextView).setOnClickListener(ChatRoomActivityGuanzhuClick(this))

        (findViewById(R.id.dashang) as ImageView).setOnClickListener {
            RewardPopup(this@ChatRoomActivity, info.uid, this@ChatRoomActivity.findViewById(R.id.dashang) as ImageView).showAtLocation((this@ChatRoomActivity.findViewById(R.id.dashang) as ImageView), Gravity.BOTTOM, 0, 0)

        }
//        结束房间
        (findViewById(R.id.jiesan) as ImageView).setOnClickListener(ChatRoomActivityJiesanClick(this))
//        设置背景
        (findViewById(R.id.beijingset) as ImageView).setOnClickListener(ChatRoomActivityBackgroundClick(this))
        //人数头像点击
        listview_renshu.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                touxiangdianji(position)
            }
        })

    }
    //头像点击事件
    fun touxiangdianji(pos:Int){
        // The member popup is anchored on the top-bar reward view, like the gift popup.
        val popup = ChatroomDashangPopup(this)
        popup.showAtLocation((findViewById(R.id.dashang) as ImageView), Gravity.BOTTOM, 0, 0)
        val pview=popup.contentView
        Glide.with(this).load(list_renshu.get(pos).photo).thumbnail(0.2f).transform(GlideCircleTransform(this@ChatRoomActivity)).into(pview.findViewById(R.id.head_img) as FRoundImageView)
        (pview.findViewById(R.id.nick) as TextView).text=list_renshu.get(pos).nick
        // Only the followed case changes the label. Otherwise the layout's default text stays.
        if (list_renshu.get(pos).follow == "1") {
            (pview.findViewById(R.id.guanzhubtn) as TextView).text = "已关注"
        }
//        操作
        //        提出房间
        (pview.findViewById(R.id.tichu) as TextView).setOnClickListener {
            tichu(popup,pos)
        }
//        举报
        (pview.findViewById(R.id.jubao) as TextView).setOnClickListener(ChatRoomActivityJubaoClick(this,pos))
//        打赏
        (pview.findViewById(R.id.dashang) as TextView).setOnClickListener {
            RewardPopup(this@ChatRoomActivity, list_renshu.get(pos).uid, this@ChatRoomActivity.findViewById(R.id.dashang) as ImageView).showAtLocation((this@ChatRoomActivity.findViewById(R.id.dashang) as ImageView), Gravity.BOTTOM, 0, 0)
            // The member popup is dismissed after the reward popup is shown, and the reward goes
            // to that member's uid.
            popup.dismiss()
        }

        (pview.findViewById(R.id.guanzhu) as LinearLayout).setOnClickListener(ChatRoomActivityMemberGuanzhuClick(this,pos,AtomicReference(pview)))
   }

    //    发送消息
    fun sendMsg(){
        val txt=(findViewById(R.id.emoji_et) as EmojiEditText).text
        // An empty field sends nothing.
        if (txt!!.length>0){
            if (sokect.getConnectStatus() === NVWebSocketClient.ConnectStatus.CONNECT_SUCCESS) {
                // Example: typing hi "x" gives "hi \"x\"" after JSONObject.quote, so quotes in the
                // text cannot break the JSON. room_uuid is inserted without escaping. Nothing is
                // added to list_msg here.
                sokect.sendMsg("{\"cmd\":\"rtc.room.sendmsg\",\"room\":\""+room_uuid+"\",\"data\":{\"type\":\"text\",\"context\":"+JSONObject.quote((findViewById(R.id.emoji_et) as EmojiEditText).text.toString())+"}}")

                (findViewById(R.id.emoji_et) as EmojiEditText).setText("")
            }else{
                // The typed text is kept when the socket is not connected.
                FshowDialog("正在连接服务器.....")
            }
        }

    }
    fun jiesan(){
        Http.post(ChatRoomActivityLogoutRequest(this))
    }
    /**
     * user_uuid is read from list_renshu at pos when the request is built. The popup stays open
     * unless the kick returns 0 while the room socket is connected.
     */
    fun tichu(popup:ChatroomDashangPopup,pos:Int){
        Http.post(ChatRoomActivityTichuRequest(this, pos, popup))
    }

    //获取房间信息
    fun initData(){
        Http.post(ChatRoomActivityInitDataRequest(this))
    }

    //判断身份
    fun gethuiyuan(){
        Http.post(ChatRoomActivityGethuiyuanRequest(this))
    }

//    初始化webrtc
    fun initwebRtc() {
        // room_gateway, room_uuid and room_token must already hold the room's values, because they
        // are read only here. connect() is called before the listener is attached.
        sokect = NVWebSocketClient(room_gateway, room_uuid, room_token)
        sokect.connect()
        sokect.setWebSocketListener(ChatRoomActivityWebRtcListener(this))//设置回调
    }

    override fun onDestroy() {
        super.onDestroy()
        // A recording still running is discarded, so the microphone and its timer are released.
        if (mRecorder != null) stopVoice(1)
        try {
            // If initwebRtc never ran, reading sokect throws, and the catch below swallows it.
            sokect?.disconnectedF()
            sokect?.disconnect()
        } catch (e: Exception) {
        }

        finish()
    }

    //    语音部分
    private fun startVoice() {
        try {

            mFileName = PATH + System.currentTimeMillis() + ".amr"
            Logger.d(mFileName.toString())
            var status = Environment.getExternalStorageState()

            // An unmounted state is only logged, and recording is still attempted.
            if (status == Environment.MEDIA_MOUNTED) {
            } else {
                Logger.d("SD Card is not mounted,It is  " + status + ".")
            }

            val file = File(mFileName)
            if (!file.parentFile.exists()) {
                if (!file.parentFile.mkdirs()) {
                    Logger.d("Path to file could not be created")
                }
            }
            // Any recorder left from an earlier press is stopped and released first. Errors from
            // this are ignored.
            if (mRecorder != null) {
                try {
                    mRecorder!!.stop()
                    mRecorder!!.release()
                } catch (e: Exception) {
                }

            }
            // MediaRecorder requires this call order: source, output format, file and encoder,
            // then prepare, then start.
            mRecorder = MediaRecorder()
            mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)

            mRecorder!!.setOutputFile(mFileName)

            mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            try {
                mRecorder!!.prepare()
            } catch (e: IOException) {
                // After a failed prepare, start() throws. The outer catch only prints it, and
                // mRecorder keeps the new instance.
                Logger.d("prepare() failed")
            }

            mRecorder!!.start()
            // Seconds elapsed. The Runnable reposts itself every second and updates the timer
            // text.
            var ime = 0
            runnablestop = false
            var handler = Handler()
            var runnable: Runnable? = null
            // Captured so a tick can tell whether mRecorder still holds the recorder that started
            // this chain.
            val recorder = mRecorder
            runnable = Runnable {
                // A chain left from an earlier recording stops with that recording.
                if (!runnablestop && recorder === mRecorder) {
                    // Example: ticks 1 to 9 show "00:01" to "00:09", and 10 to 60 show "00:10" to
                    // "00:60". Tick 61 sets the flag and sends the clip with stopVoice(0), which
                    // caps a clip at about 60 seconds.
                    ime++
                    if (ime < 10) {
                        (findViewById(R.id.timem) as TextView).text = "00:0" + ime.toString()
                    } else if (ime <= 60) {
                        (findViewById(R.id.timem) as TextView).text = "00:" + ime.toString()
                    } else {
                        runnablestop = true
                        stopVoice(0)
                    }
                    // Still posted after the stop on tick 61. The next run sees runnablestop and
                    // ends the chain.
                    handler.postDelayed(runnable, 1000) //每隔1s执行
                }
            }
            // The first tick runs right away, so the timer shows "00:01" as soon as recording
            // starts.
            runnable.run()

        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    private fun stopVoice(types: Int) {
        try {

            // A null recorder here means no recorder was created or it was already stopped. The
            // toast shows and mFileName is cleared.
            if (mRecorder == null) {
                Toast.makeText(this, "未给录音权限！", Toast.LENGTH_SHORT).show()
                mFileName = ""
                return

            }
            //录音停止
            runnablestop = true
            (findViewById(R.id.timem) as TextView).text = "00:00"

            // If this throws, for example right after start, the catch still releases the
            // recorder.
            mRecorder!!.stop()  //停止刻录并关闭文件
            mRecorder!!.release() //释放刻录机
            mRecorder = null
            // 0 uploads the clip at mFileName. Any other value clears the name and keeps nothing
            // for sending.
            if (types == 0) {
                sendVoiceToServer(mFileName.toString())
                Logger.d("语音文件的路径:" + mFileName)
            } else {
                mFileName = ""

            }

        } catch (e: Exception) {
            e.printStackTrace()
            // A stop that throws (nothing recorded yet) still frees the recorder and microphone.
            mRecorder?.release()
            mRecorder = null

        }

    }

    // 准备上传录音
    private fun sendVoiceToServer(localurl: String) {
        Http.upload(ChatRoomActivitySendVoiceToServerRequest(this, localurl))
    }
//    相册部分
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 2 is the friend picker started from lxradd. The chosen uid gets an invite built
        // from the joined room's title and nick; backing out of the picker sends nothing.
        if (requestCode == 2 ){
            //邀请
            val uid = (data ?: return).getStringExtra("uid")
            // Taken from info as the room was joined. JSONObject.quote gives a null title or nick
            // as the literal null.
            val title=info.title
            val nick=info.nick
            // title and nick are escaped with JSONObject.quote, while uid and room_uuid are
            // inserted raw. The whole command string is the first frame on a chat socket from chat/join.
            val invitestring="{\"cmd\":\"rtc.chat.sendmsg\",\"touid\":\""+uid+"\",\"data\":{\"type\":\"invite\", \"room_uuid\":\""+room_uuid+"\",\"room_title\":"+JSONObject.quote(title)+", \"nick\":"+JSONObject.quote(nick)+"}}"
            Http.post(ChatRoomActivityInviteRequest(this, AtomicReference(invitestring)))
        }
        else if (resultCode==Activity.RESULT_CANCELED){
            // RESULT_CANCELED is checked after the invite branch and
            // before request 1, so a cancelled image pick ends here.
            FshowDialog("图片选择失败")
        }
        else if (requestCode == 1 ) {
//            获取图片
            var uri = photoUri
            // A non-null photoUri is used before the Uri returned in data. With neither, the pick
            // ends in the failure dialog.
            if (uri == null) {
                if (data!!.data == null) {
                    FshowDialog("图片选择失败")
                    return
                }

                uri = data.data
            }


            val projection = arrayOf<String>(MediaStore.Images.Media.DATA)  //写成数组的形式
            // Reads the DATA column of the first row, which holds the file path when the provider
            // exposes one.
            var cursor = this.managedQuery(uri, projection, null, null, null)
            var column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            var picturePath: String?
            picturePath = cursor.getString(column_index) //这个字段就是选中图片的绝对路径
            // When the provider gives no DATA path, the document id ("type:id") is used to look the
            // image up in external MediaStore; other Uris end in the failure dialog.
            if (picturePath == null && FPublic.isTypedDocument(this, uri)) {
                val wholeID = DocumentsContract.getDocumentId(uri)
                // Split at colon, use second item in the array
                val id = wholeID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                val column = arrayOf<String>(MediaStore.Images.Media.DATA)
                // where id is equal to
                val sel = MediaStore.Images.Media._ID + "=?"
                // Looks up that _ID in the external images table. If no row matches, picturePath
                // stays null.
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, arrayOf<String>(id), null)
                val columnIndex = cursor.getColumnIndex(column[0])
                if (cursor.moveToFirst()) {
                    picturePath = cursor.getString(columnIndex)
                }
            }
            // Reached when neither the direct column nor the document-id lookup gave a path.
            if (picturePath == null) {
                FshowDialog("图片选择失败")
                return
            }
            Logger.d("选择图片:" + picturePath)
            // Only a path from one of the two lookups is handed to the upload request.
            sendImgToServer(picturePath)
        }

    }

    //上传图片
    private fun sendImgToServer(localurl: String) {
        Http.upload(ChatRoomActivitySendImgToServerRequest(this, localurl))
    }

    /**
     * Posts a request built with this activity and the chosen image URL.
     */
    fun saveBG(imgurl:String){
        Http.post(ChatRoomActivitySaveBGRequest(this, imgurl))
    }

}
