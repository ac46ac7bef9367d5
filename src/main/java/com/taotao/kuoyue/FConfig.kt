/*
 * Companion-object settings, set once on first use of FConfig: native key, base URLs and file
 * names for stored data.
 */
package com.taotao.kuoyue

class FConfig {
    companion object {

        var main: MainActivity = MainActivity()
        /**
         * Uses main set just above; companion properties and init run in source order.
         */
        val KEY=main.stringFromJNI();//native的密钥
        val appid: String
        var umengDeviceToken = ""
        val baseUrl: String
        val jinbiguizeUrl: String
        val fileName_UserInfo: String
        val fileName_Token: String
        val fileName_Mobile: String
        val baseImageUrl: String

        //初始化基本配置
        init {
            appid="YOUR_APP_ID"
            umengDeviceToken = ""
            baseUrl = System.getProperty("kuoyue.baseUrl", "https://app-gateway.example/gateway/")//接口域名
            // Derived from baseUrl, so it must follow that assignment.
            jinbiguizeUrl = baseUrl + "page/h5/id/2.html"
            fileName_UserInfo = "LoginUserInfo"
            fileName_Token = "token"
            fileName_Mobile = "mobile"
            baseImageUrl = "https://developers.weixin.qq.com/miniprogram/dev/image/cat/3.png?t=18122815"
        }


    }
}
