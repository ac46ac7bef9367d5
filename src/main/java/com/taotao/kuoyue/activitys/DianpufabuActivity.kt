/*
 * Runs a form for publishing a shop, with six toggle buttons, start and end time fields, four
 * single-image slots and two image grids of up to nine pictures each. fabu posts the form. For a
 * single-image slot, a click sets imgType and calls selectPhoto, which opens the camera or gallery
 * with request code 1. onActivityResult then turns the returned URI into a file path, shows a
 * Glide preview and uploads the file through sendImgToServer. Grid results are routed through two
 * lazily built TakePhoto instances into showImg and showImg2. imgType is the shared state that
 * tells onActivityResult where a result belongs, so it must be set before each picker starts.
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
import com.jph.takephoto.permission.TakePhotoInvocationHandler
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.photoselect.ImagePagerActivity
import com.taotao.kuoyue.photoselect.PhotoAdapter

import crossoverone.statuslib.StatusUtil

import kotlinx.android.synthetic.main.dianpufabu_activity.*

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as both the TakePhoto result listener and the permission InvokeListener for the first
 * TakePhoto instance. The second instance gets its own anonymous listeners in getTakePhoto2.
 */
class DianpufabuActivity : FBaseActivity(), TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Holds the pending TakePhoto call when invoke reports WAIT, so onRequestPermissionsResult can
     * pass it back to PermissionManager.
     */
    private var invokeParam: InvokeParam? = null
    private var invokeParam2: InvokeParam? = null
    /**
     * Toggle flags, where true means selected; fabu reads them. isMftc and isSfxx start
     * unselected, while the four set further down start selected.
     */
    var isMftc: Boolean = false
    var isSfxx: Boolean = false
    var photoAdapter: PhotoAdapter? = null
    var photoAdapter2: PhotoAdapter? = null
    var photoUri: Uri? = null
    private var takePhoto: TakePhoto? = null
    private var takePhoto2: TakePhoto? = null
    var isSkzf: Boolean = true
    var isMfwifi: Boolean = true
    var isJzxy: Boolean = true
    var isTgbj: Boolean = true

    /**
     * Codes stored in imgType, 0 to 5. imgType starts at 0, which equals SJFMT, so a result that
     * arrives before any slot is clicked is treated as the cover image.
     */
    var SJFMT: Int = 0
    var SJLBT: Int = 1
    var SJXQT: Int = 2
    var YYZZ: Int = 3
    var SFZA: Int = 4
    var SFZB: Int = 5
    var imgType: Int = 0

    var SJFMT_Url: String = ""
    var SJLBT_Url: String = ""
    var SJXQT_Url: String = ""
    var YYZZ_Url: String = ""
    var SFZA_Url: String = ""
    var SFZB_Url: String = ""

    // 商家轮播图
    private var imgUrls = ArrayList<String>()
    /**
     * Every accepted image from the carousel grid across all picks, in order. The adapter displays
     * this list and the picture viewer reads it.
     */
    val selectMedia = ArrayList<TImage>()
    /**
     * Only the images from the latest carousel pick; showImg clears it first, so each image is
     * uploaded once.
     */
    private val updateMedia = ArrayList<TImage>()

    // 商家详情轮播图
    internal var imageUrls = ArrayList<String>()
    private var imgUrls2 = ArrayList<String>()
    val selectMedia2 = ArrayList<TImage>()
    private val updateMedia2 = ArrayList<TImage>()
    internal var imageUrls2 = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dianpufabu_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        initClick()
    }

    private fun initClick() {
        head_right.visibility = View.GONE
        head_title.setOnClickListener(View.OnClickListener {
            finish()
        })
        head_title.text = "店铺发布"

        //  轮播图 点击事件
        shangjialunbotu.layoutManager = GridLayoutManager(this, 3)
        // onPicClickListener is a property declared further down. Property initialisers run while
        // the activity is constructed, before onCreate calls initClick, so it is already set here.
        photoAdapter = PhotoAdapter(this, DianpufabuActivityCarouselAddPicListener(this), onPicClickListener)
        // Caps the grid at nine pictures, shown three per row by the GridLayoutManager above.
        photoAdapter!!.setSelectMax(9)
        shangjialunbotu.adapter = photoAdapter

        //  商家详情图 点击事件
        shangjiaxiangqingtu.layoutManager = GridLayoutManager(this, 3)
        photoAdapter2 = PhotoAdapter(this, DianpufabuActivityDetailAddPicListener(this), onPicClickListener2)
        photoAdapter2!!.setSelectMax(9)
        shangjiaxiangqingtu.adapter = photoAdapter2

        // The publish click is handled by a separate class that gets this activity.
        lijifabu.setOnClickListener(DianpufabuActivityPublishClick(this))

        // Each toggle flips its flag and restyles the button. Selected uses redbiankuang_a with
        // #fd4060 and unselected uses redbiankuang with #cccccc, so the look always matches the
        // flag fabu reads. The five handlers below follow the same pattern.
        skzf.setOnClickListener(View.OnClickListener {
            if (isSkzf) {
                isSkzf = false
                skzf.setBackgroundResource(R.drawable.redbiankuang)
                skzf.setTextColor(Color.parseColor("#cccccc"))
            } else {
                isSkzf = true
                skzf.setBackgroundResource(R.drawable.redbiankuang_a)
                skzf.setTextColor(Color.parseColor("#fd4060"))
            }
        })

        mfwifi.setOnClickListener(View.OnClickListener {
            if (isMfwifi) {
                isMfwifi = false
                mfwifi.setBackgroundResource(R.drawable.redbiankuang)
                mfwifi.setTextColor(Color.parseColor("#cccccc"))
            } else {
                isMfwifi = true
                mfwifi.setBackgroundResource(R.drawable.redbiankuang_a)
                mfwifi.setTextColor(Color.parseColor("#fd4060"))
            }
        })

        mftc.setOnClickListener(View.OnClickListener {
            if (isMftc) {
                isMftc = false
                mftc.setBackgroundResource(R.drawable.redbiankuang)
                mftc.setTextColor(Color.parseColor("#cccccc"))
            } else {
                isMftc = true
                mftc.setBackgroundResource(R.drawable.redbiankuang_a)
                mftc.setTextColor(Color.parseColor("#fd4060"))
            }
        })

        jzxy.setOnClickListener(View.OnClickListener {
            if (isJzxy) {
                isJzxy = false
                jzxy.setBackgroundResource(R.drawable.redbiankuang)
                jzxy.setTextColor(Color.parseColor("#cccccc"))
            } else {
                isJzxy = true
                jzxy.setBackgroundResource(R.drawable.redbiankuang_a)
                jzxy.setTextColor(Color.parseColor("#fd4060"))
            }
        })

        tgbj.setOnClickListener(View.OnClickListener {
            if (isTgbj) {
                isTgbj = false
                tgbj.setBackgroundResource(R.drawable.redbiankuang)
                tgbj.setTextColor(Color.parseColor("#cccccc"))
            } else {
                isTgbj = true
                tgbj.setBackgroundResource(R.drawable.redbiankuang_a)
                tgbj.setTextColor(Color.parseColor("#fd4060"))
            }
        })

        sfxx.setOnClickListener(View.OnClickListener {
            if (isSfxx) {
                isSfxx = false
                sfxx.setBackgroundResource(R.drawable.redbiankuang)
                sfxx.setTextColor(Color.parseColor("#cccccc"))
            } else {
                isSfxx = true
                sfxx.setBackgroundResource(R.drawable.redbiankuang_a)
                sfxx.setTextColor(Color.parseColor("#fd4060"))
            }
        })

        startTime.setOnClickListener(DianpufabuActivityStartTimeClick(this))
        endTime.setOnClickListener(DianpufabuActivityEndTimeClick(this))

        // 商家封面图
        shangjiafengmiantu.setOnClickListener(View.OnClickListener {
            // imgType must be set before the picker starts, because onActivityResult uses it to
            // pick the ImageView for the preview.
            imgType = SJFMT
            selectPhoto("请选择商家封面图")
        })

        //营业执照
        yingyezhizhao.setOnClickListener(View.OnClickListener {
            imgType = YYZZ
            selectPhoto("请选择营业执照")
        })

        //身份证A
        shengfenzhengA.setOnClickListener(View.OnClickListener {
            imgType = SFZA
            selectPhoto("请选择身份证")
        })

        //身份证B
        shengfenzhengB.setOnClickListener(View.OnClickListener {
            imgType = SFZB
            selectPhoto("请选择身份证")
        })
    }

    /**
     * Called with lat, lng and sheng, but passes them on in the order sheng, lng, lat.
     */
    fun fabu(lat: String, lng: String, sheng: String){

        // Reads the time fields' current text as set through the start and end time click
        // handlers.
        val startTime1 = startTime.text as String
        val endTime1 = endTime.text as String

        // Builds a comma-terminated list of the selected amenities. With the default flags the
        // result is "刷卡支付,免费WiFi,禁止吸烟,提供包间," and with none selected it is an empty string.
        var sbTC = ""
        if (isSkzf) {
            sbTC = sbTC + "刷卡支付,"
        }
        if (isMfwifi) {
            sbTC = sbTC + "免费WiFi,"
        }
        if (isMftc) {
            sbTC = sbTC + "免费停车,"
        }
        if (isJzxy) {
            sbTC = sbTC + "禁止吸烟,"
        }
        if (isTgbj) {
            sbTC = sbTC + "提供包间,"
        }
        if (isSfxx) {
            sbTC = sbTC + "沙发休闲,"
        }


        Http.post(DianpufabuActivityFabuRequest(this, startTime1, endTime1, sheng,lng, lat, sbTC))

    }

    //返回Take对象(可以拍照裁剪)
    fun getTakePhoto(): TakePhoto {
        // Created lazily and then reused. The proxy from TakePhotoInvocationHandler calls invoke
        // for a permission check before each TakePhoto method runs.
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto as TakePhoto
    }

    //返回Take对象(可以拍照裁剪)
    fun getTakePhoto2(): TakePhoto {
        if (takePhoto2 == null) {
            // A separate instance for the detail grid, with its own listeners. A WAIT result is
            // stored in invokeParam2, not invokeParam, and results go to showImg2 instead of
            // showImg.
            takePhoto2 = TakePhotoInvocationHandler.of(object : InvokeListener {
                override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
                    val type = PermissionManager.checkPermission(TContextWrap.of(this@DianpufabuActivity), invokeParam!!.method)
                    if (PermissionManager.TPermissionType.WAIT == type) {
                        invokeParam2 = invokeParam
                    }
                    return type
                }
            }).bind(TakePhotoImpl(this, object : TakePhoto.TakeResultListener {
                override fun takeSuccess(result: TResult?) {
                    showImg2(result!!.images)
                }

                override fun takeCancel() {
                }

                // A failed take still passes its images to showImg2. Entries with no compress path
                // are dropped there.
                override fun takeFail(result: TResult?, msg: String?) {
                    showImg2(result!!.images)
                }
            })) as TakePhoto
        }
        return takePhoto2 as TakePhoto
    }

    /**
     * 配置TakePhoto信息
     * @param takePhoto
     */
    fun configTakePhotoOption(takePhoto: TakePhoto) {
        // Uses TakePhoto's own gallery and turns on image rotation correction for instances this
        // method is applied to.
        var builder = TakePhotoOptions.Builder()
        builder.setWithOwnGallery(true)
        builder.setCorrectImage(true)
        takePhoto.setTakePhotoOptions(builder.create())
    }

    /**
     * 配置压缩信息
     * @param takePhoto
     */
    fun configCompress(takePhoto: TakePhoto) {
        // Compresses to at most 100 * 1024 = 102400 bytes and 800 pixels on the longer limit.
        // enableReserveRaw(true) keeps the uncompressed original, which showImg later uploads.
        val config = CompressConfig.Builder()
            .setMaxSize(100 * 1024)//压缩最大体积
            .setMaxPixel(800)      //压缩最大像素(与其他属性必须同时存在)
            .enableReserveRaw(true)
            .create()
        takePhoto.onEnableCompress(config, false)
    }

    /**
     * 点击轮播图查看大图
     */
    private fun imageBrower(position: Int, urls2: ArrayList<String>) {
        // ImagePagerActivity reads the list from "image_urls" and the start position from
        // "image_index". ArrayList is Serializable, so the cast only picks the matching putExtra
        // overload.
        val intent = Intent(this, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls2 as Serializable)
        intent.putExtra("image_index", position)
        startActivity(intent)
    }

    //商家轮播图 点击事件
    private val onAddPicListener = PhotoAdapter.onAddPicListener {
        // Marks the result as carousel so onActivityResult passes it to getTakePhoto().
        imgType = SJLBT
        var items = arrayOf<String>("拍照", "从相册选择")
        AlertDialog.Builder(this)// 创建对话框构建器
            .setTitle("请添加轮播图")
            .setItems(items) { dialogInterface, i ->
                if (items[i].equals("拍照")) {
                    // For the camera, inserts an empty MediaStore row titled with a
                    // yyyy_MM_dd_HH_mm_ss timestamp and asks the camera to write into that row's
                    // URI. The URI is kept in photoUri because ACTION_IMAGE_CAPTURE with
                    // EXTRA_OUTPUT need not return data.
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                    val date = sdf.format(Date())
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.TITLE, date)
                    photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(intent, 1)
                } else if (items[i].equals("从相册选择")) {
                    // Clearing photoUri makes onActivityResult read the gallery URI from the
                    // returned Intent and not reuse a previous camera row.
                    photoUri = null
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_GET_CONTENT
                    startActivityForResult(intent, 1)
                }
            }
            .show()
    }

    // 商家轮播图图片 点击事件
    private val onPicClickListener = PhotoAdapter.onPicClickListener { view, position ->

        imageUrls.clear()
        // Rebuilt on every click from all accepted images so the viewer's positions match the
        // grid. It uses compressed paths.
        for (media in selectMedia) {
            imageUrls.add(media.getCompressPath())
        }
        imageBrower(position, imageUrls)
    }


    //商家详情图 点击事件
    private val onAddPicListener2 = PhotoAdapter.onAddPicListener {
        // Marks the result as a detail image so onActivityResult passes it to getTakePhoto2(). The
        // dialog title is the same one the carousel uses.
        imgType = SJXQT
        var items = arrayOf<String>("拍照", "从相册选择")
        AlertDialog.Builder(this)// 创建对话框构建器
            .setTitle("请添加轮播图")
            .setItems(items) { dialogInterface, i ->
                if (items[i].equals("拍照")) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                    val date = sdf.format(Date())
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.TITLE, date)
                    photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(intent, 1)
                } else if (items[i].equals("从相册选择")) {
                    photoUri = null
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_GET_CONTENT
                    startActivityForResult(intent, 1)
                }
            }
            .show()
    }

    // 商家详情图图片 点击事件
    private val onPicClickListener2 = PhotoAdapter.onPicClickListener { view, position ->
        imageUrls2.clear()
        for (media in selectMedia2) {
            imageUrls2.add(media.getCompressPath())
        }
        imageBrower(position, imageUrls2)
    }

    /**
     * Shared camera/gallery chooser for the four single-image slots. The caller sets imgType
     * first. Both choices use request code 1, which onActivityResult checks.
     */
    private fun selectPhoto(title: String) {
        var items = arrayOf<String>("拍照", "从相册选择")
        AlertDialog.Builder(this)// 创建对话框构建器
            .setTitle(title)
            .setItems(items) { dialogInterface, i ->
                if (items[i].equals("拍照")) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                    val date = sdf.format(Date())
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.TITLE, date)
                    photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(intent, 1)
                } else if (items[i].equals("从相册选择")) {
                    photoUri = null
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_GET_CONTENT
                    startActivityForResult(intent, 1)
                }
            }
            .show()
    }

    override fun takeSuccess(result: TResult?) {
        showImg(result!!.images)
    }

    //商家轮播图所有返回图片的方法
    private fun showImg(images: ArrayList<TImage>) {
        // updateMedia holds only this batch, while selectMedia keeps growing. For example, two
        // picks of 2 and then 1 images leave selectMedia with 3 entries and cause 1 upload for the
        // second pick.
        updateMedia.clear()
        Logger.d("选择成功返回:")
        for (i in 0 until images.size) {
            // Images without a compressed path are neither shown nor uploaded.
            if (images[i].getCompressPath() != null) {
                selectMedia.add(images[i])
                updateMedia.add(images[i])
                Logger.d("选择:" + images[i].getOriginalPath())
            }
        }
        if (selectMedia != null) {
            // The adapter gets the full list, so earlier picks stay visible after a new batch.
            photoAdapter!!.setList(selectMedia)
            photoAdapter!!.notifyDataSetChanged()
        }
        this.imgUrls.clear()
        //图片上传服务器方法
        for (i in 0 until updateMedia.size) {
            // Uploads the original file, not the compressed one, once per image in this batch.
            var path = updateMedia.get(i).originalPath
            sendImgToServer(path)
        }
    }

    //商家详情图所有返回图片的方法
    private fun showImg2(images: ArrayList<TImage>) {
        // Same batch logic as showImg, but for the detail grid's lists and adapter.
        updateMedia2.clear()
        Logger.d("选择成功返回:")
        for (i in 0 until images.size) {
            if (images[i].getCompressPath() != null) {
                selectMedia2.add(images[i])
                updateMedia2.add(images[i])
                Logger.d("选择:" + images[i].getOriginalPath())
            }
        }
        if (selectMedia2 != null) {
            photoAdapter2!!.setList(selectMedia2)
            photoAdapter2!!.notifyDataSetChanged()
        }
        this.imgUrls2.clear()
        //图片上传服务器方法
        for (i in 0 until updateMedia2.size) {
            var path = updateMedia2.get(i).originalPath
            sendImgToServer(path)
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
        Logger.d(result!!.images)
        // A failed take is handled like a success, so any images that have a compressed path are
        // still added and uploaded.
        showImg(result.images)
    }

    override fun takeCancel() {}


    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        // Checks the permission needed by the TakePhoto method being called. On WAIT the call is
        // kept so it can be resumed after the system permission dialog.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only grid results are handed to a TakePhoto instance. The code below also runs for every
        // imgType once it gets past the request-code check.
        if (imgType == SJLBT) {
            getTakePhoto().onActivityResult(requestCode, resultCode, data)
        }
        if (imgType == SJXQT) {
            getTakePhoto2().onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)

        //如果操作被终止，则返回
        if (resultCode == RESULT_CANCELED) {
            FshowDialog("图片选择失败")
        } else {
            if (requestCode == 1) {
                var url: Uri

                // 如果通过相机应用程序存储URL
                if (photoUri != null) {
                    url = photoUri as Uri
                } else {
                    // 如果通过图库应用程序存储URL
                    if (data!!.getData() != null) {
                        url = data.getData()
                    } else {
                        FshowDialog("图片选择失败")
                        return
                    }
                }
                //如果存储URL，意味着照片已经被拍摄/选择.
                //前为ContentProvider uri --> photoUri
                val paths = arrayOf(MediaStore.Images.Media.DATA)
                // The DATA column gives a file path for plain MediaStore URIs; for
                // document-provider URIs it can be null, which triggers the fallback below when the
                // document id has the form "type:id".
                val query = managedQuery(url, paths, null, null, null)
                // Reads the first row of the DATA column as the file path. That value may be null
                // for document-provider URIs.
                val column_index = query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                query.moveToFirst()
                var path: String? = query.getString(column_index)
                // Used only when DATA gave nothing. For example, a document id "image:42" splits
                // into ["image","42"], and the MediaStore row with _id 42 is looked up.
                if (path == null && FPublic.isTypedDocument(this, url)) {
                    val docId = DocumentsContract.getDocumentId(url);
                    // 去掉末尾的空段后按":"拆分文档ID
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    //获取到实际存储路径
                    val cursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.Media.DATA),
                        "_id=?",
                        arrayOf(split[1]),
                        null
                    )
                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    // If no row matches, path stays null and the failure dialog below is shown.
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex)
                    }
                }
                if (path == null) {
                    FshowDialog("图片选择失败")
                    return
                }
                // Only the four single-image slots get a preview. Carousel and detail results skip
                // straight to the upload. thumbnail(0.2f) shows a fifth-size load first.
                if (imgType == SJFMT) {
                    Glide.with(this).load("file://" + path).thumbnail(0.2f).into(shangjiafengmiantu)
                } else if (imgType == YYZZ) {
                    Glide.with(this).load("file://" + path).thumbnail(0.2f).into(yingyezhizhao)
                } else if (imgType == SFZA) {
                    Glide.with(this).load("file://" + path).thumbnail(0.2f).into(shengfenzhengA)
                } else if (imgType == SFZB) {
                    Glide.with(this).load("file://" + path).thumbnail(0.2f).into(shengfenzhengB)
                }
                Logger.d("选择图片:" + path)
                // Each resolved path starts one upload, no matter which slot imgType names.
                sendImgToServer(path)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves state only for the first TakePhoto instance, and creates it if it does not exist
        // yet.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes back invokeParam, the call stored by this activity's invoke, with this activity
        // as the listener.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * 图片上传至服务器
     * @param localurl 手机存储卡中图片的url
     */
    private fun sendImgToServer(localurl: String) {
        // Each call starts one upload request built with this activity and the local file path.
        Http.upload(DianpufabuActivitySendImgToServerRequest(this, localurl))
    }
}
