/*
 * The integral shop screen. initData starts three independent requests, for the banner images, the
 * category tabs and the user's points, and pull-to-refresh starts the same three again. When the
 * category request succeeds, tabList is rebuilt and initFragment makes one
 * IntegralShopGoodsFragment per category, with the category id under ProjectConst.ID. It then
 * attaches the pager to the tab layout. The points request only fills currentFen.
 */
package com.jalratra.gczj.module.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalratra.gczj.ProjectConst;
import com.jalratra.gczj.R;
import com.jalratra.gczj.http.BaseResponse;
import com.jalratra.gczj.http.HttpUtils;
import com.jalratra.gczj.http.JsonCallBack;
import com.jalratra.gczj.module.home.bean.HomeTopBannerVO;
import com.jalratra.gczj.module.home.bean.IntegralShopSortVO;
import com.jalratra.gczj.module.home.bean.UserDetailBean;
import com.jalratra.gczj.module.home.ui.fragment.IntegralShopGoodsFragment;
import com.jalratra.gczj.utils.BannerImageLoader;
import com.jalratra.library.app.adapter.FragmentAdapter;
import com.jalratra.library.app.base.BaseToolBarActivity;
import com.jalratra.library.banner.Banner;
import com.jalratra.library.util.SPManagerDefault;
import com.jalratra.library.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class IntegralShopActivity extends BaseToolBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.banner_shop_top)
    Banner bannerShopTop;
    @BindView(R.id.tl_sort)
    XTabLayout tlSort;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.current_fen_tv)
    TextView currentFen;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private FragmentAdapter fragmentAdapter;
    private List<IntegralShopSortVO> tabList;

    @Override
    public int getContentLayout() {
        return R.layout.activity_integral_shop;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(toolbar, "积分商城");

        bannerShopTop.setImageLoader(new BannerImageLoader());
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        getTopBanner();
        getSort();
        getUserDate();
    }

    //获取用户信息
    private void getUserDate() {
        Map<String, Object> params = new HashMap<>();
        // The token is read under "user_token" and defaults to the empty string when none is
        // stored.
        params.put("token", SPManagerDefault.getInstance().getString("user_token", ""));

        HttpUtils.getInstance().getUserDetail(params, new JsonCallBack<UserDetailBean>() {
            @Override
            protected void onSuccess(UserDetailBean data) {

                // If usable_integral is 120, the text reads "您当前的积分为：120积分".
                currentFen.setText("您当前的积分为：" + data.usable_integral + "积分");

            }

            @Override
            protected void onFailed(Call<BaseResponse<UserDetailBean>> call, Throwable t) {

            }
        });
    }

    private void initFragment() {
        List<Fragment> mFragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // tabList is only assigned in getSort's success callback, right before this method runs.
        // That ordering is what keeps it non-null here.
        for (IntegralShopSortVO vo : tabList) {
            titleList.add(vo.getTitle());
            Fragment mFragment = new IntegralShopGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ProjectConst.ID, vo.getId());
            mFragment.setArguments(bundle);
            mFragmentList.add(mFragment);
        }
        // The first load creates the adapter. Later refreshes reuse it: RefreshFragments is
        // called, then setDate hands over the new pages and titles.
        if (null == fragmentAdapter) {
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, titleList);
        } else {
            fragmentAdapter.RefreshFragments();
            fragmentAdapter.setDate(mFragmentList, titleList);
        }
        // The adapter is set again even when it is reused, and the pager goes back to the first
        // tab after every reload of categories.
        vpContainer.setAdapter(fragmentAdapter);
        vpContainer.setCurrentItem(0);
        // This is called after the adapter is set, so the tab layout is built from the new pages.
        tlSort.setupWithViewPager(vpContainer);
    }

    private void getTopBanner() {
        Map<String, Object> params = new HashMap<>();
        // The value 4 is sent under the "hot" key of the banner request.
        params.put("hot", 4);
        HttpUtils.getInstance().getHomeTopBanner(params, new JsonCallBack<List<HomeTopBannerVO>>() {
            @Override
            protected void onSuccess(List<HomeTopBannerVO> data) {
                // The banner request ends the refresh indicator, on success or failure; the other
                // two requests never touch it.
                swipeRefreshLayout.setRefreshing(false);
                List<String> imgUrls = new ArrayList<>();
                for (HomeTopBannerVO vo : data) {
                    imgUrls.add(vo.getPic());
                }
                // The banner gets the picture URLs in the order the response lists them. start()
                // shows them.
                bannerShopTop.setImages(imgUrls);
                bannerShopTop.start();
            }

            @Override
            protected void onFailed(Call<BaseResponse<List<HomeTopBannerVO>>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getSort() {
        HttpUtils.getInstance().getIntegralShopSort(new JsonCallBack<List<IntegralShopSortVO>>() {
            @Override
            protected void onSuccess(List<IntegralShopSortVO> data) {
                // A new list replaces the old one on every success, so tabs from an earlier load
                // never stay behind.
                tabList = new ArrayList<>();
                for (IntegralShopSortVO vo : data) {
                    tabList.add(vo);
                }
                initFragment();
            }

            @Override
            protected void onFailed(Call<BaseResponse<List<IntegralShopSortVO>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // These are the same three requests as initData. They run independently, so their
        // responses can arrive in any order.
        getTopBanner();
        getSort();
        getUserDate();
    }
}
