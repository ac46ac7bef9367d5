/*
 * Shows the stored user profile, lets the user pick a new avatar, change sex and nickname, and
 * posts the changes to the server. initClick fills the views from FData.userInfo and registers
 * every click listener. The avatar dialog starts either the camera or a content picker, both with
 * request code 1. onActivityResult then turns the returned image into a file path, previews it and
 * hands it to sendImgToServer. photoUri is the state shared between the two steps: it is set
 * before a camera shot, cleared before a gallery pick, and read on return to tell the two apart.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.fangtao.ftlibrary.view.FRoundImageView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.FModel
import com.taotao.kuoyue.utils.GlideCircleTransform

import crossoverone.statuslib.StatusUtil

import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

class UserInfoSettingActivity: FBaseActivity(){
    /**
     * Non-null only while a camera shot is pending; onActivityResult treats null as a gallery pick
     * and takes the Uri from the returned Intent instead.
     */
    var photoUri : Uri? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.userinfosetting_activity)

        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)


        initClick()

    }

    /**
     * Uses findViewById throughout, so it must run after setContentView, as onCreate does.
     */
    fun initClick(){

         var userInfo = FData.userInfo(this)

        // 头像显示
        Glide.with(this)
                .load(userInfo.photo)
                .thumbnail(0.2f)
                .transform(GlideCircleTransform(this))
                .into(findViewById<FRoundImageView>(R.id.img))

        // 用户账号
        findViewById<TextView>(R.id.userid).setText(userInfo.mobile)

        // 用户昵称
        findViewById<EditText>(R.id.nickname).setText(userInfo.nick)
        findViewById<EditText>(R.id.truename).setText(userInfo.nick)  // 这里用户没有真实姓名


        // 性别
        if(userInfo.sex == "0") {
            findViewById<TextView>(R.id.sex).setText("男")
        } else {
            findViewById<TextView>(R.id.sex).setText("女")
        }

        // 推荐人
        findViewById<TextView>(R.id.tuijianren).setText(userInfo.fathermobile)

        // 手机号显示
        findViewById<TextView>(R.id.phone).setText(userInfo.mobile)



        findViewById<ImageView>(R.id.head_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.head_right).setVisibility(View.GONE)
        findViewById<TextView>(R.id.head_title).setText("资料设置")

        // 头像设置  打开对话框  拍照或从相册选择
        findViewById<LinearLayout>(R.id.touxiangsetting).setOnClickListener {
            var  items = arrayOf("拍照", "从相册选择")
            AlertDialog.Builder(this)
                    .setTitle("请选择头像")
                    .setItems(items, {
                        dialog, flag ->

                        if (items[flag] == "拍照") {
                            var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            var fileName = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date());
                            var values =  ContentValues()

                            values.put(MediaStore.Images.Media.TITLE, fileName)
                            // Inserting creates an empty MediaStore row whose Uri the camera
                            // writes into through EXTRA_OUTPUT. The Uri is kept in photoUri
                            // because a camera given EXTRA_OUTPUT may return no data Uri.
                            photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

                            startActivityForResult(intent, 1)
                        } else {

                            // Clearing a Uri left over from an earlier camera shot makes
                            // onActivityResult read the picked image from the returned Intent.
                            photoUri = null
                            var intent = Intent()
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, 1);


                        }




                    }).show()

        }

        // 点击性别选项（dialog）
        findViewById<LinearLayout>(R.id.sex_ll).setOnClickListener{
            val sexs = arrayOf("男","女")
            AlertDialog.Builder(this)
                    .setTitle("请选择性别")
                    .setItems(sexs, {
                        dialog, flag ->
                        if(sexs[flag] == "男") {

                            findViewById<TextView>(R.id.sex).setText("男")

                        } else if (sexs[flag] == "女") {

                            findViewById<TextView>(R.id.sex).setText("女")


                        }


                    }).create().show()


        }

        // 点击确认按钮   发送post请求

        findViewById<TextView>(R.id.ok).setOnClickListener {

            var sex: String
            // The label is turned back into the server code: "男" gives "0" and anything else gives
            // "1".
            if (findViewById<TextView>(R.id.sex).text == "男") {
                sex = "0"
            } else {
                sex = "1"
            }


            var nick = findViewById<EditText>(R.id.nickname)
            var nicklength = nick.text.length

            // Only the length is checked, so a nickname made only of spaces still passes and is
            // sent.
            if (nicklength == 0) {
                FshowDialog("请输入昵称!!")
                return@setOnClickListener
            }


            Http.post {

                // The token goes into the query string, while sex and nick are sent as post
                // params.
                url = FConfig.baseUrl + "user/setPorfile?token=" + FPublic.getToken(this@UserInfoSettingActivity)



                            params {

                                        "sex" - sex
                                        // The nickname is read from the view again when the params
                                        // are built rather than reusing nick.
                                        var nickname = findViewById<EditText>(R.id.nickname).text.toString()
                                        "nick" - nickname



                    }                    // params


                    onSuccess{
                        // The response bytes are decoded with the platform default charset before
                        // parsing. Code 0 shows msg; any other code shows errmsg.
                        var data = String(it, Charset.defaultCharset())
                        var json: FModel = FJson.jpublic(data)

                        if (json.code == 0) {
                            FshowDialog(json.msg)
                        } else {
                            FshowDialog(json.errmsg)
                        }
                    }

                    onFail {

                        FshowDialog(it.message.toString())
                    }


                    // The loading display started here is hidden again in onFinish.
                    onStart {
                        FshowLoading()  // 显示加载
                    }

                    onFinish {
                        FdismissLoading()  // 隐藏加载显示
                    }
                }      // post

         }  // click

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any cancelled result is reported as a failed pick before the request code
        // is checked, so a cancelled camera shot never reaches the upload.
        if (resultCode == RESULT_CANCELED) {
            FshowDialog("图片选择失败")
            return
        }

        // Camera and gallery share request code 1, so photoUri is what tells them apart below.
        if(requestCode == 1) {

            var resourceUri = photoUri

            // 对图片进行处理

            var imgPath: String? = ""
            if(resourceUri == null) {  // 相册选择
                if(data!!.data != null ) {
                    resourceUri = data!!.data
                } else {
                    FshowDialog("图片选择失败")
                    return
                }
            }


            var projection = arrayOf(MediaStore.Images.Media.DATA)
            // The DATA column holds the file path. For a camera Uri from MediaStore it is usually
            // filled; a document Uri from the picker can yield null here, which triggers the
            // lookup below.
            var cursor = managedQuery(resourceUri, projection, null, null, null)
            var column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            imgPath = cursor.getString(column_index)  // 直接拿到文件


            // 路径为空时按文档ID到媒体库中查询
            if (imgPath == null && FPublic.isTypedDocument(this, resourceUri)) {
                val wholeID = DocumentsContract.getDocumentId(resourceUri)
                // Document IDs have the form "type:id"; for "image:42" this gives ["image", "42"],
                // and the second part is the MediaStore _ID. Other Uris, and ids without a colon
                // (downloads), are left to the failure dialog below.
                val id = wholeID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val imageId = id[1]
                val column = arrayOf<String>(MediaStore.Images.Media.DATA)
                val sel = "${MediaStore.Images.Media._ID}=?"
                val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, arrayOf<String>(imageId), null)
                val columnIndex = cursor.getColumnIndex(column[0])
                // If no media row has that _ID, imgPath stays null and the check below shows the
                // failure dialog.
                if (cursor.moveToFirst()) {
                    imgPath = cursor.getString(columnIndex)
                }
            }


            if (imgPath == null) {
                FshowDialog("图片选择失败")
                return
            }


            // The local file is shown right away as a circular preview, before the upload has
            // finished.
            Glide.with(this)
                    .load("file://" + imgPath)
                    .thumbnail(0.2f)
                    .transform(GlideCircleTransform(this))
                    .into(findViewById<FRoundImageView>(R.id.img))

            Logger.d("选择图片:" + imgPath)  // log


            // Two steps: upload the file, then store the returned url as the profile photo.
            sendImgToServer(imgPath)

        }
    }

    private fun sendImgToServer(localurl: String) {
        // Passes the activity and the local path to a request object that Http.upload sends.
        Http.upload(UserInfoSettingActivitySendImgToServerRequest(this, localurl))
    }


    /**
     * Posts the image url through a request object that also gets this activity.
     */
    fun saveHeadImg(imgurl:String) {
        Http.post(UserInfoSettingActivitySaveHeadImgRequest(this, imgurl))
    }


    //  测试上传
    private fun test(localurl: String) {
        // Uploads the file with a different request object than sendImgToServer uses.
        Http.upload(UserInfoSettingActivityTestRequest(this, localurl))
    }


}
