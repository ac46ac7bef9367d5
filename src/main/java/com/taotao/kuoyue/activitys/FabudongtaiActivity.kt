/*
 * Lets the user write a post with text, up to nine photos, or one video, and publish it. Photos
 * are picked through TakePhoto with compression. Each picked batch is shown in the grid and
 * uploaded at once, and each returned server URL is added to imgUrls while the uploading counter
 * tracks requests in flight. A video comes from the system content picker and is checked for size
 * and length before a frame is shown as its preview. The header's right button chooses the post
 * type: a video is uploaded first and fabu runs from that upload's success, while text and photo
 * posts call fabu directly.
 */
package com.taotao.kuoyue.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.fangtao.ftlibrary.activity.FBaseActivity
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.app.TakePhotoImpl
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.InvokeParam
import com.jph.takephoto.model.TContextWrap
import com.jph.takephoto.model.TImage
import com.jph.takephoto.model.TResult
import com.jph.takephoto.model.TakePhotoOptions
import com.jph.takephoto.permission.InvokeListener
import com.jph.takephoto.permission.PermissionManager
import com.jph.takephoto.permission.TakePhotoInvocationHandler
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.photoselect.ImagePagerActivity
import com.taotao.kuoyue.photoselect.PhotoAdapter

import crossoverone.statuslib.StatusUtil

import java.io.File
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Implements TakeResultListener so TakePhoto reports picks to takeSuccess and takeFail, and
 * InvokeListener so its permission checks come back through invoke.
 */
class FabudongtaiActivity : FBaseActivity(), TakePhoto.TakeResultListener, InvokeListener{

    /**
     * Built lazily by the takePhoto getter and reused, so the same instance sees every pick,
     * activity result and saved state.
     */
    private var takePhotoCache: TakePhoto? = null

    /**
     * Set by invoke only when the permission check answers WAIT, then handed back to
     * PermissionManager in onRequestPermissionsResult so the pending call can resume.
     */
    private var invokeParam: InvokeParam? = null

    val takePhoto: TakePhoto
        get() {
            if (takePhotoCache == null) {
                // The TakePhotoImpl is bound through TakePhotoInvocationHandler with this
                // activity, so the wrapped instance is the one the rest of the class talks to.
                takePhotoCache = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
            }
            return takePhotoCache!!
        }



    private var photoAdapter: PhotoAdapter? = null

    lateinit var recShow: RecyclerView

    private val onPicClickListener = object : PhotoAdapter.onPicClickListener {
        override fun onPicClick(view: View, position: Int) {
            // imageUrls is rebuilt from the compressPath of every entry in selectMedia, which is
            // also the adapter's list, so the clicked position indexes the same image in the
            // pager.
            imageUrls.clear()
            for (local in selectMedia){
                val path = local!!.compressPath
                imageUrls.add(path)
            }
            imageBrower(position, imageUrls)
        }
    }
    private val onAddPicListener = object : PhotoAdapter.onAddPicListener {
        override fun onAddPicClick() {
            //去选相片
            val photo = takePhoto
            // Options and compression are applied again before each pick, on the shared TakePhoto
            // instance.
            configTakePhotoOption(photo)
            configCompress(photo)
            // The limit is the space left out of nine. For example, with 7 already selected at
            // most 2 more can be picked, and with 9 selected the toast is shown instead.
            val limit = 9 - selectMedia.size
            if (limit > 0) {
                photo.onPickMultiple(limit)
            } else {
                Toast.makeText(this@FabudongtaiActivity, "最多只能发9张图", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fabudongtai_activity)
        try {
            // 发布视屏时隐藏图片和表情入口
            if (intent.getStringExtra("type") == "1") {
                fabutype = 1
                findViewById<LinearLayout>(R.id.tupian).visibility = View.GONE
                findViewById<LinearLayout>(R.id.biaoqing).visibility = View.GONE
            }
        } catch (e: Exception) {
        }
        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        // Runs after setContentView because it looks up views, and after the intent check because
        // it reads fabutype for the title.
        initClick()
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.head_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.head_title).text = "发布动态"
        findViewById<ImageView>(R.id.head_right).setImageResource(R.mipmap.fabiao)
        findViewById<ImageView>(R.id.head_right).setOnClickListener {
            // Images still uploading hold the post back, so none of them is left out.
            if (uploading > 0) {
                FshowDialog("图片上传中,请稍后")
                return@setOnClickListener
            }
            // With no uploaded image URL and no chosen video, the text box must not be empty.
            if (imgUrls.size == 0 && videoUrl == "") {
                if (findViewById<EditText>(R.id.neirong).text.isEmpty()) {
                    FshowDialog("请输入要发布的内容")
                    return@setOnClickListener
                }
            }
            // For example, two finished image uploads and no video give type 2, any chosen video
            // gives type 3, and text alone stays type 1.
            type = 1
            // imgUrls holds server URLs that uploads add when they finish; the check above waits
            // for them all.
            if (imgUrls.size > 0 && videoUrl.isEmpty()) {
                type = 2
            } else if (videoUrl != "") {
                type = 3
                // 视屏先上传，上传成功后再发布
                sendVideoToServer(videoUrl)
                return@setOnClickListener
            }
            fabu()
        }
        // Shows the address held in MyApp at the time the screen is built.
        findViewById<TextView>(R.id.address_tv).text = MyApp.address
        if (fabutype == 1) {
            findViewById<TextView>(R.id.head_title).text = "发布视屏"
        }
        recShow = findViewById(R.id.recycleview_show)
        recShow.layoutManager = GridLayoutManager(this, 3)
        photoAdapter = PhotoAdapter(this, onAddPicListener, onPicClickListener)
        // Matches the nine-image limit enforced in onAddPicClick.
        photoAdapter!!.setSelectMax(9)
        recShow.adapter = photoAdapter
        findViewById<LinearLayout>(R.id.dongtai).setOnClickListener {
            findViewById<RecyclerView>(R.id.recycleview_show).visibility = View.GONE
            findViewById<ImageView>(R.id.videotupian).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.tupian).setOnClickListener {
            findViewById<RecyclerView>(R.id.recycleview_show).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.videotupian).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.shiping).setOnClickListener {
            //去选视屏
            findViewById<RecyclerView>(R.id.recycleview_show).visibility = View.GONE
            findViewById<ImageView>(R.id.videotupian).visibility = View.VISIBLE
            val intent = Intent()
            intent.type = "video/*"
            intent.action = Intent.ACTION_GET_CONTENT
            // Request code 1 is handled in onActivityResult, where the path is resolved and
            // checked.
            startActivityForResult(intent, 1)
        }
        findViewById<LinearLayout>(R.id.biaoqing).setOnClickListener {
            findViewById<RecyclerView>(R.id.recycleview_show).visibility = View.GONE
            findViewById<ImageView>(R.id.videotupian).visibility = View.GONE
        }
    }

    /**
     * Create a file Uri for saving an image or video
     */
    private fun getOutputMediaFileUri(type: Int): Uri {
        // Wraps the File from getOutputMediaFile with the type passed through unchanged.
        return Uri.fromFile(getOutputMediaFile(type))
    }

    /**
     * Create a File for saving an image or video
     */
    private fun getOutputMediaFile(type: Int): File? {
        // Files go under a "MyCameraApp" folder in the public Pictures directory, which is created
        // on first use. It returns null if that folder cannot be created.
        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp")

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Logger.d("MyCameraApp", "failed to create directory")
                return null
            }
        }

        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        var mediaFile: File? = null
        // Only type 3 produces a file, named "video_" plus a timestamp to the second plus ".mp4".
        if (type == 3) {
            mediaFile = File(mediaStorageDir.path + File.separator +
                    "video_" + timeStamp + ".mp4")
            //确保目录存在
            val tempF = File(mediaStorageDir.path + File.separator)
            if (!tempF.exists()) {
                tempF.mkdirs()
            }
        }
        return mediaFile!!
    }

    private fun imageBrower(position: Int, imageUrls: ArrayList<String>) {
        // ImagePagerActivity receives the full path list and the index to open at.
        val intent = Intent(this@FabudongtaiActivity, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", imageUrls)
        intent.putExtra("image_index", position)
        startActivity(intent)
    }


    /**
     * Every image kept across all batches, which is the list the grid shows.
     */
    private val selectMedia = ArrayList<TImage>()
    /**
     * Only the latest batch, so each image is uploaded once.
     */
    private val updateMedia = ArrayList<TImage>()
    internal var imageUrls = ArrayList<String>() //预览用的图片路径
    private var type: Int = 0//1文字，2相片，3小视屏
    var fabutype: Int = 0
    private var gongkai: Int = 0
    private var imgUrls = ArrayList<String>()
    private var videoUrl = ""
    private var sendvideoUrl = ""
    /**
     * Number of image uploads in flight. Publishing is refused while it is above zero.
     */
    private var uploading = 0

    private fun configTakePhotoOption(takePhoto: TakePhoto) {
        val builder = TakePhotoOptions.Builder()
        builder.setWithOwnGallery(true)
        builder.setCorrectImage(true)
        takePhoto.setTakePhotoOptions(builder.create())
    }

    private fun configCompress(takePhoto: TakePhoto) {
        // 100*1024 = 102400 is passed as the maximum size and 800 as the maximum pixel size.
        // Reserving the raw file keeps originalPath on disk, which is the path showImg uploads.
        val maxSize = 100*1024
        val width = 800
        val showProgressBar = false
        val enableRawFile = true
        val config: CompressConfig
        val builder = CompressConfig.Builder()

        config = builder
                .setMaxSize(maxSize)
                .setMaxPixel(width )
                .enableReserveRaw(enableRawFile)
                .create()
        takePhoto.onEnableCompress(config, showProgressBar)
    }

    /**
     * Images without a compressPath are skipped. For example, in a batch of three where one lacks
     * it, two are added to the grid and two uploads start.
     */
    private fun showImg(images: ArrayList<TImage>) {
        updateMedia.clear()
        for (i in images.indices) {
            if (images[i].getCompressPath() != null) {
                selectMedia.add(images[i])
                updateMedia.add(images[i])
            }
        }
        // selectMedia is a non-null val, so the grid is refreshed after every batch.
        if (selectMedia != null) {
            photoAdapter!!.setList(selectMedia)
            photoAdapter!!.notifyDataSetChanged()
        }
        // imgUrls keeps the URLs of earlier batches. Each upload appends its URL on success, so the
        // order follows completion, not selection.
        for (i in updateMedia) {
            val localUrl = i.originalPath
            sendImgToServer(localUrl)
        }
    }

    override fun takeSuccess(result: TResult?) {
        // Success and failure both pass the result's images to showImg, which filters them by
        // compressPath.
        showImg(result!!.images)
    }

    override fun takeFail(result: TResult?, msg: String?) {
        showImg(result!!.images)
    }

    override fun takeCancel() {

    }

    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        // Checks the permission for the method TakePhoto is about to run. The type is returned to
        // TakePhoto either way.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded first so TakePhoto can finish its own pick requests before this class checks
        // its own request codes.
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 2 with RESULT_OK, the DATA column of the returned Uri becomes videoUrl,
        // and a micro thumbnail of that file becomes the preview.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            val uri = data!!.data
            val cursor = contentResolver.query(uri, null, null, null, null)
            if (cursor != null && cursor.moveToNext()) {
                val fileId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                val fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                videoUrl = fileName
                Logger.d(fileName)

                val thumbnail = ThumbnailUtils.createVideoThumbnail(fileName, MediaStore.Images.Thumbnails.MICRO_KIND)
                val iv_video = findViewById<ImageView>(R.id.videotupian)
                iv_video.setImageBitmap(thumbnail)

                cursor.close()

                val file = File(fileName)
                if (file.exists() && file.isFile) {
                    Logger.d(file.length())
                } else {
                    Logger.d("file doesn't exist or is not a file")
                }
            }
        }

        when (requestCode) {
            // RESULT_CANCELED: the picker was closed without a choice.
            1 -> if (resultCode == Activity.RESULT_CANCELED) {
                FshowDialog("视屏选择失败")
                return
            } else {
                if (data!!.getData() != null) {
                    val uri: Uri = data!!.getData()!!
                    val projection = arrayOf(MediaStore.Images.Media.DATA)
                    // Asks the Uri for its DATA path. A null path on a document Uri leads to the
                    // media-store lookup by id below.
                    val cursor = managedQuery(uri, projection, null, null, null)
                    val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    cursor.moveToFirst()
                    var videoPath = cursor.getString(column_index)
                    if (videoPath == null && FPublic.isTypedDocument(this, uri)){
                        // 文档类 Uri 需通过文档 id 再查一次媒体库
                        val wholeID: String = DocumentsContract.getDocumentId(uri)

                        // A document id has the form "type:id", so "video:42" splits into
                        // ["video", "42"] and index 1 gives "42". Other Uris, and ids without a
                        // colon (downloads), are left to the failure dialog below.
                        val videoId: String = wholeID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                        val column = arrayOf(MediaStore.Video.Media.DATA)
                        val sel = MediaStore.Video.Media._ID + "=?"
                        val cursor2 = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, column,
                                sel, arrayOf(videoId), null)
                        val columnIndex = cursor2.getColumnIndex(column[0])
                        if (cursor2.moveToFirst()) {
                            videoPath = cursor2.getString(columnIndex)
                            val mp = MediaPlayer()
                            // The file is prepared only to read its length. duration is in
                            // milliseconds, so dividing by 1000 gives seconds.
                            mp.setDataSource(videoPath)
                            mp.prepare()
                            val duration = mp.duration/1000// 获取该文件的时长

                            val file = File(videoPath)
                            if (file.exists() && file.isFile) {
                                // Files longer than 52480000 bytes are rejected before the
                                // duration check, and videoUrl is not changed.
                                if (file.length() > 52480000){
                                    FshowDialog("视屏过大,请重新选择!!")
                                    return
                                }else{
                                    Logger.d((file.length()/1024/1024).toString() + "MB")
                                }
                            } else {
                                Logger.d("file doesn't exist or is not a file")
                            }
                            Logger.d("视屏时长:" + duration)
                            // For example, 605000 ms gives 605 seconds, which is over 600, so the
                            // choice is refused.
                            if (duration > 10 * 60){
                                FshowDialog("视屏时长不能超过10分钟!!")
                                return
                            }
                            videoUrl = videoPath
                        }
                    }
                    // Neither lookup found a path, so there is nothing to preview or post.
                    if (videoPath == null) {
                        FshowDialog("视屏选择失败")
                        return
                    }
                    val media = MediaMetadataRetriever()
                    // The retriever reads a frame from the chosen file to use as the preview image
                    // in place of the grid.
                    media.setDataSource(videoPath)
                    val frame = media.getFrameAtTime()
                    val iv_video = findViewById<ImageView>(R.id.videotupian)
                    iv_video.setImageBitmap(frame)
                    Logger.d("视屏:" + videoPath)
                    videoUrl = videoPath
                } else {
                    FshowDialog("视屏选择失败")
                }
                return
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // TakePhoto saves its pending state before the activity's own state is saved.
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Converts the grant results and lets PermissionManager resume or abandon the stored
        // invokeParam.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    //发帖上传图片到服务器
    private fun sendImgToServer(localurl: String) {
        // Multipart upload of the local file under "file", with the token in the query string. A
        // response code of 0 adds the URL parsed by FJson.upfile to imgUrls, and any other code
        // shows errmsg.
        Http.upload {
            url = FConfig.baseUrl + "user/upload?token=" + FPublic.getToken(this@FabudongtaiActivity)

            params {
                "portrait" - "portrait"
            }

            files { "file" - localurl }

            onSuccess {
                val str = String(it, Charset.defaultCharset())
                val json = FJson.jpublic(str)
                if (json.code == 0) imgUrls.add(FJson.upfile(str)) else FshowDialog(json.errmsg)
            }

            // onStart and onFinish bracket every upload, so the counter returns to zero once all
            // of them have ended.
            onStart { uploading++ }
            onFinish { uploading-- }

            onFail {
                FshowToast("请检查网络")
            }
        }

    }

    //发帖上传视屏到服务器
    private fun sendVideoToServer(localurl: String) {
        // Same upload endpoint as images, but this one chains straight into publishing.
        Http.upload {
            url = FConfig.baseUrl + "user/upload?token=" + FPublic.getToken(this@FabudongtaiActivity)

            params {
                "portrait" - "portrait"
            }

            files { "file" - localurl }

            onSuccess {
                val str = String(it, Charset.defaultCharset())
                val json = FJson.jpublic(str)
                if (json.code != 0) {
                    FshowDialog(json.errmsg)
                    return@onSuccess
                }
                // A null URL from the parser becomes empty, which stops the publish below.
                sendvideoUrl = FJson.upfile(str)
                        ?: ""
                if (sendvideoUrl.isNotEmpty()) {
                    imgUrls.add(sendvideoUrl)
                }

                // Publishing starts once the video URL is there, whatever imgUrls held before.
                if (sendvideoUrl.isNotEmpty()) {
                    fabu()
                }
            }

            onFail {
                FshowToast("请检查网络")
            }
        }

    }

    /**
     * Builds imgurl from the type. Type 2 joins imgUrls with commas, for example ["a","b"] gives
     * "a,b," and then "a,b". Type 3 uses the uploaded video URL, and type 1 sends an empty string.
     */
    private fun fabu() {
        var imgurl = ""
        if (type == 2) {
            for (img in imgUrls) {
                imgurl += img + ","
            }
            imgurl = imgurl.dropLast(1)
        }
        if (type == 3) {
            imgurl = sendvideoUrl
        }
        Http.post {
            url = FConfig.baseUrl + "lbs/fabu?token=" + FPublic.getToken(this@FabudongtaiActivity)

            params {
                "type" - type.toString()
                "imgurl" - imgurl

                // The text is read when the request is built, so edits made during a video upload
                // are included.
                val content = findViewById<EditText>(R.id.neirong).text.toString()
                if (content.isEmpty()) {
                    "content" - "暂无"
                } else {
                    "content" - content
                }

                "publicstate" - gongkai.toString()
            }

            onSuccess {
                val json = FJson.jpublic(String(it, Charset.defaultCharset()))
                if (json.code != 0) {
                    FshowDialog(json.errmsg)
                    return@onSuccess
                }
                FshowToast("发布成功")
                val t = Intent(this@FabudongtaiActivity, HomeActivity::class.java)
                // After a successful publish, HomeActivity is opened with status 3 and this screen
                // closes.
                t.putExtra("status", 3)
                startActivity(t)
                finish()
            }

            onFail {
                FshowToast("请检查网络")
            }
        }
    }

}
