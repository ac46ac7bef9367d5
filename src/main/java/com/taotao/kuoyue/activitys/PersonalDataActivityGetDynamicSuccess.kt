package com.taotao.kuoyue.activitys

import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

internal class PersonalDataActivityGetDynamicSuccess(private val outer: PersonalDataActivityGetDynamicRequest) : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) {
        val response = bytes.toString(Charset.defaultCharset())
        Logger.json(response)
        val model = FJson.jpublic(response)
        if (model.code == 0) {
            outer.owner.model_dongtai = FJson.fujindongtai(response)
            // Pages accumulate; page 1 starts the list afresh, so the first load and a tab tapped
            // before it returns do not both add their rows.
            if (outer.page == 1) outer.owner.list_dongtai.clear()
            outer.owner.list_dongtai.addAll(outer.owner.model_dongtai.data)
            outer.owner.adapter_dongtai.notifyDataSetChanged()
        } else {
            outer.owner.FshowDialog(model.errmsg)
        }
    }
}
