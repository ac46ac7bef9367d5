/*
 * Gathers stateless helpers in a companion object, so every call goes through FPublic. Local
 * values are written by saveData as AES-encrypted text in the app's private files and read back by
 * getData. getToken, getMobile and isLogin build on getData, so they all see "" when a file is
 * missing or can't be decrypted. getSign turns a parameter map into a key-sorted query string;
 * getUrlGet returns that string as it is, and getSignToString hashes it with the app key. Other
 * helpers download and save images, size list and grid views to their content, show or hide the
 * soft keyboard, format times, open a share panel, show a notice dialog and post video comment and
 * like requests.
 */
package com.taotao.kuoyue

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.fangtao.ftlibrary.FCommon
import com.ohmerhe.kolley.request.Http
import com.taotao.kuoyue.aes.AES
import com.taotao.kuoyue.photoselect.ImagePagerActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import com.vanniktech.emoji.EmojiEditText
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 公共
 */
class FPublic {



    companion object {

        /**
         * 设置状态的颜色
         */
        fun setWindowStatusBarColor(activity: Activity, parseColor: String) {
            // Any failure, such as a color string Color.parseColor can't read, is caught and
            // printed, so a bad value leaves the status bar unchanged instead of crashing; a
            // string like "#3F51B5" is accepted.
            try {
                // Window.statusBarColor exists only from API 21, so older devices are left as they
                // are.
                if (Build.VERSION.SDK_INT >= 21) {
                    val window = activity.window
                    // Without this flag the window does not draw the system bar backgrounds, and
                    // the color set below would not show.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                    //设置状态栏颜色
                    window.statusBarColor = Color.parseColor(parseColor)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Formats the receiver Date, whatever time it holds, with the pattern below in the
         * device's default time zone; being declared inside the companion, it works as an
         * extension only where the companion's members are in scope.
         */
        fun Date.getNowDateTime(): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return sdf.format(this)
        }


        /**
         * 存储本地数据
         */
        public fun saveData(name: String, jsonString: String, context: Context) {
            var fos: FileOutputStream? = null
            try {

                // MODE_PRIVATE replaces any earlier file of this name in the app's files folder,
                // the same folder getData reads, so saveData and getData with one name work as a
                // pair.
                fos = context.openFileOutput(name, Context.MODE_PRIVATE)
                // The JSON is encrypted with FConfig.KEY before writing; a null result fails the
                // !! and, like any I/O error, is only logged, so callers get no signal.
                val data = AES.encrypt(FConfig.KEY, jsonString)!!
                // The cipher text is stored as UTF-8 bytes, which getData turns back into a string
                // and trims before decrypting.
                fos.write(data.toByteArray(Charset.forName("utf-8")))
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                Log.e("saveData", "saveData: " + e)
            }
        }

        /**
         * Whether [uri] is a document whose id has the form "type:id", so that its id can be looked
         * up in MediaStore. Other Uris, and ids without a colon (downloads), can't.
         */
        fun isTypedDocument(context: Context, uri: Uri?): Boolean =
                DocumentsContract.isDocumentUri(context, uri) && DocumentsContract.getDocumentId(uri).contains(":")

        /**
         * 获取本地数据
         */
        public fun getData(name: String, context: Context): String {
            // The path is the app's files directory plus the name, matching where openFileOutput
            // in saveData writes.
            val fileString =
                    context.getApplicationContext().getFilesDir().path + "/" + name
            val file = File(fileString)

            if (file.exists()) {
                try {
                    val fis = FileInputStream(file)
                    var buffer = ByteArray(1024)
                    var byteOut = ByteArrayOutputStream()
                    // read returns -1 at end of file, which ends the loop; chunks of up to 1024
                    // bytes are gathered in byteOut.
                    var len = fis.read(buffer)
                    while (len > 0) {
                        byteOut.write(buffer, 0, len)
                        len = fis.read(buffer)
                    }
                    byteOut.close()
                    fis.close()
                    // Whitespace is trimmed before decrypting with the same FConfig.KEY that
                    // saveData used.
                    return AES.decrypt(FConfig.KEY, String(byteOut.toByteArray()).trim())
                } catch (e: Exception) {
                    // Any read or decryption failure yields "", the same as a missing file, so
                    // callers can't tell the cases apart.
                    return ""
                }
            } else {
                return ""
            }
        }


        /**
         * 生成MD5
         */
        fun md5(text: String): String {
            try {
                // 生成一个MD5加密计算摘要
                val md: MessageDigest = MessageDigest.getInstance("MD5")
                //计算md5函数
                md.update(text.toByteArray())
                // The digest is 16 bytes, which the loop below turns into 32 hex characters.
                val b: ByteArray = md.digest() //加密
                val buf = StringBuffer()
                for (bb in b) {
                    // Bytes are signed, so negatives get 256 added: byte -1 becomes 255 and is
                    // written "ff". Values under 16 get a leading zero, so 10 becomes "0a", which
                    // keeps two characters per byte.
                    var i = bb.toInt()
                    if (i < 0) i += 256
                    if (i < 16) buf.append("0")
                    buf.append(Integer.toHexString(i))
                }
                return buf.toString() //32位的加密
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            // Reached only when the platform lacks MD5; the caller then gets "".
            return ""
        }

        /**
         * 生成十位随机数
         */
        fun Random(): String {
            var Num: String = ""
            val r = java.util.Random()
            var i = 0
            // Builds a ten-character string of digits; r.nextInt(9) gives 0 to 8, so each digit is
            // in that range.
            while (i < 10) {
                Num += (r.nextInt(9) + 0).toString()
                i++
            }

            return Num
        }

        /**
         * Opens an HTTP connection and decodes the body on the calling thread; as network I/O it
         * can't run on Android's main thread. It returns null for a malformed URL, an I/O error or
         * a body BitmapFactory can't decode.
         */
        private fun returnBitMap(url: String): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                val myFileUrl = URL(url)
                val conn = myFileUrl.openConnection() as HttpURLConnection
                conn.setDoInput(true)
                conn.connect()
                val `is` = conn.getInputStream()
                bitmap = BitmapFactory.decodeStream(`is`)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return bitmap
        }

        /**
         * 保存图片到本地
         */

        fun saveImageToPhotos(context: Context, url: String): Boolean {
            // Returns false as soon as the download gives no bitmap.
            var bmp = returnBitMap(url) ?: return false
            // 首先保存图片
            val file = File(Environment.getExternalStorageDirectory(), "Boohee")
            // mkdir creates only this one folder, directly under the external storage root.
            if (!file.exists()) {
                file.mkdir()
            }
            // A millisecond timestamp as the name keeps successive saves from overwriting each
            // other.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file1 = File(file, fileName)
            try {
                val fos = FileOutputStream(file1)
                // Quality 100 is the highest JPEG quality.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return false
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }

            try {
                // insertImage returns null when the media store rejects the image, which is
                // reported as false; the copy written above stays in the folder either way.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file1.absolutePath, fileName, null) ?: return false
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return false
            }

            // 最后通知图库更新
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // The scanner broadcast asks the media scanner to index the written file so galleries
            // list it.
            intent.data = Uri.fromFile(file1)
            context.sendBroadcast(intent)
            return true
        }

        fun saveImage(url: String): String {
            // Same download-and-write steps as saveImageToPhotos, without media store insertion or
            // scanning; "" means the download failed.
            var bmp = returnBitMap(url) ?: return ""
            // 首先保存图片
            val file = File(Environment.getExternalStorageDirectory(), "Boohee")
            if (!file.exists()) {
                file.mkdir()
            }
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file1 = File(file, fileName)
            try {
                val fos = FileOutputStream(file1)
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Returns the bare file name, not its path; the file sits in the same folder under
            // external storage.
            return fileName
        }



        /**
         * 显示输入键盘
         */
        fun showInput(et: EditText, context: Activity) {
            // Focus comes first, since showSoftInput acts on the view that holds it.
            et.requestFocus()
            var inputMethodManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * 隐藏键盘
         */
        fun hideInput(context: Activity) {
            // peekDecorView is null before the window has a decor view, and then nothing is
            // hidden; otherwise the keyboard attached to the window's token is closed.
            var inputMethodManager: InputMethodManager? = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (context.getWindow().peekDecorView() != null) {
                inputMethodManager!!.hideSoftInputFromWindow(context.getWindow().peekDecorView().getWindowToken(), 0)

            }
        }


        /**
         * Collects appid, model, os and sn, the last two taken from FCommon helpers. It returns
         * getSign's sorted string unhashed, e.g. "appid=…&model=…&os=ANDROID&sn=…", with any empty
         * value dropped by getSign.
         */
        fun getUrlGet(context: Context): String {
            // sign加密
            var mapGet: HashMap<String, String> = HashMap()
            mapGet.put("appid", FConfig.appid)
            var model: String = FCommon.getMobileType()
            mapGet.put("model", model)
            mapGet.put("os", "ANDROID")
            var sn: String = FCommon.imeiString(context)
            mapGet.put("sn", sn)

            return getSign(mapGet)
        }

        fun getSignToString(context: Context, action: String): String {
            // sign加密
            var mapGet: HashMap<String, String> = HashMap()
            mapGet.put("appid", FConfig.appid)
            var model: String = FCommon.getMobileType()
            mapGet.put("model", model)
            mapGet.put("os", "ANDROID")
            var sn: String = FCommon.imeiString(context)
            mapGet.put("sn", sn)
            // The action joins the same four parameters and sorts first, so the signed text reads
            // "action=…&appid=…&model=…&os=ANDROID&sn=…&appkey=" followed by FConfig.KEY.
            mapGet.put("action", action)
            // The key is appended after sorting, so it always comes last in the text that
            // FCommon.md5 hashes.
            var sign: String = FCommon.md5(getSign(mapGet) + "&appkey=" + FConfig.KEY)
            return sign
        }

        //根据字母排序
        fun getSign(map: Map<String, String>): String {//参数们
            try {
                // Entries are copied into a list and sorted by key with String.compareTo, which
                // orders by char code, so uppercase keys sort before lowercase ones.
                val infoIds = ArrayList<Map.Entry<String, String>>(map.entries)
                // 排序
                infoIds.sortWith(Comparator { o1, o2 ->
                    (o1.key.compareTo(o2.key))
                })

                val sgin = StringBuilder()
                var value = ""
                for ((key, value1) in infoIds) {
                    if (key == null && key == "") {
                        continue
                    }

                    value = value1

                    // An entry with an empty value is left out entirely, key included.
                    if (value != "" && value != null) {
                        sgin.append(key + "=" + value + "&")
                    }
                }


                var strsgin = sgin.toString()
                // Drops the trailing "&". Example: {os=ANDROID, appid=7, model=""} sorts to appid,
                // model, os, skips model and gives "appid=7&os=ANDROID". With no non-empty value
                // the string is empty, substring(0, -1) throws, and the catch returns "".
                strsgin = strsgin.substring(0, strsgin.length - 1)

                return strsgin


            } catch (e: Exception) {
                return ""
            }


        }



        /**
         * 获取token
         */
        fun getToken(context: Context): String {
            // Returns "" when no token was saved or it can't be decrypted.
            var value = getData(FConfig.fileName_Token, context)
            return value
        }

        /**
         * 获取Mobile
         */
        fun getMobile(context: Context): String {
            // Works like getToken, for the file named by FConfig.fileName_Mobile.
            var value = getData(FConfig.fileName_Mobile, context)
            return value
        }



        // 验证是否登录
        fun isLogin(context: Context): Boolean {
            // A token counts as a login only with at least 32 characters; the "" from a missing
            // file gives false.
            if (getToken(context).length > 31) {
                return true
            } else {
                return false
            }
        }



        /**
         * 动态设置listview的高度

         * @param listView
         */
        fun setListViewHeightBasedOnChildren(listView: ListView) {
            // 获取listview的adapter
            val listAdapter = listView.adapter ?: return
            // The height becomes the sum of item heights plus one divider between each pair: three
            // 100 px items with 2 px dividers give 300 + 2 × 2 = 304.
            var totalHeight = 0
            // Each item is built fresh from the adapter with no recycled view and measured with
            // measure(0, 0), so it takes its natural height rather than one limited by the list's
            // width.
            for (i in 0..listAdapter.count - 1) {
                // 获取listview的每一个item
                val listItem = listAdapter.getView(i, null, listView)
                listItem.measure(0, 0)
                // 获取item的高度和
                totalHeight += listItem.measuredHeight
            }

            // 获取listview的布局参数
            val params = listView.layoutParams
            // 设置高度
            params.height = totalHeight + listView.dividerHeight * (listAdapter.count - 1)
            // 设置参数
            listView.layoutParams = params
            // 更新
            listView.invalidate()
        }

        /**
         * 动态设置gridview的高度

         * @param listView
         */
        fun setGridViewHeightBasedOnChildren(listView: GridView) {
            // 获取gridview的adapter
            val listAdapter = listView.adapter
            // Without an adapter the height is left unchanged.
            if (listAdapter == null) {
                return
            }

            // Row heights are summed with no vertical spacing added.
            var totalHeight = 0
            // One row holds numColumns items, so one item per row is measured; before the grid's
            // first layout numColumns is AUTO_FIT, and a measure settles the requested count.
            if (listView.numColumns <= 0) listView.measure(0, 0)
            // Only the first item of each row is measured and taken as the row's height. Stepping
            // by the column count, 7 items in 3 columns visit 0, 3 and 6, three rows.
            // coerceAtLeast(1) keeps the step positive, since a step of zero or less throws.
            for (i in 0..listAdapter.count - 1 step listView.numColumns.coerceAtLeast(1)) {
                // 获取gridview的每一个item
                val listItem = listAdapter.getView(i, null, listView)
                listItem.measure(0, 0)
                // 获取item的高度和
                totalHeight += listItem.measuredHeight
            }

            // 获取gridview的布局参数
            val params = listView.layoutParams
            // 设置高度
            params.height = totalHeight
            // 设置参数
            listView.layoutParams = params
        }


        /**
         *  @param  position 点击Imageview的位置
         *  @param imageUrls 传递一个String类型的顺序集合
         */
        fun imageBrower(position: Int, imageUrls: ArrayList<String>,context: Context) {
            // 启动图片浏览器
            val intent = Intent(context, ImagePagerActivity::class.java)
            // The cast picks the Serializable overload of putExtra; the viewer receives the list
            // under "image_urls" and the start index under "image_index".
            intent.putExtra("image_urls", imageUrls as Serializable)
            intent.putExtra("image_index", position)
            context.startActivity(intent)
        }

        /**
         * 时间戳转时间
         * */
        fun timeStamp2Date(time:Long,format:String?):String{
            // A null or empty format falls back to the pattern below.
            var format= format
                if(format==null||format.isEmpty()){
                    format="yyyy-MM-dd HH:mm:ss"
                }

            val sdf = SimpleDateFormat(format)

            // time is milliseconds since the epoch, as Date(Long) expects, and is formatted in the
            // default time zone.
            return sdf.format(Date(time))
        }

        /**
         * 分享
         * */
        fun share(context: Activity,uuid: String,module: String,title: String,miaoshu:String,deltype: Int = 0){
            // The app logo resource is used as the share thumbnail.
            var image = UMImage(context, R.mipmap.kuoyue_logo)//资源文件

            // The link base comes from the system property kuoyue.shareUrl, with a built-in
            // default. The saved token, uuid and module follow as query parameters, appended
            // without URL encoding.
            var web = UMWeb(System.getProperty("kuoyue.shareUrl", "https://app-gateway.example/gateway/user/share")+"?token="+FPublic.getToken(context)+"&uuid="+uuid+"&module="+module)
            web.setTitle(title)//标题
            web.setThumb(image)  //缩略图
            web.setDescription(miaoshu)//描述

            //显示自定义的分享面板
            var sa = ShareAction(context)
                    .setDisplayList(SHARE_MEDIA.QQ ,SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE )
                    .setShareboardclickCallback(ShareBoardAction(context, web, deltype, uuid))
                    .setCallback(ShareResultListener(deltype, context))

            // deltype 1 or 2 adds a delete button and 3 adds a report button; any other value,
            // including the default 0, shows only the four platforms. The same deltype is passed
            // to ShareBoardAction and ShareResultListener.
            if(deltype in 1..2){
                sa.addButton("删除","删除","del_icon","del_icon")//标题
            }
            if(deltype==3){
                sa.addButton("举报","举报","jubao_icon","jubao_icon")//标题
            }
            // open shows the panel, so the buttons and callbacks must all be set before this call.
            sa.open()

        }

        /**
         * A one-button notice: NoOpClickListener does nothing itself, and AlertDialog dismisses
         * the dialog when its button is clicked.
         */
        fun FshowDialog(context: Context,msg: String){
            AlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage(msg)
                    .setNegativeButton("确定", NoOpClickListener)
                    .show()
        }
        //外层视频评论
        fun videoPinglun(context: Context,edittext: EmojiEditText, uuid: String) {
            // Posts a comment request built from the context, video uuid and edit text; the
            // request object handles the response.
            Http.post(VideoPinglunRequest(context, uuid, edittext))
        }
        //外层视频点赞
        fun videoDianzan(context: Context, uuid: String,laud: String,xihuan_iv: ImageView, xihuanshu: TextView) {
            // Posts a like request with the video uuid; the icon and count views are handed to the
            // request.
            Http.post(VideoDianzanRequest(context, uuid, xihuan_iv, xihuanshu))
        }

    }
}
