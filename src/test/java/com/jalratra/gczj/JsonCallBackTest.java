/*
 * Checks how JsonCallBack routes results: a real request with a good token reaches onSuccess, and
 * a bad token, an empty HTTP 200 body or a transport error all reach onFailed. The anonymous
 * callback writes a string into outcome; userDetail clears it, makes the call and polls until it
 * is set.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;

import com.jalratra.gczj.http.BaseResponse;
import com.jalratra.gczj.http.HttpUtils;
import com.jalratra.gczj.http.JsonCallBack;
import com.jalratra.gczj.module.home.bean.UserDetailBean;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Response;

public class JsonCallBackTest extends AppTest {
    private String outcome;

    /**
     * One callback instance serves every call; each outcome string names the branch taken.
     */
    private final JsonCallBack<UserDetailBean> callBack = new JsonCallBack<UserDetailBean>() {
        @Override
        protected void onSuccess(UserDetailBean data) {
            outcome = "points " + data.usable_integral;
        }

        @Override
        protected void onFailed(Call<BaseResponse<UserDetailBean>> call, Throwable t) {
            outcome = "failed: " + t.getMessage();
        }
    };

    private String userDetail(String token) {
        outcome = null;
        HttpUtils.getInstance().getUserDetail(Collections.singletonMap("token", token), callBack);
        waitFor(() -> outcome != null);
        return outcome;
    }

    @Test
    public void successGoesToOnSuccessAndEveryFailureToOnFailed() {
        assertEquals("points 1200", userDetail("demo-token"));
        // A refused token reaches onFailed with the backend's message as the exception text.
        assertEquals("failed: 请先登录", userDetail("no-such-token"));
        // A successful response with a null body still counts as failure, reported as "HTTP 200".
        callBack.onResponse(null, Response.success(null));
        assertEquals("failed: HTTP 200", outcome);
        // A transport error is handed on unchanged, keeping its message.
        callBack.onFailure(null, new IOException("unreachable"));
        assertEquals("failed: unreachable", outcome);
    }
}
