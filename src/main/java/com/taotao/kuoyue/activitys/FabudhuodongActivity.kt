/*
 * Runs the publish-activity screen, which takes a cover image, up to 9 detail images, a start
 * time, an end time and a publish tap. The cover is picked by camera or gallery under request code
 * 1, cropped by UCrop to 4:3 at no more than 400x300, shown in hdfmt and uploaded. The detail
 * images come from the TakePhoto instance in takePhoto2, which compresses them; each picked batch
 * goes to showImg2, which adds it to the xiangqingtu grid and uploads it. photoUri carries the
 * camera target from selectPhoto to onActivityResult, and every result reaches takePhoto2 before
 * this class checks its own codes.
 */
package com.taotao.kuoyue.activitys

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.bumptech.glide.Glide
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
import com.jph.takephoto.permission.PermissionManager.TPermissionType
import com.jph.takephoto.permission.TakePhotoInvocationHandler
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.photoselect.PhotoAdapter
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.fabudhuodong_activity.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class FabudhuodongActivity: FBaseActivity() {
    /**
     * Built once, on first read of takePhoto2.
     */
    private var takePhotoInstance: TakePhoto? = null
    var imgType: Int = 0
    /**
     * Non-null only after the camera option, where it is the MediaStore row the camera writes
     * into; the gallery option resets it so onActivityResult reads the Intent data instead.
     */
    var photoUri: Uri? = null
    var photoString: String? = null
    var hdfmt_Url: String = ""
    var hdxq_Url: String = ""
    private var imgUrls2: ArrayList<String> = ArrayList()
    /**
     * Holds every detail image kept so far, across all picks; it feeds both the grid and the
     * preview list.
     */
    val selectMedia2 = ArrayList<TImage>()
    /**
     * Holds only the latest batch, so that showImg2 uploads each image once.
     */
    private val updateMedia2 = ArrayList<TImage>()
    var photoAdapter2 : PhotoAdapter? = null
        /**
         * Keeps the call that got TPermissionType.WAIT in the takePhoto2 permission check.
         */
        private var invokeParam2: InvokeParam? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.fabudhuodong_activity) //必须在这个之后，否则找不到控件
            initClick()
        }

        private fun initClick() {
            head_title.text = "发布活动"
            head_right.visibility = View.GONE
            head_left.setOnClickListener {
                finish()
            }
            // The detail images sit in a grid three columns wide.
            xiangqingtu.layoutManager = GridLayoutManager(this, 3)
            photoAdapter2 =
                    PhotoAdapter(
                        this,
                        FabudhuodongActivityDetailAddPicListener(this),
                        onPicClickListener2
                    )
            // Caps the grid at 9, the same limit onAddPicListener2 uses when it works out how many
            // more images to request.
            photoAdapter2!!.setSelectMax(9)
            xiangqingtu.adapter = photoAdapter2

            hdfmt.setOnClickListener {
                imgType = 0
                selectPhoto("请选择活动封面图")
            }
            startTime.setOnClickListener(StartTimeClickListener(this))
            endTime.setOnClickListener(FabudhuodongActivityEndTimeClick(this))
            fabu.setOnClickListener(FabudhuodongActivityPublishClick(this))
        }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passing the result on first lets TakePhoto handle its own request codes before this
        // method checks 1 and UCrop.REQUEST_CROP.
        takePhoto2.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 is shared by the camera and gallery intents in selectPhoto; a cancelled pick
        // crops nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // photoUri wins when set, because only the camera branch sets it, and the camera
            // returns no data Uri in that case.
            val photoUri = if (this.photoUri != null) {
                this.photoUri!!
            } else if (data!!.data != null) {
                // 是从相册选取图片
                data.data
            } else {
                // The let with return shows the dialog and leaves onActivityResult, so the else
                // branch yields no Uri.
                FshowDialog("图片选择失败").let{return}
            }
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // The DATA column gives the file path directly for plain MediaStore Uris; it is null
            // for document Uris, which the run block below handles.
            val actualimagecursor = managedQuery(photoUri, proj, null, null, null)
            val actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            actualimagecursor.moveToFirst()
            photoString = actualimagecursor.getString(actual_image_column_index) ?: run {
                if (!FPublic.isTypedDocument(this, photoUri)) return@run null
                val wholeID = DocumentsContract.getDocumentId(photoUri)
                // The document id has the form "type:id", so "image:42" gives "42". Other Uris, and
                // ids without a colon (downloads), give null above.
                val id = wholeID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                val column = arrayOf(MediaStore.Images.Media.DATA)
                val sel = MediaStore.Images.Media._ID + "=?"
                val cursor = this.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, arrayOf(id), null)
                val columnIndex = cursor.getColumnIndex(column[0])
                if (cursor.moveToFirst()) {
                    cursor.getString(columnIndex)
                } else null
            }
            // Both path lookups failed, so no crop is started.
            if (photoString == null) {
                FshowDialog("图片选择失败")
                return
            }
            Logger.d("选择图片:"+photoString)

            // Each crop writes to the same cache file, replacing the previous one.
            val contentUri = Uri.fromFile(File(cacheDir, "SampleCropImage.jpg"))
            // The 4:3 ratio is fixed, and a larger result is scaled down to at most 400x300; a
            // 1200x900 crop, for example, comes out at 400x300.
            UCrop.of(Uri.fromFile(File(photoString)),contentUri)
                .withAspectRatio(4f, 3f)
                .withMaxResultSize(400, 300)
                .start(this)
        }
        // This is a separate if, not an else, because this block handles the result of the crop
        // that the block above started.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val resultUri = UCrop.getOutput(data!!)
            Logger.d(resultUri)
            Glide.with(this).load("$resultUri").thumbnail(0.2f).into(hdfmt) //显示裁减后的图片
            // The local path of the cropped file is uploaded, not the original photo.
            val upload = resultUri!!.path!!
            sendImgToServer(upload)
        } else if (resultCode == UCrop.RESULT_ERROR) {
            val cropError = UCrop.getError(data!!)
        }
    }

    /**
     * Both choices use request code 1, so onActivityResult tells them apart by photoUri alone.
     */
    private fun selectPhoto(title: String) {
        val items = arrayOf<CharSequence>("拍照", "从相册选择")
        AlertDialog.Builder(this).setTitle(title).setItems(items
        ) { _, i ->
            if (items[i] == "拍照") {
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                val dateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                val date = Date()
                val photoName = dateFormat.format(date)
                val values = ContentValues()
                values.put(MediaStore.Images.Media.TITLE, photoName)
                // The insert creates an empty image row, and the camera writes its picture into
                // that row through EXTRA_OUTPUT.
                photoUri = this@FabudhuodongActivity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(intent, 1)
            } else {
                // Clearing the Uri keeps a stale camera Uri from winning over the gallery result.
                photoUri = null
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(intent, 1)
            }
        }.show()
    }

    /**
     * Both the cropped cover and each detail image go through this one upload path.
     */
    private fun sendImgToServer(localurl:String){
        Http.upload(FabudhuodongActivitySendImgToServerRequest(this,localurl))
    }

    private val onAddPicListener2 =
            PhotoAdapter.onAddPicListener { imgType = 1; configCompress(takePhoto2); takePhoto2.onPickMultiple(9 - selectMedia2.size) }
    private val onPicClickListener2 =
            object : PhotoAdapter.onPicClickListener {
                override fun onPicClick(view: View, position: Int) {
                    // The list is rebuilt from selectMedia2 on each tap, so position matches the
                    // grid order.
                    imageUrls2.clear()
                    for (media in selectMedia2) {
                        imageUrls2.add(media.compressPath)
                    }
                    FPublic.imageBrower(position, imageUrls2, this@FabudhuodongActivity)
                }
            }
    internal var imageUrls2: ArrayList<String> = ArrayList()

    /**
     * TakePhotoImpl is wrapped by TakePhotoInvocationHandler, so each call first passes the
     * permission check in invoke. Success and failure both hand the result images to showImg2.
     */
    val takePhoto2: TakePhoto
        get() {
            if (takePhotoInstance == null) {
                takePhotoInstance = TakePhotoInvocationHandler.of(object : InvokeListener {
                    override fun invoke(invokeParam: InvokeParam?): TPermissionType {
                        val type = PermissionManager.checkPermission(TContextWrap.of(this@FabudhuodongActivity), invokeParam!!.method)
                        if (TPermissionType.WAIT == type) {
                            invokeParam2 = invokeParam
                        }
                        return type
                    }
                }).bind(TakePhotoImpl(this, object : TakePhoto.TakeResultListener {
                    override fun takeSuccess(result: TResult?) {
                        val images = result!!.images
                        showImg2(images)
                    }
                    override fun takeCancel() {
                    }

                    override fun takeFail(result: TResult?, msg: String?) {
                        val images = result!!.images
                        showImg2(images)
                    }
                })) as TakePhoto
            }
            return takePhotoInstance as TakePhoto
        }
    internal fun configTakePhotoOption(takePhoto: TakePhoto) {
        val builder = TakePhotoOptions.Builder()
        builder.setWithOwnGallery(true)
        builder.setCorrectImage(true)
        takePhoto.setTakePhotoOptions(builder.create())
    }
    internal fun configCompress(takePhoto: TakePhoto) {
        // Compressed files are capped at 100 * 1024 bytes and 800 pixels, and enableReserveRaw
        // keeps the original file too.
        val config = CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).enableReserveRaw(true).create() //最大像素 800
        takePhoto.onEnableCompress(config, false)
    }
    private fun showImg2(images: ArrayList<TImage>) {
        updateMedia2.clear()
        Logger.d("选择成功返回:")
        for (i in images.indices) {
            // Images without a compressPath are dropped, so they are neither shown in the grid nor
            // uploaded.
            if (images[i].compressPath != null) {
                selectMedia2.add(images[i])
                updateMedia2.add(images[i])
                Logger.d("选择:" + images[i].originalPath)
            }
        }
        selectMedia2?.let {
            photoAdapter2!!.setList(selectMedia2)
            photoAdapter2!!.notifyDataSetChanged()
        }
        imgUrls2.clear()
        // Only the newest batch is sent, each from its originalPath: with 3 images already shown,
        // picking 2 more uploads just those 2.
        for (image in updateMedia2) {
            val upload = image.originalPath
            sendImgToServer(upload)
        }
    }
}
