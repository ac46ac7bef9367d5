/*
 * Collects a real-name identity check: the user types a name and ID number and picks a front and a
 * back ID photo, either from the camera or from the gallery. Each picked photo is previewed in its
 * slot and uploaded right away. The server's URL for it is kept in SFZZ_url or SFZB_url. The save
 * button sends those two URLs with the typed text. imgType must be set by a slot tap before the
 * picker runs, because onActivityResult and sendImgToServer read it to choose the slot. A photo
 * whose upload failed leaves its URL empty, so save is refused.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson

import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

class ShiMingRenZhengActivity : FBaseActivity() {

    /**
     * SFZZ (0) and SFZB (1) are slot codes compared against imgType; they are vars, but nothing
     * here reassigns them.
     */
    var SFZZ = 0
    var SFZB = 1
    /**
     * Slot for the next picked image, set by the slot's click listener before selectPhoto opens
     * the dialog.
     */
    var imgType = 0
    /**
     * Stays empty until an upload for this slot succeeds; save refuses to post while either URL is
     * empty.
     */
    var SFZZ_url = ""
    var SFZB_url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shimingrenzheng_activity)
        initClick()
    }

    fun initClick(){
        val head_left: ImageView = findViewById(R.id.head_left)
        head_left.setOnClickListener {
            finish()
        }
        val head_title: TextView = findViewById(R.id.head_title)
        head_title.text = "实名认证"
        val head_right: ImageView = findViewById(R.id.head_right)
        head_right.visibility = View.GONE

        val sfzz: ImageView = findViewById(R.id.sfzz)
        sfzz.setOnClickListener {
            imgType = SFZZ
            selectPhoto("请选择身份证正面图片")
        }
        val sfzb: ImageView = findViewById(R.id.sfzb)
        sfzb.setOnClickListener {
            imgType = SFZB
            selectPhoto("请选择身份证背面图片")
        }
        val save: Button = findViewById(R.id.save)
        // Checks run in order: name, number, front URL, back URL. The first failure shows its
        // dialog and no request is sent. Only zero length is rejected, so a single space passes.
        save.setOnClickListener {
            val name: EditText =findViewById(R.id.name)
            if(name.text.length == 0){
                FshowDialog("请输入您的姓名")
                return@setOnClickListener
            }
            val sfzhm: EditText =findViewById(R.id.sfzhm)
            if(sfzhm.text.length == 0){
                FshowDialog("请输入您的身份证号")
                return@setOnClickListener
            }
            if(SFZZ_url.length == 0){
                FshowDialog("请选择身份证正面照片")
                return@setOnClickListener
            }
            if(SFZB_url.length == 0){
                FshowDialog("请选择身份证背面照片")
                return@setOnClickListener
            }

            //post请求
            Http.post {
                // The token goes in the query string; the four values go in params.
                url = FConfig.baseUrl + "user/real?token=" + FPublic.getToken(this@ShiMingRenZhengActivity)
                params {
                    "cert_front" - SFZZ_url
                    "cert_side" - SFZB_url

                    // The fields are read again here, so the values sent are those at the moment
                    // of the tap.
                    val name: EditText =findViewById(R.id.name)
                    "realname" - name.text.toString()

                    val sfzh: EditText =findViewById(R.id.sfzhm)
                    "cert_no" - sfzh.text.toString()
                }
                onSuccess {
                    val string = String(it, Charset.defaultCharset())
                    Logger.json(string)

                    val json = FJson.jpublic(string)
                    // Code 0 shows the server's msg, and its only button closes the activity. Any
                    // other code shows errmsg and keeps the form open.
                    if(json.code == 0){
                        AlertDialog.Builder(this@ShiMingRenZhengActivity)
                            .setTitle("温馨提示")
                            .setMessage(json.msg)
                            .setNegativeButton("确定") { _, _ ->
                                finish()
                            }
                            .show()
                    }else{
                        FshowDialog(json.errmsg)
                    }
                }
                // A network failure is only logged, with no dialog; the loading indicator is still
                // cleared in onFinish.
                onFail {
                    Logger.e("${it.message}")
                }
                onStart {
                    FshowLoading()
                }
                onFinish {
                    FdismissLoading()
                }
            }
        }
    }

    // 自定义方法，弹出选择窗口的对话框
    private fun selectPhoto(title:String) {
        // The listener compares the chosen text against "拍照", so the first entry opens the camera
        // and the second opens the gallery.
        val items = arrayOf<CharSequence>("拍照", "从相册选择")
        AlertDialog.Builder(this)
            .setTitle(title).setItems(items) { dialog, which ->
                if (items[which] == "拍照") {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // 设置相机拍照后照片保存的路径并获取对应Uri地址
                    val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                    val date = Date()
                    val strDate = sdf.format(date)
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.TITLE, strDate)
                    // A new empty MediaStore row, titled with the time in yyyy_MM_dd_HH_mm_ss,
                    // receives the camera output; photoUri keeps it so onActivityResult can read
                    // the saved file's path from it.
                    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    // 指定拍照后图片的保存位置
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    // Both branches use request code 1, so onActivityResult tells camera from
                    // gallery only by whether photoUri is null.
                    startActivityForResult(intent, 1)
                }else {
                    // 从相册选择
                    photoUri = null
                    // photoUri was cleared just above, so a camera Uri left from an earlier pick
                    // is not read instead of the gallery result.
                    val intent = Intent()
                    intent.setType("image/*")
                    intent.setAction(Intent.ACTION_GET_CONTENT)
                    startActivityForResult(intent, 1)
                }
            }.show()
    }

    // 拍照后存放照片的临时Uri地址
    var photoUri: Uri? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel shows the failure dialog for any request code and leaves imgType and the stored
        // URLs unchanged.
        if (resultCode == RESULT_CANCELED) {
            FshowDialog("图片选择失败")
            return
        }
        if (requestCode == 1) {
            // A camera Uri takes priority; otherwise the Uri returned in the result Intent is
            // used; with neither, the failure dialog is shown.
            val originalUri = photoUri ?: data!!.data ?: run{
                FshowDialog("图片选择失败")
                return
            }

            // Reads the file path from the _data column of the first row.
            val cursor = managedQuery(originalUri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            var selectPhoto = cursor.getString(column_index)
            // Document Uris can return null here. Their id has the form "type:id", for example
            // "image:42", and split[1] ("42") is looked up as the media _id. Other Uris, and ids
            // without a colon (downloads), end in the failure dialog below.
            if (selectPhoto == null && FPublic.isTypedDocument(this, originalUri)) {
                // 没有_data列时，按文档ID到媒体库中查询图片路径
                val docId = DocumentsContract.getDocumentId(originalUri)
                // dropLastWhile trims trailing empty pieces, so a docId ending in ":" yields fewer
                // parts.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val contentUri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val where = "_id=?"
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                val selectionArgs = arrayOf(split[1])
                val cursor_test = getContentResolver().query(contentUri2, proj, where, selectionArgs, null)
                val column_index_test = cursor_test.getColumnIndex(proj[0])
                if (cursor_test.moveToFirst()) {
                    selectPhoto = cursor_test.getString(column_index_test)
                }
            }
            if(selectPhoto == null){
                FshowDialog("图片选择失败")
                return
            }
            if (imgType == SFZZ){
                Glide.with(this).load("file://" + selectPhoto).thumbnail(0.2f).into(findViewById<ImageView>(R.id.sfzz)) //thumbnail(0.2f)可以先加载缩略图减少工作量
            }else if (imgType == SFZB){
                Glide.with(this).load("file://" + selectPhoto).thumbnail(0.2f).into(findViewById<ImageView>(R.id.sfzb)) //thumbnail(0.2f)可以先加载缩略图减少工作量
            }

            Logger.d("选择图片:" + selectPhoto)

            // The upload starts right after the preview, so the preview appears even if the upload
            // later fails.
            sendImgToServer(selectPhoto)
        }

    }

    private fun sendImgToServer(localurl:String) {
        val imgType = this.imgType
        Http.upload {
            url = FConfig.baseUrl + "upload?token=" + FPublic.getToken(this@ShiMingRenZhengActivity)
            files {
                "file" - localurl
            }
            // Every upload sends the same fixed "portrait" parameter, whichever slot it fills.
            params {
                "portrait" - "portrait"
            }
            onSuccess { bytes ->
                val string = String(bytes, Charset.defaultCharset())
                Logger.d(string)

                val json = FJson.jpublic(string)
                // Only code 0 stores a URL; FJson.upfile parses it from the same response string.
                if(json.code == 0){
                    // The slot is the one imgType named when this upload was sent, so tapping the
                    // other slot meanwhile does not move the URL.
                    if(imgType == SFZZ){
                        SFZZ_url = FJson.upfile(string)
                    }else if(imgType == SFZB){
                        SFZB_url = FJson.upfile(string)
                    }
                }else{
                    FshowDialog(json.errmsg)
                }
            }
            // On failure the slot keeps its earlier URL, or stays empty on a first pick, while the
            // preview already shows the new image.
            onFail {
                FshowDialog(it.message)
            }
        }
    }

}
