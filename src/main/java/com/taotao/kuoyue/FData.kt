/*
 * Reads text saved under FConfig.fileName_UserInfo through FPublic.getData and has FJson turn it
 * into a UserInfoModel.
 */
package com.taotao.kuoyue

import android.content.Context
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.UserInfoModel

class FData{
    companion object{
        fun userInfo(context: Context): UserInfoModel {
            return FJson.userInfo(context, FPublic.getData(FConfig.fileName_UserInfo,context))
        }
    }
}
