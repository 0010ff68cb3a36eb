package com.jalratra.gczj.http;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a successful answer's data to onSuccess. A failure status, an unreadable body or a network
 * error goes to onFailed.
 */
public abstract class JsonCallBack<T> implements Callback<BaseResponse<T>> {

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        BaseResponse<T> body = response.body();
        if (body != null && body.getCode() == BaseResponse.SUCCESS) {
            onSuccess(body.getData());
        } else {
            onFailed(call, new IOException(body == null ? "HTTP " + response.code() : body.getMsg()));
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        onFailed(call, t);
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailed(Call<BaseResponse<T>> call, Throwable t);
}
