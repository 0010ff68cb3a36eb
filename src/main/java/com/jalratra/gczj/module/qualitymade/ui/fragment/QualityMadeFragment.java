/*
 * Builds the quality-goods screen: a server-loaded banner, plus a tab strip whose tabs each hold a
 * QualityListFragment in a ViewPager. loadData and pull-to-refresh both fetch the banners and the
 * categories. The category list gets an "all" entry with id -100 in front, and the pager pages are
 * then rebuilt. Pull-to-refresh is enabled only while the app bar is fully expanded. A banner tap
 * opens its link directly for type 1. Other types need a stored token: with one, they open
 * token-carrying pages; without one, the login page opens.
 */
package com.jalratra.gczj.module.qualitymade.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.jalratra.gczj.ProjectConst;
import com.jalratra.gczj.R;
import com.jalratra.gczj.http.BaseResponse;
import com.jalratra.gczj.http.HttpUtils;
import com.jalratra.gczj.http.JsonCallBack;
import com.jalratra.gczj.module.home.bean.HomeTopBannerVO;
import com.jalratra.gczj.module.home.bean.IntegralShopSortVO;
import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.utils.BannerImageLoader;
import com.jalratra.library.app.adapter.FragmentAdapter;
import com.jalratra.library.app.base.BaseFragment;
import com.jalratra.library.banner.Banner;
import com.jalratra.library.banner.listener.OnBannerListener;
import com.jalratra.library.util.SPManagerDefault;
import com.jalratra.library.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class QualityMadeFragment extends BaseFragment implements OnBannerListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created lazily by getInstance, which returns the same object on later calls.
     */
    public static QualityMadeFragment instance;

    @BindView(R.id.banner_shop_top)
    Banner bannerShopTop;
    @BindView(R.id.tl_sort)
    XTabLayout tlSort;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    /**
     * Banners from the last successful fetch. OnBannerClick indexes this list by banner position.
     */
    private List<HomeTopBannerVO> homeTopBannerBean;
    private FragmentAdapter fragmentAdapter;
    /**
     * The "all" entry first, then the server's categories in the order received.
     */
    private ArrayList<IntegralShopSortVO> tabList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.main_appbar)
    AppBarLayout appBarLayout;

    public static QualityMadeFragment getInstance() {
        if (instance == null) {
            synchronized (QualityMadeFragment.class) {
                if (instance == null) {
                    instance = new QualityMadeFragment();
                }
            }
        }
        return instance;
    }
    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        swipeRefreshLayout.setOnRefreshListener(this);

        bannerShopTop.setImageLoader(new BannerImageLoader());
        bannerShopTop.setOnBannerListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the bar is fully expanded, and it goes negative as the bar
                // collapses. At -40, for example, pull-to-refresh is off.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getTopBanner();
        getSort();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quality_made;
    }

    /**
     * Builds one QualityListFragment per tab, each given its category id under ProjectConst.ID.
     * The titles list runs parallel to it.
     */
    private void initFragment() {
        List<Fragment> fragmentList= new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0, length = tabList.size(); i < length; ++i) {
            titles.add(tabList.get(i).getTitle());
            QualityListFragment fragment = new QualityListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ProjectConst.ID, tabList.get(i).getId());
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        // The adapter is created once. Later rebuilds hand the new page and title lists to that
        // same adapter.
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList, titles);
        } else {
            fragmentAdapter.RefreshFragments();
            fragmentAdapter.setDate(fragmentList, titles);
        }

        vpContainer.setAdapter(fragmentAdapter);
        // After every rebuild the pager goes back to the first tab, the "all" tab.
        vpContainer.setCurrentItem(0);
        tlSort.setupWithViewPager(vpContainer);
    }

    /**
     * 获取顶部广告
     */
    private void getTopBanner() {
        Map<String, Object> map = new HashMap<>();
        map.put("hot", 3);
        HttpUtils.getInstance().getHomeTopBanner(map, new JsonCallBack<List<HomeTopBannerVO>>() {
            @Override
            protected void onSuccess(List<HomeTopBannerVO> bean) {
                // Only this fetch stops the refresh spinner; the category fetch never touches it.
                swipeRefreshLayout.setRefreshing(false);
                List<String> list = new ArrayList<>();
                homeTopBannerBean = bean;
                // Image URLs are collected in the same order as homeTopBannerBean, so a banner's
                // position matches its entry in that list.
                for (HomeTopBannerVO homeTopBannerVO :bean) {
                    Log.i(TAG, "onSuccess: ");
                    list.add(homeTopBannerVO.getPic());
                }
                // bannerShopTop is null once the bindings are cleared, so a late response skips
                // the banner update.
                if (bannerShopTop != null) {
                    bannerShopTop.setImages(list);
                    bannerShopTop.start();
                }
            }
            @Override
            protected void onFailed(Call<BaseResponse<List<HomeTopBannerVO>>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getSort() {
        HttpUtils.getInstance().getShopSort(new JsonCallBack<List<IntegralShopSortVO>>() {
            @Override
            protected void onSuccess(List<IntegralShopSortVO> list) {
                tabList = new ArrayList<>();
                // The id -100 makes QualityListFragment request goods without a class filter.
                tabList.add(new IntegralShopSortVO(-100, "全部"));
                for (IntegralShopSortVO sort : list) {
                    tabList.add(sort);
                }
                initFragment();
            }
            @Override
            protected void onFailed(Call<BaseResponse<List<IntegralShopSortVO>>> call, Throwable t) {

            }
        });
    }
    @Override
    public void OnBannerClick(int position) {
        if (homeTopBannerBean != null) {
            int type = homeTopBannerBean.get(position).getType();
            // Type 1 opens the banner's url with no token check. Any other type opens the login
            // page when no token is stored.
            if (type == 1) { // 链接
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("first_load", homeTopBannerBean.get(position).getUrl());
                startActivity(intent);
            } else if (TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("first_load", "http://web-b.example/#/login");
                startActivity(intent);
            } else {
                // Types 4, 5 and 6 open post, product and quality-product pages with the banner's
                // jump_id and the token. For example, type 5 with jump_id 12 loads
                // ProductDetail?id=12&token=<stored token>. Other types with a token do nothing.
                if (type == 4) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("first_load", "https://web-b.example/#/Mine/TieZi?id="+homeTopBannerBean.get(position).getJump_id()+"&token="+SPManagerDefault.getInstance().getString("user_token", ""));
                    startActivity(intent);
                }
                if (type == 5) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("first_load", "https://web-b.example/#/Index/ProductDetail?id="+homeTopBannerBean.get(position).getJump_id()+"&token="+SPManagerDefault.getInstance().getString("user_token", ""));
                    startActivity(intent);
                }
                if (type == 6) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("first_load", "https://web-b.example/#/Quality/QualityProductDetail?id="+homeTopBannerBean.get(position).getJump_id()+"&token="+SPManagerDefault.getInstance().getString("user_token", ""));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reruns both fetches. The spinner stops when the banner request returns.
        getTopBanner();
        getSort();
    }
}
