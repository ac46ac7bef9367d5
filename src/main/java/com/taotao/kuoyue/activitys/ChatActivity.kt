/*
 * A one-to-one chat screen with the peer named by tid. On create it reads tid, nick and photo from
 * the intent, wires the header, message list, emoji, attachment, text-send and hold-to-talk
 * controls, then fills the list from ChatDB rows for the current mobile and tid. Each resume
 * rereads the extras, rewires the views and posts the join request whose handler opens a fresh
 * ChatNVWebSocketClient. Text goes straight over that socket, while recorded voice and picked
 * images are handed to upload requests. The touch listener, startVoice, the ticking runnable and
 * stopVoice share the recording state: mRecorder, mFileName, runnablestop and ismSend.
 */
package com.taotao.kuoyue.activitys

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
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
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fangtao.ftlibrary.activity.FBaseActivity
import com.lfq.pulltorefresh.library.PullToRefreshListView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.ChatActivityAdapter
import com.taotao.kuoyue.db.ChatDB
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.ChatActivityModel
import com.taotao.kuoyue.webrtc.ChatNVWebSocketClient
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup

import crossoverone.statuslib.StatusUtil

import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class ChatActivity : FBaseActivity(){

    /**
     * Created in initClick over list; initLocalData calls notifyDataSetChanged on it, so initClick
     * must run first, as onCreate orders them.
     */
    lateinit var adapter: ChatActivityAdapter

    /**
     * Assigned only in initwebRtc, so send, initwebRtc and onDestroy check isInitialized before
     * touching it.
     */
    lateinit var sokect: ChatNVWebSocketClient

    /**
     * Peer id, used as the ChatDB tid filter, as the touid of outgoing messages and as the tid of
     * stored rows.
     */
    var tid = ""

    var nick = ""

    var photo = ""

    /**
     * Read only by initwebRtc, together with chat_token, to build the socket client.
     */
    var chat_gateway = ""

    var chat_token = ""

    /**
     * Backing list shared with every adapter built by initClick; entries are only appended here.
     */
    var list = ArrayList<ChatActivityModel>()

    /**
     * Fixed-width, zero-padded pattern, so the time strings stored in ChatDB sort chronologically
     * under initLocalData's "order by time".
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity)
        StatusUtil.setUseStatusBarColor(this, 0, 0xFFFFFFFF.toInt())
        StatusUtil.setSystemStatus(this, false, true)

        val file = Environment.getExternalStorageDirectory()
        // Directory for voice files; startVoice appends a millisecond timestamp file name and
        // creates missing folders.
        PATH = file.absolutePath + "/" + packageName + "/Record/"


        try {
            // A missing extra yields null, and assigning it to these non-null Strings throws. The
            // catch then keeps the earlier values ("" on first create), and any later extras are
            // not read.
            tid = intent.getStringExtra("tid")
            nick = intent.getStringExtra("nick")
            photo = intent.getStringExtra("photo")
        } catch (e: Exception) {

        }

        initClick()
        initLocalData()
    }

    fun initLocalData() {
        // Loads this user's history with the peer: uid is the current mobile, tid the peer, in
        // ascending time order.
        var ls = ChatDB.find(
            ChatDB::class.java, "uid = ? and tid = ? order by time",
            FPublic.getMobile(this),
            tid
        )
        ls.forEach {
            var data = ChatActivityModel()
            data.msgtype = it.msgtype
            data.type = it.type
            // The stored headimg column becomes the model's photo.
            data.photo = it.headimg
            data.context = it.context
            data.time = it.time
            data.isshow = it.isshow
            list.add(data)
        }
        adapter.notifyDataSetChanged()
    }


    fun initClick() {
        findViewById<ImageView>(R.id.head_left).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.head_right).visibility = View.GONE
        findViewById<TextView>(R.id.head_title).text = nick

        // Called again from onResume, so each call builds a new adapter over the same list and the
        // rows already loaded stay.
        adapter = ChatActivityAdapter(this, list)
        findViewById<PullToRefreshListView>(R.id.listview).setAdapter(adapter)

        val popup = EmojiPopup.Builder.fromRootView(findViewById(R.id.root_view)).build(findViewById(R.id.edittext))
        findViewById<ImageView>(R.id.biaoqing).setOnClickListener {
            popup.toggle()
        }

        findViewById<ImageView>(R.id.jiahao).setOnClickListener {
            // Bottom sheet for attachments; only the album row has a handler here.
            var dialog = AlertDialog.Builder(this).create()
            dialog.window!!.setWindowAnimations(R.style.dialogWindowAnim)
            dialog?.show()
            dialog?.window?.setContentView(R.layout.dialog_addchat)
            dialog?.window?.findViewById<LinearLayout>(R.id.album)?.setOnClickListener {
                dialog?.dismiss()
                // The dialog is closed first, then the click is passed to ChatActivityAlbumClick
                // with the pressed view.
                ChatActivityAlbumClick(this).onClick(it)
            }
            dialog?.window?.setGravity(Gravity.BOTTOM)//必须设置
            dialog?.window?.setBackgroundDrawableResource(android.R.color.white);
            val params = dialog?.window?.getAttributes()
            params?.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Fixed height of 450 pixels at full screen width.
            params?.height = 450
            dialog?.window?.setAttributes(params)
        }

        findViewById<Button>(R.id.send).setOnClickListener {
            send()
        }

        // Any IME action sends, and returning true consumes it.
        findViewById<EmojiEditText>(R.id.edittext).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            send()
            return@OnEditorActionListener true;
        })

        // Toggles the hold-to-talk panel.
        findViewById<ImageView>(R.id.yuyin).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.anzhushuohua).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.anzhushuohua).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.anzhushuohua).visibility = View.VISIBLE
            }
        }

        findViewById<ImageView>(R.id.shuohua).setOnTouchListener(View.OnTouchListener { v, event ->

            // 当按下的时候
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The recording starts on press, and the press time and point are saved for the
                // checks on release.
                startVoice()
                mtime = Date().time;
                x1 = event.x;
                y1 = event.y;
                findViewById<TextView>(R.id.shuohua_tv).text = "松开发送,上滑取消"
            }
            // 当抬起的时候
            if (event.getAction() == MotionEvent.ACTION_UP) {
                x2 = event.x;
                y2 = event.y;
                // A lift of more than 50 px above the press point discards the recording. For
                // example, pressing at y=300 and releasing at y=240 gives 60, so the recording is
                // cancelled.
                if (y1 - y2 > 50) {
                    stopVoice(1)
                } else {
                    // Integer seconds, truncated: a 2.4 s hold gives 2 and is sent, a 0.8 s hold
                    // gives 0 and is discarded with a toast.
                    var lt = (Date().time - mtime) / (1000);
                    // ismSend changes only on ACTION_MOVE, so a gesture with no move events keeps
                    // the value left by the previous gesture.
                    if (ismSend) {
                        if (lt >= 1) {
                            stopVoice(0)
                        } else {
                            stopVoice(1)
                            FshowToast("按键时间太短")
                        }
                    } else {
                        stopVoice(1)
                    }
                }
                findViewById<TextView>(R.id.shuohua_tv).text = "按住说话"
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                x2 = event.x
                y2 = event.y
                if (y1 - y2 > 50) {
                    ismSend = false
                    FshowToast("松开取消")
                } else {
                    ismSend = true
                }
            }
            // Returning true keeps the later move and up events of the gesture coming to this
            // listener.
            return@OnTouchListener true
        })
    }

    var ismSend = false
    /**
     * Press-down time in milliseconds, used for the minimum hold of one second.
     */
    private var mtime = 0L
    private var x1 = 0F
    private var x2 = 0F
    private var y2 = 0F
    private var y1 = 0F
    private var PATH = ""

    fun send() {
        // Empty input does nothing; the text is read from the field several times below, before it
        // is cleared.
        if (findViewById<EmojiEditText>(R.id.edittext).text!!.length > 0) {
            // Without a connected socket, only a dialog is shown and the typed text stays in the
            // field.
            if (this::sokect.isInitialized && sokect.connectStatus == ChatNVWebSocketClient.ConnectStatus.CONNECT_SUCCESS) {

                //{"cmd":"rtc.chat.sendmsg","touid":"<tid>","data":{"type":"text","context":"..."}}

                sokect.sendMsg("{\"cmd\":\"rtc.chat.sendmsg\",\"touid\":\"" + tid + "\",\"data\":{\"type\":\"text\",\"context\":" + JSONObject.quote(findViewById<EmojiEditText>(
                    R.id.edittext
                ).text.toString()) + "}}")

                // The local echo is added only after sendMsg, so it appears even before any server
                // reply.
                var data = ChatActivityModel()
                data.msgtype = "text"
                // The list entry uses type "1", matching the type passed to the ChatDB row below.
                data.type = "1"
                data.photo =
                    FJson.userInfo(this, FPublic.getData(FConfig.fileName_UserInfo, this)).photo
                data.context = findViewById<EmojiEditText>(R.id.edittext).text.toString()
                data.time = sdf.format(Date());
                list.add(data)
                adapter.notifyDataSetChanged()

                //本地数据库保存
                ChatDB("",
                    FPublic.getMobile(this),
                    tid,
                    "text",
                    "1",
                    sdf.format(Date()),
                    FJson.userInfo(this, FPublic.getData(FConfig.fileName_UserInfo, this)).photo,
                    findViewById<EmojiEditText>(R.id.edittext).text.toString(),
                    nick,
                    photo,
                    "1").save()
                // Cleared last, because every step above reads the field's text.
                findViewById<EmojiEditText>(R.id.edittext).setText("")
            } else {
                FshowDialog("正在连接服务器.....")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the current intent, which onNewIntent replaces, so a reused activity switches to
        // the new peer here. The Kotlin toString of a missing key gives the text "null" and does
        // not throw.
        val bundle = this.intent.extras
        if (bundle != null) {
            try {
                tid = bundle.get("tid").toString()
                nick = bundle.get("nick").toString()
                photo = bundle.get("photo").toString()
                initClick()

            } catch (e: Exception) {
            }

        }
        // Joins again on every resume, including the first one after onCreate.
        initData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Needed because onResume reads this.intent, and onNewIntent is followed by onResume.
        setIntent(intent)
    }

    fun initData() {
        // chat/join answers chat_gateway and chat_token; its success handler then calls initwebRtc.
        Http.post(ChatActivityInitDataRequest(this))
    }

    internal fun initwebRtc() {
        // Each resume joins again, so the previous socket is closed for good first.
        if (this::sokect.isInitialized) {
            sokect.disconnectedF()
            sokect.disconnect()
        }
        // A new client for each join, built from the gateway and token of the latest join answer.
        sokect = ChatNVWebSocketClient(chat_gateway, chat_token)
        sokect.connect()
        sokect.setWebSocketListener(ChatActivityWebRtcListener(this))

    }

    override fun onDestroy() {
        super.onDestroy()
        // A recording still running is discarded, so the microphone and its timer are released.
        if (mRecorder != null) stopVoice(1)
        // Closes the socket the same way initwebRtc closes an old one.
        if (this::sokect.isInitialized) {
            sokect.disconnectedF()
            sokect.disconnect()
        }
        finish()

    }


    /**
     * Non-null only while recording; stopVoice sets it back to null, and a null value there means
     * no recording to stop.
     */
    private var mRecorder: MediaRecorder? = null

    /**
     * Path of the current recording; it is cleared when a recording is discarded and passed to the
     * upload when sent.
     */
    private var mFileName: String? = null

    private fun startVoice() {
        try {
            // The millisecond timestamp makes each file name new.
            mFileName = PATH + System.currentTimeMillis() + ".amr"
            Logger.d(mFileName.toString())
            val state = Environment.getExternalStorageState()
            // An unmounted card is only logged; recording is still attempted.
            if (state != Environment.MEDIA_MOUNTED)
                Logger.d("SD Card is not mounted,It is  $state.")
            val directory = File(mFileName).parentFile
            if (!directory.exists() && !directory.mkdirs())
                Logger.d("Path to file could not be created")
            // A recorder left from an earlier press is stopped and released first, so the
            // microphone is free for the new one.
            if (mRecorder != null) {
                try {
                    mRecorder!!.stop()
                    mRecorder!!.release()
                } catch (e: Exception) {
                }

            }
            // The setters must follow MediaRecorder's order: source, then format, then file and
            // encoder, then prepare and start.
            mRecorder = MediaRecorder()
            //设置音频的录入来源
            mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            //设置录制后的音频输出格式
            mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            //设置音频保存的路径
            mRecorder!!.setOutputFile(mFileName)
            //设置音频的编码格式
            mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            try {
                mRecorder!!.prepare()
            } catch (e: IOException) {
                // A failed prepare is only logged; the start below then throws into the outer
                // catch.
                Logger.d("prepare() failed")
            }

            mRecorder!!.start()
            // Elapsed seconds, shown as mm:ss: 9 gives "00:09" and 60 gives "01:00".
            var times = 0
            runnablestop = false
            val mHandler = Handler()
            var runnable: Runnable? = null
            // Captured so a runnable chain from an older recorder can detect that mRecorder has
            // changed.
            val recorder = mRecorder
            runnable = object : Runnable {
                override fun run() {
                    // A chain left from an earlier recording ends here.
                    if (recorder !== mRecorder) return
                    // 秒数格式化为 mm:ss
                    val min = times / 60
                    val s = times % 60
                    var time_1 = ""
                    if (min < 10) {
                        time_1 += "0$min:"
                    } else {
                        time_1 += "$min:"
                    }
                    if (s < 10) {
                        time_1 += "0$s"
                    } else {
                        time_1 += s
                    }
                    findViewById<TextView>(R.id.timem).text = time_1
                    // After 60 ticks, one per second starting at 0, the recording stops by itself
                    // and is sent.
                    if (times >= 60) {
                        //停止录音，恢复界面
                        runnablestop = true
                        stopVoice(0)
                    }
                    // Schedules the next tick only while under the limit and not stopped by
                    // stopVoice.
                    if (times < 60 && !runnablestop) {
                        times++
                        mHandler.postDelayed(this, 1000)
                    }
                }
            }
            // The first run is synchronous and shows "00:00" at once.
            runnable.run()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Set by stopVoice and by the 60-second limit to end the ticking chain; startVoice resets it.
     */
    var runnablestop = false

    /**
     * A type of 0 uploads the file; any other value discards it.
     */
    private fun stopVoice(type: Int) {
        try {
            if (mRecorder != null) {
                runnablestop = true
                findViewById<TextView>(R.id.timem).text = "00:00"
                mRecorder!!.stop()
                mRecorder!!.release()
                // Cleared before the upload, so onDestroy and the next startVoice see no active
                // recorder.
                mRecorder = null
                if (type == 0) {
                    //发送出去
                    sendVoiceToServer(mFileName.toString())
                    Logger.d("语音文件的路径:" + mFileName)
                } else {
                    //清空地址
                    mFileName = ""
                }
            } else {
                // With no recorder, only a toast is shown and the file name is cleared.
                FshowToast("未给录音权限！")
                mFileName = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A stop that throws (nothing recorded yet) still frees the recorder and microphone.
            mRecorder?.release()
            mRecorder = null
        }


    }

    /**
     * The chat message, list entry and ChatDB row are created only after the server answers with
     * code 0 and the socket is connected. On any failure, nothing is sent or stored.
     */
    private fun sendVoiceToServer(localurl: String) {
        Http.upload(ChatActivitySendVoiceToServerRequest(this, localurl))
    }


    var photoUri: Uri? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel shows the failure dialog for any request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            FshowDialog("图片选择失败")
        } else if (requestCode == 1) {
            var imguri: Uri
            if (photoUri != null) {
                imguri = photoUri as Uri
            } else {
                if (data!!.data == null) {
                    FshowDialog("图片选择失败")
                    return
                }
                imguri = data.data!!
            }
            var columnIndex: Int
            var path: String?
            var proj = arrayOf(MediaStore.Images.Media.DATA)
            // Asks for the DATA column; the returned path may be null for document Uris.
            val cursor = managedQuery(imguri, proj, null, null, null)
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            path = cursor.getString(columnIndex)
            // Document URIs give no DATA path, so the image is looked up again in MediaStore by
            // its id. Other Uris, and ids without a colon (downloads), end in the failure dialog.
            if (path == null && FPublic.isTypedDocument(this, imguri)) {
                // 文档类 Uri：按 id 到媒体库中查路径
                val wholeID = DocumentsContract.getDocumentId(imguri)
                // The id is the part after the colon; for example, "image:42" gives "42".
                val id = wholeID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                val column = arrayOf(MediaStore.Images.Media.DATA)
                val sel = MediaStore.Images.Media._ID + "=?"
                val idCursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, arrayOf(id), null
                )
                // proj[0] is the same DATA column, looked up in the new cursor.
                columnIndex = idCursor.getColumnIndex(proj[0])
                if (idCursor.moveToFirst()) {
                    path = idCursor.getString(columnIndex)
                }
            }

            if (path == null) {
                FshowDialog("图片选择失败")
                return
            }
            Logger.d("选择图片:" + path)
            // Only a resolved file path reaches the upload.
            sendImgToServer(path)
        }
    }

    /**
     * Same flow as sendVoiceToServer, but with the "images" message type.
     */
    private fun sendImgToServer(localurl: String) {
        Http.upload(ChatActivitySendImgToServerRequest(this, localurl))
    }

}
