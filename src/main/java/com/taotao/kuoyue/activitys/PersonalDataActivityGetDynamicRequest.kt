/*
 * Configures a kolley request for the dynamic-list endpoint, adding the owner's token to the URL
 * and passing this instance, which holds the owner activity and page, to the params, success,
 * start and finish handlers; the fail handler is a shared object.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

internal class PersonalDataActivityGetDynamicRequest(val owner: PersonalDataActivity, val page: Int) : (RequestWrapper) -> Unit {

    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl + "lbs/dynamic?token=${FPublic.getToken(owner)}"
        request.params(PersonalDataActivityGetDynamicParams(this))
        request.onSuccess(PersonalDataActivityGetDynamicSuccess(this))
        request.onFail(PersonalDataActivityGetDynamicFail)
        request.onStart(PersonalDataActivityGetDynamicStart(this))
        request.onFinish(PersonalDataActivityGetDynamicFinish(this))
    }
}
