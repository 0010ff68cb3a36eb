/*
 * Hosts a five-tab bottom bar and swaps one fragment per tab into a single container, keeping each
 * added fragment alive and toggling between them with hide and show. initView builds the tabs,
 * hides any fragments the manager already holds, and adds the home fragment as the current one.
 * Every later tab change goes through switchFragment, which depends on mCurrentContent having been
 * set in initView. Tabs 1, 2 and 4 need a stored user token; without one a web login page opens
 * and the bar falls back to home. On start it also checks the server for a newer version and
 * caches the splash ad list, and its dialog callbacks either download the update in the app or
 * open the download link in a browser.
 */
package com.jalratra.gczj.start_module;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jalratra.gczj.GoHome;
import com.jalratra.gczj.R;
import com.jalratra.gczj.http.BaseResponse;
import com.jalratra.gczj.http.HttpUtils;
import com.jalratra.gczj.http.JsonCallBack;
import com.jalratra.gczj.module.circle.ui.fragment.CircleFragment;
import com.jalratra.gczj.module.home.bean.LogoDate;
import com.jalratra.gczj.module.home.bean.VersionCode;
import com.jalratra.gczj.module.home.ui.fragment.HomeFragment;
import com.jalratra.gczj.module.lovecar.ui.fragment.LoveCarFragment;
import com.jalratra.gczj.module.mine.ui.fragment.MineFragment;
import com.jalratra.gczj.module.qualitymade.ui.fragment.QualityMadeFragment;
import com.jalratra.gczj.update.AppDownloadManager;
import com.jalratra.gczj.update.VersionUpdateDialog;
import com.jalratra.gczj.utils.Contexts;
import com.jalratra.library.app.base.BaseActivity;
import com.jalratra.library.app.manager.AppManager;
import com.jalratra.library.util.SPManagerDefault;
import com.jalratra.library.util.ToastUtils;
import com.jalratra.library.weight.BottomTabView;
import com.jalratra.library.weight.BottomTabView.TabItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MainActivity extends BaseActivity implements BottomTabView.OnTabItemSelectListener, VersionUpdateDialog.OnDialogButtonClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Assigned directly by MainActivity_ViewBinding, so this field must not be private.
     */
    @BindView(R.id.bottom_tab)
    BottomTabView bottomTab;
    /**
     * Each tab fragment is created once in initView and reused, so a tab keeps its view and state
     * between switches.
     */
    private LoveCarFragment carFragment;
    private MineFragment mineFragment;
    private FragmentManager supportFragmentManager;
    private HomeFragment homeFragment;
    private CircleFragment circleFragment;
    private QualityMadeFragment qualityMadeFragment;
    /**
     * The fragment now visible. switchFragment hides it before showing the next one, and does
     * nothing while it is null.
     */
    private Fragment mCurrentContent;
    /**
     * A new transaction is begun for each switch, because a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction mTransaction;
    /**
     * 版本更新弹窗
     */
    private VersionUpdateDialog updateDialog;

    /**
     * Set from the version check response and used by both the in-app download and the browser
     * fallback. It stays null if the check fails or returns no body.
     */
    private String versionDownloadUrl;//升级路径
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press only warns.
     */
    private long firstTime = 0;
    /**
     * Index of the last tab passed to switchFragment.
     */
    private int mPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; onEvent(GoHome) is only delivered while the
        // activity is registered.
        EventBus.getDefault().register(this);
        // On Lollipop and later the layout extends behind the status bar, and the bar is painted
        // fully transparent, so content reaches the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.X开始把状态栏颜色设置透明
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The order of the adds fixes the positions 0 to 4 that onTabItemSelect switches on: home,
        // circle, love car, quality made, mine.
        List<TabItemView> tabItemViews = new ArrayList<>();
        TabItemView homeTab = new TabItemView(mContext, getString(R.string.tab_home), R.color.color_bottom_tab_normal
                , R.color.color_bottom_tab_selected, R.mipmap.ic_tab_home_normal, R.mipmap.ic_tab_home_selected);
        TabItemView circleTab = new TabItemView(mContext, getString(R.string.tab_circle), R.color.color_bottom_tab_normal
                , R.color.color_bottom_tab_selected, R.mipmap.ic_tab_circle_normal, R.mipmap.ic_tab_circle_selected);
        TabItemView loveCarTab = new TabItemView(mContext, getString(R.string.tab_love_car), R.color.color_bottom_tab_normal
                , R.color.color_bottom_tab_selected, R.mipmap.ic_tab_car_normal, R.mipmap.ic_tab_car_selected);
        TabItemView qualityMadeTab = new TabItemView(mContext, getString(R.string.tab_quality_made), R.color.color_bottom_tab_normal
                , R.color.color_bottom_tab_selected, R.mipmap.ic_tab_quality_normal, R.mipmap.ic_tab_quality_selected);
        TabItemView mineTab = new TabItemView(mContext, getString(R.string.tab_mine), R.color.color_bottom_tab_normal
                , R.color.color_bottom_tab_selected, R.mipmap.ic_tab_mine_normal, R.mipmap.ic_tab_mine_selected);
        tabItemViews.add(homeTab);
        tabItemViews.add(circleTab);
        tabItemViews.add(loveCarTab);
        tabItemViews.add(qualityMadeTab);
        tabItemViews.add(mineTab);
        bottomTab.setTabItemViews(tabItemViews);
        bottomTab.setOnTabItemSelectListener(this);
        //初始化Fragmnet
        homeFragment = new HomeFragment();
        circleFragment = new CircleFragment();
        carFragment = new LoveCarFragment();
        qualityMadeFragment = new QualityMadeFragment();
        mineFragment = MineFragment.getInstance();
        // A second CircleFragment, separate from the tab's instance, that switchCircleFragment
        // shows with isFilter true. The filtered and unfiltered arguments therefore never share
        // one instance.
        filterCircleFragment = new CircleFragment();
        supportFragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the manager can still hold the fragments restored from
        // before. Hiding them keeps them from drawing over the newly added home fragment.
        List<Fragment> fragments = supportFragmentManager.getFragments();
        mTransaction = supportFragmentManager.beginTransaction();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                mTransaction.hide(fragment);
            }
        }
        Log.i(TAG, "initView: fragments size = " + (fragments == null ? 0 : fragments.size()));
        // Home becomes the first content and mCurrentContent is set, which every later
        // switchFragment call requires.
        mTransaction.add(R.id.fl_container, homeFragment).commit();
        mCurrentContent = homeFragment;

        //获取版本更新
        checkViersion();
        //去获取广告图片信息
        getLogoImg();
    }

    /**
     * 获取广告图片信息
     */
    private void getLogoImg() {
        // The response list is serialized to JSON under Img_logo, which SplashActivity reads on
        // its next start. A failure stores an empty string, so the splash skips the ad.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        HttpUtils.getInstance().getLogoImg(map, new JsonCallBack<List<LogoDate>>() {
            @Override
            protected void onSuccess(List<LogoDate> t) {
                String json = new Gson().toJson(t);
                SPManagerDefault.getInstance().putString("Img_logo", json);
            }

            @Override
            protected void onFailed(Call<BaseResponse<List<LogoDate>>> call, Throwable t) {
                SPManagerDefault.getInstance().putString("Img_logo", "");
            }
        });
    }

    /**
     * 检查版本
     */
    private void checkViersion() {
        //获取当前版本号
        String versionName = getVersionName();
        // The dots are stripped before parsing, so "1.2.3" becomes 123.
        long currentVersion = Long.parseLong(TextUtils.isEmpty(versionName) ? "" : versionName.replace(".", ""));
        HttpUtils.getInstance().checkVersion(new JsonCallBack<VersionCode>() {
            @Override
            protected void onSuccess(VersionCode versionCode) {
                // The URL is kept only for a non-null response, but processUpdate is called either
                // way.
                if (versionCode != null) {
                    versionDownloadUrl = versionCode.getUrl();
                }
                Contexts.processUpdate(MainActivity.this, versionCode);
            }

            @Override
            protected void onFailed(Call<BaseResponse<VersionCode>> call, Throwable t) {

            }
        });
    }

    /**
     * Any posted GoHome event returns to the home fragment and moves the bar highlight back to
     * position 0.
     */
    @Subscribe
    public void onEvent(GoHome goHome) {
        switchFragment(homeFragment, 0);
        bottomTab.updatePosition(0);
    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public String getVersionName() {
        // If the package lookup throws, "1.0" is returned, which checkViersion parses as 10.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    @Override
    public void onTabItemSelect(int position) {
        // Cases follow the tab order set in initView. The token check in cases 1, 2 and 4 reads
        // the same stored user_token key.
        switch (position) {
            case 0:
                switchFragment(homeFragment, 0);
                break;
            case 1:
                //TOKEN 不为空
                if (!TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))) {
                    // The tab path always passes isFilter false, unlike switchCircleFragment,
                    // which passes true to its own instance.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFilter", false);
                    circleFragment.setArguments(bundle);
                    switchFragment(circleFragment, 1);
                } else {
                    //token为空的时候需要跳转到登录页面  去登录
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("first_load", "https://api.example/#/login");
                    startActivity(intent);
                    // The tapped tab is not shown, so the highlight is put back on home to match
                    // the content.
                    bottomTab.updatePosition(0);
                    switchFragment(homeFragment, 0);
                }
                break;
            case 2:
                //TOKEN 不为空
                if (!TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))) {
                    switchFragment(carFragment, 2);
                } else {
                    //token为空的时候需要跳转到登录页面  去登录
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("first_load", "https://api.example/#/login");
                    // The request codes 102 here and 101 in case 4 reach onActivityResult, which
                    // only passes them to super.
                    startActivityForResult(intent, 102);
                    bottomTab.updatePosition(0);
                    switchFragment(homeFragment, 0);
                }
                break;
            case 3:
                switchFragment(qualityMadeFragment, 3);
                break;
            case 4:
                //TOKEN 不为空
                if (!TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))) {
                    switchFragment(mineFragment, 4);
                } else {
                    //token为空的时候需要跳转到登录页面  去登录
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("first_load", "https://api.example/#/login");
                    startActivityForResult(intent, 101);
                    switchFragment(homeFragment, 0);
                    bottomTab.updatePosition(0);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fragment切换
     *
     * @param target 要显示的Fragment
     * @param index  对应的标签位置
     */
    protected void switchFragment(Fragment target, int index) {
        // The index is recorded even when no switch happens.
        mPosition = index;
        if (mCurrentContent != null) {
            mTransaction = supportFragmentManager.beginTransaction();
            // A fragment is added to the container the first time it is shown and only shown
            // afterwards. Hiding, rather than replacing, keeps the previous fragment's view alive.
            if (!target.isAdded()) {
                Log.i(TAG, "switchFragment: add new current fragment  name = " + target.getClass().getName());
                mTransaction.hide(mCurrentContent).add(R.id.fl_container, target);
            } else {
                mTransaction.hide(mCurrentContent).show(target);
                Log.i(TAG, "show  current fragment  name = " + target.getClass().getName());
            }
            // commit is asynchronous, but mCurrentContent is updated at once, so a switch made
            // right after this one hides the correct fragment.
            mTransaction.commit();
            mCurrentContent = target;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 1000 ms exit the app. A press at 5000 ms shows the toast and
        // stores 5000; a press at 5800 differs by 800 and exits, while one at 6200 differs by 1200
        // and only shows the toast again. Returning true keeps the default back handling from
        // finishing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - firstTime) > 1000) {
                ToastUtils.showToast(mContext, getString(R.string.exit_app));
                firstTime = currentTime;
            } else {
                ToastUtils.cancelToast();
                AppManager.getAppManager().AppExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the quality-made fragment and moves the highlight to bar position 3.
     */
    public void switchFragment(int position) {
        switchFragment(qualityMadeFragment, 3);
        bottomTab.updatePosition(3);
    }

    private CircleFragment filterCircleFragment;

    /**
     * Uses filterCircleFragment with isFilter true, shown at position 1.
     */
    public void switchCircleFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFilter", true);
        filterCircleFragment.setArguments(bundle);
        switchFragment(filterCircleFragment, 1);
        bottomTab.updatePosition(1);
        // Runs right after the switch is queued with commit.
        filterCircleFragment.setViewPager(2);
    }

    /**
     * Reaches the love car fragment without the token check that the tab path makes.
     */
    public void switchLoveFragment() {
        switchFragment(carFragment, 1);
        bottomTab.updatePosition(2);
    }


    @Override
    public void onNegativeBtnClick() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onPositiveBtnClick(TextView btn_positive) {
        // The branch is chosen by the button's current text. The download branch passes the
        // browser label to setButton, so a later tap on a button showing that label opens the URL
        // externally instead of downloading again.
        String text = btn_positive.getText().toString();
        if (text.equals("去升级")) {
            AppDownloadManager manager = new AppDownloadManager(this);
            if (updateDialog != null) {
                updateDialog.setTitle("版本升级中");
                updateDialog.setButton("", "外部升级");
            }
            manager.downloadApk(versionDownloadUrl, "aishijing", "new_version");
            manager.resume();
            manager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                @Override
                public void update(int writed, int length) {
                    // Multiplying by 100L makes the product a long before dividing, so large files
                    // do not overflow int. For example, 30,000,000 bytes written of 40,000,000
                    // gives 3,000,000,000 / 40,000,000 = 75.
                    int percent = (int) ((writed * 100L) / length);
                    Log.i(TAG, "update:  percent = " + percent);
                    if (updateDialog != null) {
                        updateDialog.setContent(percent + "%");
                    }
                    // Integer division reaches exactly 100 only once writed equals length, so the
                    // dialog closes when the download is complete.
                    if (100 == percent) {
                        //下载完成后关闭弹窗
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                    }
                }
            });
        } else if (text.equals("外部升级")) {
            //跳转到浏览器
            Intent intent = new Intent();
            // ACTION_VIEW with the download URL lets the system pick a browser, which is outside
            // this app's own download path.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(versionDownloadUrl));
            startActivity(intent);
        }
    }
}
