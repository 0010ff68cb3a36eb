/*
 * Hosts a BridgeWebView page and exposes native features to its JavaScript through named bridge
 * handlers: saving and returning a login token, WeChat and QQ login, payment, photo picking with
 * upload, sharing, dialing, and opening further pages in new instances of this same activity.
 * initView(Bundle) reads the "first_load" URL, binds the views, registers the handlers, loads the
 * page and then registers on EventBus. Handlers whose result arrives later store their
 * CallBackFunction in a field, and the pay listener, upload callback, auth listener or
 * onActivityResult later answers the page through that stored function. onDestroy posts GoHome
 * when the page asked for it and unregisters from EventBus and the pay listener list.
 */
package com.jalratra.gczj.start_module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalratra.gczj.GoHome;
import com.jalratra.gczj.ProjectConst;
import com.jalratra.gczj.R;
import com.jalratra.gczj.http.BaseResponse;
import com.jalratra.gczj.http.HttpUtils;
import com.jalratra.gczj.http.RequestBodyBuilder;
import com.jalratra.gczj.http.UploadResultVO;
import com.jalratra.gczj.okhttp.BaseBean;
import com.jalratra.gczj.okhttp.RequstCallBack;
import com.jalratra.gczj.wxapi.PayListenerUtils;
import com.jalratra.gczj.wxapi.PayManager;
import com.jalratra.gczj.wxapi.PayResultListener;
import com.jalratra.gczj.wxapi.WxBack;
import com.jalratra.library.app.base.BaseActivity;
import com.jalratra.library.photopicker.OnPhotoPickListener;
import com.jalratra.library.photopicker.PhotoPicker;
import com.jalratra.library.util.LogUtils;
import com.jalratra.library.util.SPManagerDefault;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonWebViewActivity extends BaseActivity implements OnPhotoPickListener, RequstCallBack, PayResultListener {

    private static final String TAG = "CommonWebViewActivity";
    private BridgeWebView bridgeWebView;

    public static final String IS_BANNER = "is_banner";
    public static final String URL_TYPE = "com.jalratra.aishijing.view.CommonWebViewActivity";
    public static final String COMMONWEB_LOAD_URL = "commonweb_load_url";
    public static final String SAVE_PATH = "save_path";
    /**
     * Result code set when the activity closes; -1 is the value of Activity.RESULT_OK.
     */
    public static final int CALBACK_CODE = -1;
    private String loadUrl = "";
    private String loadingUrl;
    private int loadType;
    private int isbanner;
    private RelativeLayout progressBar;
    private View title;
    /**
     * Upload category taken from the get_image call and passed to uploadFile, so it must be set
     * before the picker returns.
     */
    private String photoType;
    private String roleId;

    private final int WHAT_PROCESS_IMAGE_SUCCESS = 1;
    /**
     * Answer channel for the latest get_image call; onPhotoPick writes the uploaded URLs back
     * through it.
     */
    private CallBackFunction getImageFunction;

    private String mHeaderBase64Str;
    /**
     * Payment type from the latest pay call, handed to PayManager together with the payment
     * content.
     */
    int type = 0;

    /**
     * Only read in onBackPressed, where true makes the activity finish with CALBACK_CODE.
     */
    private boolean have_load_photo = false;
    /**
     * Each of these four holds the JavaScript callback of a pending asynchronous call, and a later
     * call of the same handler overwrites it.
     */
    private CallBackFunction wxFunction;
    private CallBackFunction qqFunction;
    private CallBackFunction payBackFunction;
    private CallBackFunction tokenFunction;

    /**
     * Set by the goHome handler so that onDestroy posts a GoHome event after the activity
     * finishes.
     */
    public boolean gohome = false;


    /**
     * Each handler is registered under the name the page's JavaScript calls it by;
     * initView(Bundle) runs this before loadUrl so that every handler exists before the page can
     * call it.
     */
    private void initWebHandler() {
        Log.i(TAG, "initWebHandler: ");
        bridgeWebView.registerHandler("setToken", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // Expects data like {"token":"..."}; the value is stored as "user_token", which
                // getToken and onActivityResult read later, and the activity closes only when
                // parsing succeeds.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String token = jsonObject.getString("token");
                    SPManagerDefault.getInstance().putString("user_token", token);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        bridgeWebView.registerHandler("goHome", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // The flag must be set before finish() so that onDestroy sees it and posts GoHome.
                gohome = true;
                finish();
            }
        });
        // 更新音频id
        bridgeWebView.registerHandler("pushMusicId", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i(TAG, "handler: " + data);
                // If the data has no "roleid" key, getString throws, roleId keeps its earlier
                // value, and an empty roleId falls back to a fixed id in the map.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    roleId = jsonObject.getString("roleid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(roleId)) {
                    map.put("roleid", "2c9139366957a4c10169806ffa300027");
                } else {
                    map.put("roleid", roleId);
                }
            }
        });
        // 支付
        bridgeWebView.registerHandler("pay", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                try {
                    // The callback is stored before parsing so that onPaySuccess, onPayError or
                    // onPayCancel can answer the page once PayManager reports back through the
                    // listener added in initView().
                    payBackFunction=callBackFunction;
                    JSONObject jsonObject = new JSONObject(data);
                    type=jsonObject.getInt("type");
                    String payContent=jsonObject.getString("data");
                    PayManager payManager=PayManager.getInstance(CommonWebViewActivity.this);
                    payManager.pay(type,payContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // 获取照片
        bridgeWebView.registerHandler("get_image", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // Data looks like {"type":"...","count":3}; count becomes the picker's maximum
                // selection, and the picked files go to onPhotoPick or onPhotoCapture for upload.
                getImageFunction=callBackFunction ;
                Log.i(TAG, "handler: data = "+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    photoType=jsonObject.getString("type");
                    int count = jsonObject.getInt("count");

                    PhotoPicker.init()
                            .setMaxCount(count)
                            .startPick(mContext, CommonWebViewActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        bridgeWebView.registerHandler("back_Login", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
              // back_Login, back and goNote all only close this page and never answer their
              // callback.
              finish();
            }
        });
        bridgeWebView.registerHandler("back", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
              finish();
            }
        });
        bridgeWebView.registerHandler("goNote", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
              finish();
            }
        });
        bridgeWebView.registerHandler("WX_Login", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
               // Umeng is set to run authorization when fetching user info; the result reaches
               // authListener, and onActivityResult must forward the login result to UMShareAPI
               // for that to happen.
               wxFunction=callBackFunction;
                //友盟
                UMShareConfig config=new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                //把配置信息加进去
                UMShareAPI.get(CommonWebViewActivity.this).setShareConfig(config);
                UMShareAPI.get(CommonWebViewActivity.this.mContext).getPlatformInfo(CommonWebViewActivity.this, SHARE_MEDIA.WEIXIN, authListener);

            }
        });
        bridgeWebView.registerHandler("QQ_Login", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i(TAG, "handler: " );
                // Same flow as WX_Login, but the answer goes through qqFunction when authListener
                // sees the QQ platform.
                qqFunction=callBackFunction;
                //友盟
                UMShareConfig config=new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                //把配置信息加进去
                UMShareAPI.get(CommonWebViewActivity.this).setShareConfig(config);
                UMShareAPI.get(CommonWebViewActivity.this.mContext).getPlatformInfo(CommonWebViewActivity.this, SHARE_MEDIA.QQ, authListener);
            }
        });
        bridgeWebView.registerHandler("router", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // Opens the given URL in a new instance of this activity under the same
                // "first_load" key that initView(Bundle) reads; this page stays on the back stack.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url=jsonObject.getString("url");
                    Intent intent=new Intent(mContext,CommonWebViewActivity.class);
                    intent.putExtra("first_load",url);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        bridgeWebView.registerHandler("getJPushId", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i(TAG, "handler: ");
                // When JPush has no registration id yet, the value stored under "getJPushId" is
                // used instead; if both are empty, the reply carries an empty jpush_id.
                String registrationID = JPushInterface.getRegistrationID(mContext);
                if (TextUtils.isEmpty(registrationID)){
                    registrationID=SPManagerDefault.getInstance().getString("getJPushId","");
                }
                JsonObject webJson = new JsonObject();
                webJson.addProperty("jpush_id", registrationID);
                String jsonString = webJson.toString();
                Log.i(TAG, "handler:  jpushid = "+registrationID);
                callBackFunction.onCallBack(jsonString);
            }
        });
        bridgeWebView.registerHandler("call", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, so the user
                    // still places the call and no call permission is needed.
                    JSONObject jsonObject = new JSONObject(data);
                    String mobile = jsonObject.getString("mobile");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobile));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        bridgeWebView.registerHandler("share", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                try {
                    // The platform type arrives as a string, e.g. "5" is parsed to 5 and shared to
                    // WeChat Moments by buildShareMessage; the local title hides the title view
                    // field.
                    JSONObject jsonObject = new JSONObject(data);
                    String url=jsonObject.getString("url");
                    String title=jsonObject.getString("title");
                    String desc=jsonObject.getString("desc");
                    String thumb=jsonObject.getString("thumb");
                    String typeStr=jsonObject.getString("type");
                    int type=Integer.parseInt(typeStr);
                    buildShareMessage(type,url,title,desc,thumb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        bridgeWebView.registerHandler("getToken", new BridgeHandler() {
            // webView触发java方法
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // With no stored token, the callback is kept and a login page opens with request
                // code 100, and onActivityResult answers it later; with a token, the page gets
                // {"token":"..."} at once.
                JSONObject jsonObject=new JSONObject();
                try {
                    if(TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))){
                        tokenFunction=callBackFunction;
                        Intent intent=new Intent(CommonWebViewActivity.this,CommonWebViewActivity.class);
                        intent.putExtra("first_load","http://app.example/#/login");
                        startActivityForResult(intent,100);
                    }else {
                        jsonObject.put("token", SPManagerDefault.getInstance().getString("user_token", ""));
                        callBackFunction.onCallBack(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds one Umeng web link with title, description and a thumbnail loaded from the thumb URL,
     * then shares it on the platform chosen by type: 1 WeChat, 2 QQ, 3 Weibo, 4 Qzone, 5 WeChat
     * Moments; any other value shares nothing.
     */
    private void buildShareMessage(int type, String url, String title, String desc, String thumb) {

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(desc);//描述
        UMImage image = new UMImage(this, thumb);//网络图片
        web.setThumb(image);  //缩略图

        switch (type) {
            case 1:
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .share();
                break;
            case 2:
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .share();
                break;
            //微博
            case 3:
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .share();
                break;
            //QQ空间
            case 4:
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.QZONE)//传入平台
                        .share();
                break;
            //微信朋友圈
            case 5:
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .share();
                break;
        }
    }

    private void loadUrl(String url) {
        // JavaScript must be on for the bridge to work; DOM storage and the app cache under the
        // app's cache directory keep page state between loads.
        this.bridgeWebView.getSettings().setJavaScriptEnabled(true);
        this.bridgeWebView.getSettings().setAppCacheEnabled(true);
        this.bridgeWebView.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
        this.bridgeWebView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTP subresources inside an HTTPS page are blocked.
            this.bridgeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The client has to be a BridgeWebViewClient so that bridge messages from the page are
        // still intercepted; on an SSL certificate error the load is cancelled rather than
        // continued.
        this.bridgeWebView.setWebViewClient(new BridgeWebViewClient(this.bridgeWebView) {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        bridgeWebView.loadUrl(url);
    }

    /**
     * Must run before initWebHandler and loadUrl because both use bridgeWebView; the pay listener
     * added here is removed again in onDestroy.
     */
    private void initView() {
        bridgeWebView = findViewById(R.id.bridge_web_view);
        progressBar = findViewById(R.id.progress_bar);

        title = findViewById(R.id.title);
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 支付回调
        PayListenerUtils.getInstance(mContext).addListener(this);
    }


    @Override
    public void onBackPressed() {
        // Pages whose URL contains the order list path close the activity; otherwise back steps
        // through WebView history, and the activity finishes only when there is no history left.
        if (bridgeWebView.getUrl() != null && bridgeWebView.getUrl().contains("/Mine/OrderList")) {
            finish();
        }
        if (bridgeWebView.canGoBack()) {
            bridgeWebView.goBack();
        } else {
            if (have_load_photo) {
                setResult(CALBACK_CODE);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // GoHome is posted while the activity is being destroyed, so receivers act after this page
        // is gone.
        if(gohome){
            EventBus.getDefault().post(new GoHome());
        }
        setResult(CALBACK_CODE);
        super.onDestroy();
        // The EventBus and pay listener registrations made during setup are undone here so that no
        // further events reach the destroyed activity.
        bridgeWebView.loadUrl(null);
        bridgeWebView = null;
        EventBus.getDefault().unregister(this);
        // 支付回调
        PayListenerUtils.getInstance(mContext).removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web_view;
    }

    /**
     * Setup order is views, then bridge handlers, then page load; "first_load" is the same key
     * that router and getToken use to open new pages.
     */
    @Override
    protected void initView(final Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra("first_load");
        isbanner=intent.getIntExtra(IS_BANNER,0);
        initView();
        initWebHandler();
        loadUrl(url);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPhotoPick(boolean isCamera, List<String> photoList) {
        Log.i(TAG, "onPhotoPick: ");
        // Every picked path becomes a File, and all go into one multipart body under the part name
        // "file[]" typed image/png, uploaded with the current photoType.
        List<File> files = new ArrayList<>();
        for (String path : photoList) {
            files.add(new File(path));
        }
        // 处理图片
        MultipartBody multipartBody = RequestBodyBuilder.filesToMultipartBody("file[]",
                MediaType.parse("image/png"), files);
        HttpUtils.getInstance().uploadFile(multipartBody,photoType, new Callback<BaseResponse<List<UploadResultVO>>>() {

            @Override
            public void onResponse(Call<BaseResponse<List<UploadResultVO>>> call, Response<BaseResponse<List<UploadResultVO>>> response) {
                // 上传被拒（HTTP 错误或没有数据）时不崩溃
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                List<UploadResultVO> data = response.body().getData();
                for (UploadResultVO uploadResultVO : data) {
                    Log.i(TAG, "onResponse:  "+uploadResultVO.getUrl());
                }
                Log.i(TAG, "onResponse: null");
                String date = null;
                try {
                    JsonObject webJson = new JsonObject();
                    JsonArray jsonArray = new JsonArray();
                    // URLs are collected in server order, e.g. two results with URLs a and b give
                    // {"image":["a","b"]}, which is sent to the get_image caller if one is
                    // waiting.
                    for (int i = 0; i < data.size(); i++) {
                        jsonArray.add(data.get(i).getUrl());
                    }
                    webJson.add("image",jsonArray);
                    date = webJson.toString();
                    if (getImageFunction!=null){
                        getImageFunction.onCallBack(date);
                    }
                    Log.i(TAG, "OnDateSuccess:  date = "+date);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<UploadResultVO>>> call, Throwable t) {
                // A network failure is only logged and the page gets no reply.
                Log.i(TAG, "onFailure: ");
            }
        });


    }

    @Override
    public void onPhotoCapture(String photoPath) {

        // A single captured photo is uploaded in the same multipart format as a picked list, under
        // the same photoType.
        List<File> files = new ArrayList<>();
        files.add(new File(photoPath));
        // 处理图片
        MultipartBody multipartBody = RequestBodyBuilder.filesToMultipartBody("file[]",
                MediaType.parse("image/png"), files);
        HttpUtils.getInstance().uploadFile(multipartBody,photoType, new Callback<BaseResponse<List<UploadResultVO>>>() {

            @Override
            public void onResponse(Call<BaseResponse<List<UploadResultVO>>> call, Response<BaseResponse<List<UploadResultVO>>> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse<List<UploadResultVO>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onSuccess(Object data, int requstCode) {
        // The result object is treated as a BaseBean; errcode 0 with a waiting WeChat login sends
        // its access_token and the JPush id to the page.
        BaseBean bean= (BaseBean) data;
        if(bean.errcode==0&&wxFunction!=null){
            JsonObject webJson = new JsonObject();
            webJson.addProperty("auth_token", bean.access_token);
            webJson.addProperty("jpush_id", JPushInterface.getRegistrationID(mContext));
            String jsonString = webJson.toString();
            wxFunction.onCallBack(jsonString);
        }

    }

    @Override
    public void onError(Object error) {

    }

    @Subscribe
    public void onEvent(WxBack back) {

    }


    /**
     * One listener serves both WX_Login and QQ_Login; onComplete uses the platform to decide which
     * stored callback gets the "uid" as auth_token.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Both checks are independent, so each platform's reply goes only to its own stored
            // callback.
            if(wxFunction!=null&&platform==SHARE_MEDIA.WEIXIN){
                JsonObject webJson = new JsonObject();
                webJson.addProperty("auth_token", data.get("uid"));
                webJson.addProperty("jpush_id", JPushInterface.getRegistrationID(mContext));
                String jsonString = webJson.toString();
                wxFunction.onCallBack(jsonString);
            }
            if(platform==SHARE_MEDIA.QQ&&qqFunction!=null){
                JsonObject webJson = new JsonObject();
                webJson.addProperty("auth_token", data.get("uid"));
                webJson.addProperty("jpush_id", JPushInterface.getRegistrationID(mContext));
                String jsonString = webJson.toString();
                qqFunction.onCallBack(jsonString);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failures and cancellations only show a toast; the page's login callback is not
            // answered.
            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    //支付成功
    @Override
    public void onPaySuccess() {
        // Replies {"success":1} through the callback stored by the pay handler.
        JsonObject webJson = new JsonObject();
        webJson.addProperty("success", 1);
        payBackFunction.onCallBack(webJson.toString());

    }

    //支付失败
    @Override
    public void onPayError() {
        // Replies {"success":0} through the same stored pay callback.
        JsonObject webJson = new JsonObject();
        webJson.addProperty("success", 0);
        payBackFunction.onCallBack(webJson.toString());
    }

    //支付取消
    @Override
    public void onPayCancel() {
        // Replies {"success":5} through the same stored pay callback.
        JsonObject webJson = new JsonObject();
        webJson.addProperty("success", 5);
        payBackFunction.onCallBack(webJson.toString());
    }

    /**
     * 重写onActivityResult(）保证第三方平台成功回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to UMShareAPI first lets the Umeng login and share flows deliver their
        // results to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 登录页返回后把 token 交给当初调用 getToken 的页面
        String token = SPManagerDefault.getInstance().getString("user_token", "");
        // Request code 100 comes from getToken; if the login page stored a token, the original
        // caller now gets {"token":"..."}, and if not, it gets no reply.
        if (requestCode == 100 && tokenFunction != null && !TextUtils.isEmpty(token)) {
            JsonObject webJson = new JsonObject();
            webJson.addProperty("token", token);
            tokenFunction.onCallBack(webJson.toString());
        }
    }

    /**
     * 分享微信
     *
     * @param webpageUrl
     * @param title
     * @param description
     * @param thumd
     * @param extra
     */

    public void shareWx(String webpageUrl, String title, String description, String thumd, String extra) {

        // Builds a WeChat SDK webpage message with title and description, sends it to the chat
        // session scene through ProjectConst.wx_api, and gives it a transaction id from
        // buildTransaction.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.openId = "WX_APP_ID_PLACEHOLDER";
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ProjectConst.wx_api.sendReq(req);

    }

    /**
     * Appends the current time in milliseconds to the type, e.g. "webpage" at time 12345 gives
     * "webpage12345"; a null type gives only the millisecond value.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void onClickShare(String title, String thumd, String targetUrl, String summary) {
        // Only shows a toast when no QQ client is found and does nothing when one is present.
        if (!isQQClientAvailable(mContext)) {
            Toast.makeText(mContext,
                    "您还没有安装微信，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isQQClientAvailable(Context context) {
        // Scans all installed packages, logging each name, and returns true at the first
        // case-insensitive match of either QQ package name; a null list or no match returns false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                LogUtils.e("pn = " + pn);
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

}
