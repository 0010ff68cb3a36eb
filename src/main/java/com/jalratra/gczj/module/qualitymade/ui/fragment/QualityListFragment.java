/*
 * Lists the goods of one category in a two-column staggered grid, with pull-to-refresh and paged
 * loading. The category id comes from the fragment arguments. Each request asks for page mPage:
 * the result replaces the list when mPage is 1 and is appended otherwise. mData keeps the last
 * response so onLoadMoreRequested can compare its total page count with mPage. Tapping an item
 * opens its detail page in CommonWebViewActivity.
 */
package com.jalratra.gczj.module.qualitymade.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalratra.gczj.ProjectConst;
import com.jalratra.gczj.R;
import com.jalratra.gczj.http.BaseResponse;
import com.jalratra.gczj.http.HttpUtils;
import com.jalratra.gczj.http.JsonCallBack;
import com.jalratra.gczj.module.home.adapter.HomeAdapter;
import com.jalratra.gczj.module.home.bean.HomeGoodVO;
import com.jalratra.gczj.module.home.bean.IntegralShopGoodsVO;
import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.weight.CustomLoadMoreView;
import com.jalratra.library.app.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class QualityListFragment extends BaseFragment
        implements HomeAdapter.OnGoodsItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.srl_goods)
    SwipeRefreshLayout srlGoods;
    private HomeAdapter mAdapter;
    /**
     * One-based number of the page last requested. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int mPage = 1;
    /**
     * Last successful response, read for its total page count.
     */
    private IntegralShopGoodsVO mData;
    private Integer id;

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        // Expects arguments that carry ProjectConst.ID. Bundle.getInt returns 0 when the key is
        // absent.
        id = getArguments().getInt(ProjectConst.ID);
        srlGoods.setOnRefreshListener(this);

        rvGoods.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        mAdapter = new HomeAdapter(R.layout.item_home, new ArrayList<HomeGoodVO>());

        // A header from layout_empty sits above the goods, inflated without a parent.
        View headerView = mActivity.getLayoutInflater().inflate(R.layout.layout_empty, null);
        mAdapter.addHeaderView(headerView);

        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing rvGoods lets the adapter start load-more from that list's scrolling.
        mAdapter.setOnLoadMoreListener(this, rvGoods);
        mAdapter.setOnGoodsItemClickListener(this);
        rvGoods.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        getShopGoods();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_integral_shop_goods;
    }

    private void handleGoodsData(IntegralShopGoodsVO goodsVO) {
        // A null response changes nothing, leaving both list and page number as they were.
        if (goodsVO == null) return;
        mData = goodsVO;
        if (mPage == 1) {
            mAdapter.setNewData(goodsVO.getData());
        } else {
            mAdapter.addData(goodsVO.getData());
            mAdapter.loadMoreComplete();
        }
    }
    @Override
    public void onGoodsItemClick(HomeGoodVO goodsVO) {
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        intent.putExtra("first_load", "http://web-b.example/#/Quality/QualityProductDetail?productid=" + goodsVO.getId());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Needs mData from an earlier successful load. Example: with total_page 3 and mPage 2, the
        // page becomes 3 and is fetched. At mPage 3 the footer ends instead.
        if (mData.getTotal_page() > mPage) {
            ++mPage;
            getShopGoods();
        } else {
            mAdapter.loadMoreComplete();
            // true makes the adapter hide its end-of-list footer.
            mAdapter.loadMoreEnd(true);
        }
    }

    private void getShopGoods() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("pagesize", ProjectConst.PAGE_SIZE);
        // -100 is the "all" tab, which is not filtered by class
        if (id != -100) {
            map.put("goods_class_id", id);
        }
        HttpUtils.getInstance().getShopList(map, new JsonCallBack<IntegralShopGoodsVO>() {
            @Override
            protected void onSuccess(IntegralShopGoodsVO integralShopGoodsVO) {
                // The spinner stops on success and on failure alike.
                srlGoods.setRefreshing(false);
                handleGoodsData(integralShopGoodsVO);
            }
            @Override
            protected void onFailed(Call<BaseResponse<IntegralShopGoodsVO>> call, Throwable t) {
                srlGoods.setRefreshing(false);
                // A failed first page leaves the current items in place. For later pages, the
                // number is rolled back so a retry asks for the same page again: a failed page 3
                // returns mPage to 2, and the next load-more asks for 3 again.
                if (mPage > 1) {
                    --mPage;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes handleGoodsData replace the list rather than append to
        // it.
        mPage = 1;
        getShopGoods();
    }
}
