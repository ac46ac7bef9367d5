/*
 * Sets the Fujinderen query parameters: the fragment's sex_fujinderen, the MyApp coordinates and
 * the parent's page. run puts the string pairs in the RequestPairs scope.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs
import com.taotao.kuoyue.MyApp

class HomeFragmentFujinderenDataParams(
    private val parent: HomeFragmentFujinderenDataRequest
) : (RequestPairs) -> Unit {
    override fun invoke(param: RequestPairs) {
        param.run {
            "sex" - parent.fragment.sex_fujinderen
            "lng" - MyApp.lng
            "lat" - MyApp.lat
            "page" - parent.page
        }
    }
}
