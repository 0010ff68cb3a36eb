/*
 * Shows a fullscreen splash with a two-second countdown, then opens MainActivity either directly
 * or after showing a cached ad image. The countdown's finish posts NEXT_STEP to mHandler, which
 * reads the ad list MainActivity stored under Img_logo. With an ad present, it shows the first one
 * and schedules runnable to open MainActivity after another two seconds. Tapping the ad sets
 * isGoAd, which cancels runnable and makes onResume open MainActivity when the user returns.
 * Tapping the countdown text skips all waiting.
 */
package com.jalratra.gczj.start_module;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalratra.gczj.R;
import com.jalratra.gczj.module.home.bean.LogoDate;
import com.jalratra.library.app.base.BaseActivity;
import com.jalratra.library.util.SPManagerDefault;

import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private static final int NEXT_STEP = 101;
    /**
     * With 2000 ms in total and a 1000 ms interval, onTick runs about twice, showing 2 and then 1,
     * before onFinish.
     */
    private long REQUEST_ADV_TIME = 2 * 1000;//倒计时总时间 2秒
    private long ONECE_TIME = 1 * 1000;//倒计时间隔 1秒
    @BindView(R.id.app_name)
    TextView appName;
    @BindView(R.id.lead_tv)
    TextView leadTv;
    @BindView(R.id.splash_base)
    RelativeLayout splashBase;
    @BindView(R.id.adv_img)
    ImageView advImg;
    @BindView(R.id.time_tv)
    TextView timeTv;


    /**
     * Created while the activity is constructed on the main thread, so messages and posted
     * runnables run on the main looper.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NEXT_STEP:
                    // Empty when nothing was cached or MainActivity's last fetch failed.
                    String str_logoImg = SPManagerDefault.getInstance().getString("Img_logo", "");
                    if (TextUtils.isEmpty(str_logoImg)) {
                        //直接开启首页
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    } else {
                        try {
                            // Malformed JSON, or a "null" document that yields a null list and
                            // then throws on isEmpty, lands in the catch block, which opens
                            // MainActivity.
                            List<LogoDate> logoDates = new Gson().fromJson(str_logoImg, new TypeToken<List<LogoDate>>() {
                            }.getType());
                            if (!logoDates.isEmpty()) {
                                LogoDate logoDate = logoDates.get(0);
                                advImg.setVisibility(View.VISIBLE);
                                Glide.with(SplashActivity.this)
                                        .load(logoDate.pic)
                                        .into(advImg);
                                advImg.setOnClickListener(view -> {
                                    // Ads of type 0 do nothing when tapped. Others open the ad URL
                                    // with "&type=banner" appended.
                                    if (logoDate.type != 0) {
                                        // Set before leaving, so that onResume, on return from the
                                        // ad page, goes on to MainActivity instead of leaving the
                                        // splash on screen.
                                        isGoAd = true;
                                        mHandler.removeCallbacks(runnable);
                                        Intent intent = new Intent(SplashActivity.this, CommonWebViewActivity.class);
                                        intent.putExtra("first_load", logoDate.url + "&type=banner");
                                        startActivity(intent);
                                    }
                                });
                                // The ad stays up for another REQUEST_ADV_TIME before runnable
                                // opens MainActivity.
                                mHandler.postDelayed(runnable, REQUEST_ADV_TIME);
                            } else {
                                //没有广告，直接开启首页
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                finish();
                            }
                        } catch (Exception e) {
                            //直接开启首页
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the ad click handler, runnable and onResume, all of which run on the main thread.
     */
    Boolean isGoAd = false;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isGoAd) {
                return;
            }
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start isGoAd is false, so only a return from the ad page takes this branch.
        if (isGoAd) {
            isGoAd = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        timeTv.setOnClickListener(this);
        countDownTimer.start();
    }

    @Override
    public void onBeforSetContent() {
        super.onBeforSetContent();
        // 设置全屏，去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Field initializers run in textual order, so REQUEST_ADV_TIME and ONECE_TIME are already set
     * when this timer is built.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(REQUEST_ADV_TIME, ONECE_TIME) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 1998 ms left shows as 1.
            String time = String.valueOf(millisUntilFinished / 1000);
            timeTv.setText(time + "秒跳过");
        }

        @Override
        public void onFinish() {
            mHandler.sendEmptyMessage(NEXT_STEP);
        }
    };

    @Override
    protected void onDestroy() {
        // Leaving the splash (e.g. with back) stops the countdown and the ad's wait, so MainActivity
        // is not opened after the user has gone.
        countDownTimer.cancel();
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Cancelling the timer stops NEXT_STEP from ever posting, and removing runnable covers the
        // case where the ad is already waiting.
        countDownTimer.cancel();
        mHandler.removeCallbacks(runnable);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
