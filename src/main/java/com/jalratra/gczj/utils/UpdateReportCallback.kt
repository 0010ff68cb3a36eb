/*
 * Callback for the update report request; it does nothing on either success or failure.
 */
package com.jalratra.gczj.utils

import com.jalratra.gczj.http.BaseResponse
import com.jalratra.gczj.http.JsonCallBack
import retrofit2.Call

class UpdateReportCallback : JsonCallBack<String?>() {
    override fun onSuccess(data: String?) {}
    override fun onFailed(call: Call<BaseResponse<String?>?>?, t: Throwable?) {}
}
