package com.taotao.kuoyue.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * Wechat
 */
class WXEntryActivity : WXCallbackActivity()
