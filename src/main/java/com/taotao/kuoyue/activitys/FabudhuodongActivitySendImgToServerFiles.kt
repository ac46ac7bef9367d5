/*
 * Upload file callback that adds the local path under the "file" key of the request pairs.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

/**
 * 将图片上传至服务器：要上传的文件
 */
class FabudhuodongActivitySendImgToServerFiles(private val localurl:String) : (RequestPairs) -> Unit{
    override fun invoke(p1: RequestPairs) {
        with(p1) {
            "file" - localurl
        }
    }
}
