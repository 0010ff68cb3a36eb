/*
 * Builds the home screen: a two-column staggered list of goods whose header holds a top picture
 * carousel, a titled carousel of hot posts and a row of shortcut tiles. loadData and
 * pull-to-refresh both fire the same three independent requests, and each callback fills its own
 * part of the header or list as it arrives. The top carousel's response is kept in a field so a
 * click position can be mapped back to its item, while the hot-post carousel's click handler
 * captures its own list. Several tiles check for a stored user token and open a login page in
 * CommonWebViewActivity when it is empty.
 */
package com.jalratra.gczj.module.home.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.jalratra.gczj.ProjectConst;
import com.jalratra.gczj.R;
import com.jalratra.gczj.http.BaseResponse;
import com.jalratra.gczj.http.HttpUtils;
import com.jalratra.gczj.http.JsonCallBack;
import com.jalratra.gczj.module.home.adapter.HomeAdapter;
import com.jalratra.gczj.module.home.bean.HomeGoodVO;
import com.jalratra.gczj.module.home.bean.HomeTopBannerVO;
import com.jalratra.gczj.module.home.bean.IntegralShopGoodsVO;
import com.jalratra.gczj.module.home.ui.IntegralShopActivity;
import com.jalratra.gczj.module.home.ui.NewCircleActivity;
import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.start_module.MainActivity;
import com.jalratra.gczj.utils.BannerImageLoader;
import com.jalratra.gczj.utils.BannerRoundImageLoader;
import com.jalratra.library.app.base.BaseFragment;
import com.jalratra.library.banner.Banner;
import com.jalratra.library.banner.listener.OnBannerListener;
import com.jalratra.library.util.SPManagerDefault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class HomeFragment extends BaseFragment implements HomeAdapter.OnGoodsItemClickListener, View.OnClickListener, OnBannerListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shared fragment handed out by getInstance; being public and static, it is held beyond any
     * single screen.
     */
    public static HomeFragment instance;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rv_home)
    RecyclerView rvHome;
    private HomeAdapter mAdapter;
    private Banner bannerTop;
    Banner bannerHotCircle;
    /**
     * Last hot-post list received in getCircleBanner; clicks on that carousel read the list
     * captured in the callback, not this field.
     */
    List<HomeGoodVO> homeContentBannerBean;
    /**
     * Last top-carousel list, in the same order as the images given to bannerTop, so OnBannerClick
     * can index it by position; null until the first successful response.
     */
    private List<HomeTopBannerVO> homeTopBannerBean;

    /**
     * Creates the fragment on the first call, checking null again inside the class lock so two
     * callers passing the first test do not each create one; later calls return the same object.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            synchronized (HomeFragment.class) {
                if (instance == null) {
                    instance = new HomeFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initUI(View v, @Nullable Bundle savedInstanceState) {
        // Pull gestures call onRefresh; the spinner starts off and is stopped again only by the
        // top-banner callbacks.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        rvHome.setLayoutManager(layoutManager);

        mAdapter = new HomeAdapter(R.layout.item_home, new ArrayList<>());
        // The header is wired up by initHeaderView before it is added as the adapter's header row
        // above the goods.
        View headerView = mActivity.getLayoutInflater().inflate(R.layout.layout_home_header, null, false);
        initHeaderView(headerView);
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnGoodsItemClickListener(this);
        rvHome.setAdapter(mAdapter);
    }

    /**
     * The top carousel reports clicks to OnBannerClick, the hot-post carousel gets its click
     * handler only once its data arrives, and every tile routes to onClick.
     */
    private void initHeaderView(View headerView) {
        bannerTop = headerView.findViewById(R.id.banner_home_top);
        bannerTop.setImageLoader(new BannerImageLoader());
        bannerTop.setOnBannerListener(this);
        bannerHotCircle = headerView.findViewById(R.id.banner_hot_circle);
        bannerHotCircle.setImageLoader(new BannerRoundImageLoader());

        headerView.findViewById(R.id.ll_form_gua).setOnClickListener(this);

        headerView.findViewById(R.id.ll_qy_truck).setOnClickListener(this);

        headerView.findViewById(R.id.ll_truck_fitting).setOnClickListener(this);

        headerView.findViewById(R.id.ll_old_truck_head).setOnClickListener(this);

        headerView.findViewById(R.id.ll_old_gua).setOnClickListener(this);

        headerView.findViewById(R.id.ll_recruitment).setOnClickListener(this);

        headerView.findViewById(R.id.fl_shop_in).setOnClickListener(this);

        headerView.findViewById(R.id.iv_violation_bg).setOnClickListener(this);
        headerView.findViewById(R.id.iv_insurance_bg).setOnClickListener(this);
        headerView.findViewById(R.id.iv_oilcard_bg).setOnClickListener(this);
        headerView.findViewById(R.id.iv_service_bg).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        getTopBanner();

        getCircleBanner();

        getHomeGoods();

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        // Every case shares the intent prepared above, passing the page address as the first_load
        // extra; cases that open other screens leave it unused.
        switch (v.getId()) {
            case R.id.ll_form_gua:
                // An empty stored user_token means no login, so the login page opens with request
                // code 101; otherwise the token is appended to the target address as a query
                // parameter.
                if (TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))) {
                    intent.putExtra("first_load", "http://portal.example/#/login");
                    startActivityForResult(intent, 101);
                } else {
                    intent.putExtra("first_load", "https://store.example/#/Car/ChooseBrand?type=1&id=10&token=" + SPManagerDefault.getInstance().getString("user_token", ""));
                    startActivity(intent);
                }
                break;
            case R.id.ll_qy_truck:
                if (TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))) {
                    intent.putExtra("first_load", "http://portal.example/#/login");
                    startActivityForResult(intent, 101);
                } else {
                    intent.putExtra("first_load", "https://store.example/#/Car/ChooseBrand?type=1&id=11&token=" + SPManagerDefault.getInstance().getString("user_token", ""));
                    startActivity(intent);
                }
                break;
            case R.id.ll_truck_fitting:
                // Assumes the host is MainActivity, since any other host makes this cast throw
                // ClassCastException; it then switches the host to its fragment at index 3.
                MainActivity activity = (MainActivity) getActivity();
                activity.switchFragment(3);
                break;
            case R.id.ll_old_truck_head:
                //#/Index/SecondCarQian
                if (TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))) {
                    intent.putExtra("first_load", "http://portal.example/#/login");
                    startActivityForResult(intent, 100);
                } else {
                    intent.putExtra("first_load", "https://portal.example/#/Index/SecondCarQian?token=" + SPManagerDefault.getInstance().getString("user_token", ""));
                    startActivity(intent);
                }
                break;
            case R.id.ll_old_gua:
                if (TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))) {
                    intent.putExtra("first_load", "http://portal.example/#/login");
                    startActivityForResult(intent, 100);
                } else {
                    intent.putExtra("first_load", "https://portal.example/#/Index/SecondCar?token=" + SPManagerDefault.getInstance().getString("user_token", ""));
                    startActivity(intent);
                }
                break;
            case R.id.ll_recruitment:
                startActivity(new Intent(mContext, NewCircleActivity.class));
                break;
            case R.id.fl_shop_in:
                // The shop screen opens only when a token is stored; otherwise the login page is
                // shown.
                if (TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", ""))) {
                    intent.putExtra("first_load", "http://portal.example/#/login");
                    startActivityForResult(intent, 101);
                } else {
                    startActivity(new Intent(mContext, IntegralShopActivity.class));
                }
                break;
            case R.id.iv_violation_bg:
                //查询违章
                intent.putExtra("first_load", "https://m.weizhang8.cn/");
                startActivity(intent);
                break;
            case R.id.iv_insurance_bg:
                //定制保险
                intent.putExtra("first_load", "https://content.example/server/content.html?id=11");
                startActivity(intent);
                break;
            case R.id.iv_oilcard_bg:
                //定制加油卡
                intent.putExtra("first_load", "http://store.example/#/Index/LoveCar");
                startActivity(intent);
                break;
            case R.id.iv_service_bg:
                //客服中心
                startActivity(new MQIntentBuilder(mContext).build());
                break;
        }
    }

    @Override
    public void onGoodsItemClick(HomeGoodVO homeGoodVO) {
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        // Product detail opens by id alone, without the token check used by the tiles.
        intent.putExtra("first_load", "http://portal.example/#/Quality/QualityProductDetail?productid=" + homeGoodVO.getId());
        startActivity(intent);
    }

    /**
     * Requests the carousel items flagged hot; this is the only request whose callbacks stop the
     * refresh spinner, so the spinner ends when this one returns even if the goods are still
     * loading.
     */
    private void getTopBanner() {
        Map<String, Object> params = new HashMap<>();
        params.put("hot", 1);
        HttpUtils.getInstance().getHomeTopBanner(params, new JsonCallBack<List<HomeTopBannerVO>>() {
            @Override
            protected void onSuccess(List<HomeTopBannerVO> homeBannerData) {
                swipeRefreshLayout.setRefreshing(false);
                List<String> data = new ArrayList<>();

                homeTopBannerBean = homeBannerData;

                // Picture addresses are collected in list order, so carousel position i maps to
                // item i of homeTopBannerBean.
                for (HomeTopBannerVO homeBannerVo : homeBannerData) {
                    data.add(homeBannerVo.getPic());
                }

                bannerTop.setImages(data);
                bannerTop.start();
            }

            @Override
            protected void onFailed(Call<BaseResponse<List<HomeTopBannerVO>>> call, Throwable t) {
                // On failure the spinner stops, and the previous images and stored list stay as
                // they were.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the first page of hot posts, PAGE_SIZE items, and shows them as a carousel with
     * titles.
     */
    private void getCircleBanner() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pagesize", ProjectConst.PAGE_SIZE);
        HttpUtils.getInstance().getHotSort(params, new JsonCallBack<IntegralShopGoodsVO>() {
            @Override
            protected void onSuccess(IntegralShopGoodsVO hotCircleData) {

                List<String> data = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                final List<HomeGoodVO> bannerData = hotCircleData.getData();
                homeContentBannerBean = bannerData;
                // Images and titles are built side by side so each slide's title matches its
                // thumbnail.
                for (HomeGoodVO hotCircleVo : bannerData) {
                    data.add(hotCircleVo.thumb);
                    titles.add(hotCircleVo.getTitle());
                }
                bannerHotCircle.setImages(data);
                bannerHotCircle.setBannerTitles(titles);
                bannerHotCircle.setBannerStyle(Banner.STYLE_TITLE);

                // The listener is replaced on each successful load and reads the final local
                // bannerData, so a click at position 2 opens the post whose id belongs to the
                // third item of this response.
                bannerHotCircle.setOnBannerListener(position -> {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("first_load", "http://portal.example/#/quan/QuanDetail?id=" + bannerData.get(position).getId());
                    intent.putExtra("is_banner", 1);
                    startActivity(intent);
                });

                bannerHotCircle.start();
            }

            // A failed request leaves the carousel showing whatever it last had.
            @Override
            protected void onFailed(Call<BaseResponse<IntegralShopGoodsVO>> call, Throwable t) {

            }
        });
    }


    private void getHomeGoods() {
        HttpUtils.getInstance().getHomeGoods(new JsonCallBack<List<HomeGoodVO>>() {
            @Override
            protected void onSuccess(List<HomeGoodVO> homeGoods) {
                // Replaces the whole goods list rather than appending, so a refresh does not
                // duplicate items; a failure keeps the current list.
                mAdapter.setNewData(homeGoods);
            }

            @Override
            protected void onFailed(Call<BaseResponse<List<HomeGoodVO>>> call, Throwable t) {

            }
        });
    }

    /**
     * Clicks before the first top-carousel response are ignored, and items whose type is 0 open
     * nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        if (homeTopBannerBean != null) {
            HomeTopBannerVO homeTopBannerVO = homeTopBannerBean.get(position);
            if (homeTopBannerVO.getType() != 0) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                String url = homeTopBannerBean.get(position).getUrl();
                // When HttpUtils.containsHost accepts the address, a type marker is appended with
                // an ampersand, so an address ending in ?id=5 becomes ?id=5&type=banner; other
                // addresses pass unchanged.
                if (HttpUtils.containsHost(url)) {
                    url += "&type=banner";
                }
                intent.putExtra("first_load", url);
                // The web screen receives is_banner set to 1, as it does from the hot-post
                // carousel.
                intent.putExtra("is_banner", 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        getTopBanner();

        getCircleBanner();

        getHomeGoods();
    }
}
