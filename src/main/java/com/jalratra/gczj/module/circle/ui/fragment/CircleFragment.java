/*
 * Hosts the circle screen: a top image banner and a tab strip whose pages are one list fragment
 * per category fetched from the server. After initUI runs, loadData and pull-to-refresh both send
 * the banner request and the category request. The banner reply fills the carousel and stores the
 * items that banner taps later read. The category reply is filtered by isFilter and handed to
 * initFragment, which rebuilds the pager. isFilter is read once from the arguments and also picks
 * the title, the search button's visibility, the publish page and the first selected tab.
 */
package com.jalratra.gczj.module.circle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.jalratra.library.util.LogUtils;
import com.jalratra.library.util.SPManagerDefault;
import com.jalratra.library.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Serves as its own banner click listener and refresh listener, so banner taps arrive in
 * OnBannerClick and swipe gestures arrive in onRefresh.
 */
public class CircleFragment extends BaseFragment implements OnBannerListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.send_img)
    TextView sendImg;
    @BindView(R.id.banner_shop_top)
    Banner bannerShopTop;
    @BindView(R.id.tl_sort)
    XTabLayout tlSort;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.title_content)
    TextView title;
    @BindView(R.id.search_button_img)
    ImageView searchButton;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle;
    }

    private FragmentAdapter fragmentAdapter;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Categories kept after filtering in getSort; initFragment builds one page per entry, in this
     * order.
     */
    private ArrayList<IntegralShopSortVO> tabList;
    /**
     * Shared holder that getInstance fills lazily; initUI still reads getArguments(), so arguments
     * must be set on the fragment before its views are created.
     */
    public static CircleFragment instance = null;
    /**
     * Last banner list from the server; OnBannerClick indexes into it by carousel position, so it
     * must keep the same order as the images given to the banner.
     */
    private List<HomeTopBannerVO> circleTopBannerBean;
    /**
     * True switches to the filtered mode: only categories 4 and 5, the tab with id 2 preselected,
     * search hidden, and publish pages opened with type=1.
     */
    private boolean isFilter = false;
    /**
     * Double-checked creation: the outer null check skips locking once the instance exists, and
     * the inner check stops two threads that both passed the first check from each making a
     * fragment.
     */
    public static CircleFragment getInstance() {
        if (instance == null) {
            synchronized (CircleFragment.class) {
                if (instance == null) {
                    instance = new CircleFragment();

                }
            }
        }
        return instance;
    }
    private boolean content = false;

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Bundle.getBoolean returns false when the key is absent, so arguments without this key
        // give the unfiltered mode.
        isFilter = getArguments().getBoolean("isFilter");
        LogUtils.e("isfilter == "+isFilter);
        if (isFilter){
            title.setText("司机招聘");
            searchButton.setVisibility(View.GONE);
        }else {
            title.setText("圈子");
        }
        //设置banner样式
        bannerShopTop.setImageLoader(new BannerImageLoader());
        //设置监听
        bannerShopTop.setOnBannerListener(this);
    }

    @Override
    protected void loadData() {

        // The two requests run independently and neither waits for the other; only the banner
        // callbacks stop the refresh spinner.
        getTopBanner();

        getSort();
    }

    @OnClick({R.id.send_img,R.id.search_button_img})
    public void onViewClicked(View view) {
        // Both branches open the shared web view and pass the page to load under the first_load
        // extra.
        switch (view.getId()) {
            case R.id.search_button_img:{
                Intent intent = new Intent(mContext,  CommonWebViewActivity.class);
                String url ="https://app.example/#/Quan/Search?type=0&token="+SPManagerDefault.getInstance().getString("user_token","");
                // In filter mode this opens the publish page with type=1 and the token instead of
                // the search page; initUI hides the button in that mode.
                intent.putExtra("first_load", isFilter ? "https://app.example/#/quan/QuanPublish?type=1&token=" +SPManagerDefault.getInstance().getString("user_token",""):url);
                startActivity(intent);
            }
            break;
            case R.id.send_img:
                //发布帖子
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                String url = "http://app.example/#/quan/QuanPublish?type=0";
                // The publish page's type follows the mode, type=1 when isFilter and type=0
                // otherwise; unlike the search link, no token is appended.
                intent.putExtra("first_load", isFilter ? "http://app.example/#/quan/QuanPublish?type=1":url);
                startActivity(intent);
                break;


        }
    }

    /*根据分类数据创建子页面并给tabs赋值*/
    private void initFragment() {
        List<Fragment> mFragmentList = new ArrayList<>();
        List<String> mTitle = new ArrayList<>();
        for (IntegralShopSortVO sortBean : tabList) {
            mTitle.add(sortBean.name);
            // A new child fragment per category, each given its category id under ProjectConst.ID,
            // which CircleShopGoodsFragment sends as note_category_id.
            CircleShopGoodsFragment circleShopGoodsFragment = new CircleShopGoodsFragment();
            Bundle bundle = new Bundle();
            //把条目的id传递给子fragment
            bundle.putInt(ProjectConst.ID, sortBean.getId());
            circleShopGoodsFragment.setArguments(bundle);
            //加入集合
            mFragmentList.add(circleShopGoodsFragment);
        }
        // The adapter is created once with the child fragment manager; later replies reuse it by
        // calling RefreshFragments and then setDate with the new lists.
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTitle);
        } else {
            fragmentAdapter.RefreshFragments();
            fragmentAdapter.setDate(mFragmentList, mTitle);
        }

        // Tells the tab layout how many tabs to show, one per kept category.
        tlSort.setxTabDisplayNum(mTitle.size());
        vpContainer.setAdapter(fragmentAdapter);
        // Filtered mode selects the tab whose category id is 2, and the last one if several match;
        // otherwise the first tab is selected.
        if (isFilter){
            if (tabList!=null&&vpContainer!=null){
                for (int i = 0; i < tabList.size(); i++) {
                    if (tabList.get(i).getId() == 2) {
                        vpContainer.setCurrentItem(i);
                    }
                }
            }
        }else {
            vpContainer.setCurrentItem(0);

        }
        // Linking the tabs after the adapter and current item are set lets the strip take its
        // titles and its selection from the pager.
        tlSort.setupWithViewPager(vpContainer);
    }


    private void getTopBanner() {

        Map<String, Object> map = new HashMap<>();
        map.put("hot", 2);
        HttpUtils.getInstance().getHomeTopBanner(map, new JsonCallBack<List<HomeTopBannerVO>>() {
            @Override
            protected void onSuccess(List<HomeTopBannerVO> bean) {
                // Stops the spinner here because the category request never touches the refresh
                // layout, so a pull-to-refresh ends only through these callbacks.
                swipeRefreshLayout.setRefreshing(false);
                List<String> list = new ArrayList<>();
                // Keeps the raw items so a tap at position i finds the item whose picture sits at
                // index i of list.
                circleTopBannerBean = bean;
                for (HomeTopBannerVO homeTopBannerVO : bean) {
                    Log.i(TAG, "onSuccess: ");
                    list.add(homeTopBannerVO.getPic());
                }
                //设置图片集合
                bannerShopTop.setImages(list);
                // Called on every successful reply, refreshes included, so the carousel always
                // shows the latest image list.
                bannerShopTop.start();
            }

            @Override
            protected void onFailed(Call<BaseResponse<List<HomeTopBannerVO>>> call, Throwable e) {
                // On failure only the spinner stops; the earlier images and circleTopBannerBean
                // stay as they were.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    private void getSort() {
        HttpUtils.getInstance().getCircleSort(new JsonCallBack<List<IntegralShopSortVO>>() {
            @Override
            protected void onSuccess(List<IntegralShopSortVO> bean) {
                // A new list for each reply, so refreshed tabs never keep categories from an
                // earlier reply.
                tabList = new ArrayList<>();
               for (IntegralShopSortVO vo : bean){
                   //筛选模式只保留分类4和5，否则排除它们
                   if (isFilter) {
                           if (vo.getId() == 4 || vo.getId() == 5) {
                               tabList.add(vo);
                           }
                   }else {
                       if (!(vo.getId() == 4 || vo.getId() == 5)) {
                           tabList.add(vo);
                       }
                   }
               }
                // Pages are rebuilt only after filtering, so tab order follows the server's order
                // among the kept categories.
                initFragment();
            }

            // A failure leaves tabList and the pages from any earlier success as they were.
            @Override
            protected void onFailed(Call<BaseResponse<List<IntegralShopSortVO>>> call, Throwable e) {

            }
        });
    }

    public void setViewPager(int index) {
    }


    @Override
    public void OnBannerClick(int position) {
        // Banner taps before the first successful banner reply are ignored.
        if (circleTopBannerBean != null) {
            int type = circleTopBannerBean.get(position).getType();
            // Type 1 opens the item's own URL and needs no login; every other type first checks
            // for a stored token.
            if (type == 1) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("first_load",  circleTopBannerBean.get(position).getUrl());
                startActivity(intent);
            }

            //未登录时跳转登录页
            else if (TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))){
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("first_load","http://app.example/#/login");
                startActivity(intent);
            }else {
                // Types 4, 5 and 6 each open a detail page for the item's jump id with the token
                // appended, and any other type does nothing. For example, type 5 with jump id 12
                // loads the product detail page with id=12 and the token.
                switch (type) {
                    case 4: {
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra("first_load", "https://app.example/#/Mine/TieZi?id="+circleTopBannerBean.get(position).getJump_id()+ "&token=" +SPManagerDefault.getInstance().getString("user_token",""));
                        startActivity(intent);
                    }
                    break;
                    case 5: {
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra("first_load", "https://app.example/#/Index/ProductDetail?id="+circleTopBannerBean.get(position).getJump_id()+ "&token=" +SPManagerDefault.getInstance().getString("user_token",""));
                        startActivity(intent);
                    }
                    break;

                    case 6:{
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra("first_load","https://app.example/#/Quality/QualityProductDetail?id="+circleTopBannerBean.get(position).getJump_id() + "&token=" +SPManagerDefault.getInstance().getString("user_token",""));
                        startActivity(intent);
                    }
                    break;
                }
            }

        }
    }

    @Override
    public void onRefresh() {
        // Sends the same two requests as loadData; the banner callbacks clear the spinner.
        getTopBanner();

        getSort();
    }


}
