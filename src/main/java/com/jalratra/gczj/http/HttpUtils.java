/*
 * Declares the backend as a Retrofit interface and fronts it with a lazily created singleton. init
 * stores the base URL and web host in static fields. The first getInstance builds Retrofit from
 * baseUrl with a Gson converter, so init has to run before it, and later changes to baseUrl don't
 * reach the client. Each public method enqueues one Api call with the caller's callback, usually a
 * JsonCallBack that unwraps BaseResponse. Param maps become query strings on GET calls and form
 * fields on the like POST.
 */
package com.jalratra.gczj.http;

import android.content.Context;
import android.net.Uri;

import com.jalratra.gczj.R;
import com.jalratra.gczj.module.home.bean.HomeGoodVO;
import com.jalratra.gczj.module.home.bean.HomeTopBannerVO;
import com.jalratra.gczj.module.home.bean.IntegralShopGoodsVO;
import com.jalratra.gczj.module.home.bean.IntegralShopSortVO;
import com.jalratra.gczj.module.home.bean.LogoDate;
import com.jalratra.gczj.module.home.bean.NotLikeBean;
import com.jalratra.gczj.module.home.bean.UserDetailBean;
import com.jalratra.gczj.module.home.bean.VersionCode;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's backend, one call per method. Its address and the host of the app's own web pages are
 * settings (R.string.base_url and R.string.web_host), read once by init. Callbacks arrive on the
 * main thread.
 */
public class HttpUtils {
    /**
     * Read only by the constructor, once, when the single client is built.
     */
    private static String baseUrl;
    /**
     * Compared against a URL's host by containsHost.
     */
    private static String webHost;
    private static HttpUtils instance;
    private final Api api;

    /**
     * Paths carry no leading slash, so Retrofit resolves them under baseUrl's path. Retrofit
     * rejects a baseUrl that does not end in a slash.
     */
    interface Api {
        @GET("api/logo")
        Call<BaseResponse<List<LogoDate>>> getLogoImg(@QueryMap Map<String, Object> params);

        @GET("api/version")
        Call<BaseResponse<VersionCode>> checkVersion();

        /**
         * Sent as a form-encoded body with the single field version_code.
         */
        @FormUrlEncoded
        @POST("api/version/report")
        Call<BaseResponse<String>> updateReport(@Field("version_code") int versionCode);

        @GET("api/banner")
        Call<BaseResponse<List<HomeTopBannerVO>>> getHomeTopBanner(@QueryMap Map<String, Object> params);

        @GET("api/circle/hot")
        Call<BaseResponse<IntegralShopGoodsVO>> getHotSort(@QueryMap Map<String, Object> params);

        @GET("api/goods/home")
        Call<BaseResponse<List<HomeGoodVO>>> getHomeGoods();

        @GET("api/user/detail")
        Call<BaseResponse<UserDetailBean>> getUserDetail(@QueryMap Map<String, Object> params);

        @GET("api/point/sort")
        Call<BaseResponse<List<IntegralShopSortVO>>> getIntegralShopSort();

        @GET("api/point/goods")
        Call<BaseResponse<IntegralShopGoodsVO>> getIntegralShopGoods(@QueryMap Map<String, Object> params);

        @GET("api/circle/sort")
        Call<BaseResponse<List<IntegralShopSortVO>>> getCircleSort();

        @GET("api/circle/list")
        Call<BaseResponse<IntegralShopGoodsVO>> getCirlceList(@QueryMap Map<String, Object> params);

        /**
         * The map's entries become the POST body's form fields.
         */
        @FormUrlEncoded
        @POST("api/circle/like")
        Call<BaseResponse<NotLikeBean>> cancleLike(@FieldMap Map<String, Object> params);

        @GET("api/shop/sort")
        Call<BaseResponse<List<IntegralShopSortVO>>> getShopSort();

        @GET("api/shop/goods")
        Call<BaseResponse<IntegralShopGoodsVO>> getShopList(@QueryMap Map<String, Object> params);

        /**
         * type goes in the query string, while the files travel in the multipart body built by
         * RequestBodyBuilder.
         */
        @POST("api/upload")
        Call<BaseResponse<List<UploadResultVO>>> uploadFile(@Query("type") String type, @Body MultipartBody body);
    }

    /**
     * Private so that getInstance hands out one shared client. The Gson converter maps each JSON
     * answer onto BaseResponse with the call's data type.
     */
    private HttpUtils() {
        api = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
    }

    public static void init(Context context) {
        baseUrl = context.getString(R.string.base_url);
        webHost = context.getString(R.string.web_host);
    }

    /**
     * synchronized so that two threads calling first at once still build a single client.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * Whether the URL is on the app's own web host.
     */
    public static boolean containsHost(String url) {
        // Uri.parse gives a null host for a relative URL, and equalsIgnoreCase(null) is false, so
        // such URLs don't count. Hosts that differ only in case match; a subdomain of webHost does
        // not.
        return url != null && webHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Each wrapper returns at once and the answer arrives later through callBack. The Call is not
     * returned, so the caller can't cancel it.
     */
    public void getLogoImg(Map<String, Object> params, JsonCallBack<List<LogoDate>> callBack) {
        api.getLogoImg(params).enqueue(callBack);
    }

    public void checkVersion(JsonCallBack<VersionCode> callBack) {
        api.checkVersion().enqueue(callBack);
    }

    public void updateReport(int versionCode, JsonCallBack<String> callBack) {
        api.updateReport(versionCode).enqueue(callBack);
    }

    public void getHomeTopBanner(Map<String, Object> params, JsonCallBack<List<HomeTopBannerVO>> callBack) {
        api.getHomeTopBanner(params).enqueue(callBack);
    }

    public void getHotSort(Map<String, Object> params, JsonCallBack<IntegralShopGoodsVO> callBack) {
        api.getHotSort(params).enqueue(callBack);
    }

    public void getHomeGoods(JsonCallBack<List<HomeGoodVO>> callBack) {
        api.getHomeGoods().enqueue(callBack);
    }

    public void getUserDetail(Map<String, Object> params, JsonCallBack<UserDetailBean> callBack) {
        api.getUserDetail(params).enqueue(callBack);
    }

    public void getIntegralShopSort(JsonCallBack<List<IntegralShopSortVO>> callBack) {
        api.getIntegralShopSort().enqueue(callBack);
    }

    public void getIntegralShopGoods(Map<String, Object> params, JsonCallBack<IntegralShopGoodsVO> callBack) {
        api.getIntegralShopGoods(params).enqueue(callBack);
    }

    public void getCircleSort(JsonCallBack<List<IntegralShopSortVO>> callBack) {
        api.getCircleSort().enqueue(callBack);
    }

    public void getCirlceList(Map<String, Object> params, JsonCallBack<IntegralShopGoodsVO> callBack) {
        api.getCirlceList(params).enqueue(callBack);
    }

    public void cancleLike(Map<String, Object> params, JsonCallBack<NotLikeBean> callBack) {
        api.cancleLike(params).enqueue(callBack);
    }

    public void getShopSort(JsonCallBack<List<IntegralShopSortVO>> callBack) {
        api.getShopSort().enqueue(callBack);
    }

    public void getShopList(Map<String, Object> params, JsonCallBack<IntegralShopGoodsVO> callBack) {
        api.getShopList(params).enqueue(callBack);
    }

    /**
     * Takes a plain Callback, so the caller gets the whole BaseResponse, code and msg included,
     * instead of JsonCallBack's split into success and failure.
     */
    public void uploadFile(MultipartBody body, String type, Callback<BaseResponse<List<UploadResultVO>>> callBack) {
        api.uploadFile(type, body).enqueue(callBack);
    }
}
