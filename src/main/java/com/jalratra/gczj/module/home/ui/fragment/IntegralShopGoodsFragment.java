/*
 * Shows one category of points-shop goods as a paged two-column list, with the category id taken
 * from the fragment's arguments. getShopGoods requests page mPage, and handleGoodsData replaces
 * the list for page 1 or appends later pages. Pull-to-refresh resets the page to 1, reaching the
 * end advances it while mData's total page count is larger, and a failed load-more steps it back
 * so the same page is asked for again.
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
import com.jalratra.library.util.LogUtils;
import com.jalratra.library.util.SPManagerDefault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class IntegralShopGoodsFragment extends BaseFragment implements HomeAdapter.OnGoodsItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.srl_goods)
    SwipeRefreshLayout srlGoods;
    /**
     * Page counted from 1; it sets both the page requested and whether the result replaces or
     * extends the list.
     */
    private int mPage = 1;
    /**
     * Latest successful response; its total page count decides whether more pages exist.
     */
    private IntegralShopGoodsVO mData;
    private HomeAdapter mAdapter;
    private Integer id;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_integral_shop_goods;
    }

    @Override
    public void initUI(View v, @Nullable Bundle savedInstanceState) {

        srlGoods.setOnRefreshListener(this);

        // Needs the fragment to have been given arguments; a missing ID key reads as 0.
        id = getArguments().getInt(ProjectConst.ID);
        LogUtils.e("id == "+id);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvGoods.setLayoutManager(layoutManager);
        mAdapter = new HomeAdapter(R.layout.item_home, new ArrayList<>());
        View headerView = mActivity.getLayoutInflater().inflate(R.layout.layout_empty, null);

        mAdapter.addHeaderView(headerView);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Reaching the end of rvGoods calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this,rvGoods);
        mAdapter.setOnGoodsItemClickListener(this);
        rvGoods.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        getShopGoods();
    }

    private void handleGoodsData(IntegralShopGoodsVO shopInfoVO) {
        // A null response changes nothing, so the current page and list remain.
        if (shopInfoVO != null) {
            mData = shopInfoVO;
            // Page 1 comes from the first load or a refresh and replaces the list; later pages are
            // appended and the footer is told loading finished.
            if(mPage ==1){
                mAdapter.setNewData(shopInfoVO.getData());
            }else {
                mAdapter.addData(shopInfoVO.getData());
                mAdapter.loadMoreComplete();
            }

        }
    }

    @Override
    public void onGoodsItemClick(HomeGoodVO homeGoodVO) {
        //#/ProductDetail
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        // Without a stored token the login page opens instead of the product; otherwise the token
        // is added to the detail address.
        if(TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token",""))){
            intent.putExtra("first_load","http://portal.example/#/login");

        }else{
            intent.putExtra("first_load","https://portal.example/#/Index/ProductDetail?productid="+homeGoodVO.getId()+
                    "&token="+(SPManagerDefault.getInstance().getString("user_token","")));
        }
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // More pages exist only while the total exceeds the current page: with 3 pages and mPage 2
        // it loads page 3, and with mPage 3 it ends loading and passes true to hide the end
        // footer.
        if (mData.getTotal_page() > mPage) {
            mPage++;
            getShopGoods();
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.loadMoreEnd(true);
        }
    }

    private void getShopGoods() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPage);
        params.put("pagesize", ProjectConst.PAGE_SIZE);
        // Limits results to the category id read from the arguments.
        params.put("point_class_id", id);
        HttpUtils.getInstance().getIntegralShopGoods(params, new JsonCallBack<IntegralShopGoodsVO>() {
            @Override
            protected void onSuccess(IntegralShopGoodsVO shopGoodsVO) {
                srlGoods.setRefreshing(false);
                handleGoodsData(shopGoodsVO);
            }

            @Override
            protected void onFailed(Call<BaseResponse<IntegralShopGoodsVO>> call, Throwable t) {
                srlGoods.setRefreshing(false);
                // 加载更多失败：页码退回，底部显示失败
                if (mPage > 1) {
                    mPage--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response replace the list instead of appending to it.
        mPage=1;
        getShopGoods();
    }
}
