/*
 * Shows one category's posts as a paged list, with pull-to-refresh, load-more and a like toggle on
 * each row. The category id comes from the arguments and is sent with the page, page size and
 * stored token on every list request. mPage decides whether a reply replaces the list (page 1) or
 * is appended to it. onLoadMoreRequested compares mPage with the total page count from the last
 * reply before asking for the next page, and a failed load-more rolls mPage back. Tapping a row
 * opens the post in the shared web view, and tapping a row child sends a like request and flips
 * the row's like state on success.
 */
package com.jalratra.gczj.module.circle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalratra.gczj.ProjectConst;
import com.jalratra.gczj.R;
import com.jalratra.gczj.http.BaseResponse;
import com.jalratra.gczj.http.HttpUtils;
import com.jalratra.gczj.http.JsonCallBack;
import com.jalratra.gczj.module.circle.ui.fragment.adapter.CirecleAdapter;
import com.jalratra.gczj.module.home.bean.HomeGoodVO;
import com.jalratra.gczj.module.home.bean.IntegralShopGoodsVO;
import com.jalratra.gczj.module.home.bean.NotLikeBean;
import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.weight.CustomLoadMoreView;
import com.jalratra.library.app.base.BaseFragment;
import com.jalratra.library.util.SPManagerDefault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CircleShopGoodsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, CirecleAdapter.OnGoodsItemClickListener, BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;

    @BindView(R.id.srl_goods)
    SwipeRefreshLayout srlGoods;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_integral_shop_goods;
    }

    private CirecleAdapter mAdapter;
    /**
     * The 1-based page of the latest request; onRefresh resets it to 1 and load-more raises it.
     */
    private int mPage = 1;
    private Integer id;//分类 ID
    /**
     * The last non-null reply, read only for its total page count.
     */
    private IntegralShopGoodsVO mData;


    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        id = getArguments().getInt(ProjectConst.ID);
        srlGoods.setOnRefreshListener(this);
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CirecleAdapter(R.layout.item_circle, new ArrayList<HomeGoodVO>());
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.layout_empty, null);
        mAdapter.addHeaderView(inflate);
        mAdapter.setEnableLoadMore(true);
        //替换loadmore布局
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing rvGoods ties load-more to this list's scrolling.
        mAdapter.setOnLoadMoreListener(this, rvGoods);
        mAdapter.setOnGoodsItemClickListener(this);
        rvGoods.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void loadData() {
        getShopGoods();
    }


    private void handleGoodsData(IntegralShopGoodsVO bean) {
        // A null reply leaves the rows and mData unchanged.
        if (bean != null) {
            mData = bean;
            // Page 1 replaces the rows, which is how a refresh drops old posts; later pages append
            // and then close the load-more footer.
            if (mPage == 1) {
                mAdapter.setNewData(bean.getData());
            } else {
                mAdapter.addData(bean.getData());
                mAdapter.loadMoreComplete();
            }
        }
    }


    @Override
    public void onGoodsItemClick(HomeGoodVO item) {
        //跳转到详情
        Intent intent = new Intent(mContext,  CommonWebViewActivity.class);
        intent.putExtra("first_load","http://app.example/#/quan/QuanDetail?id="+item.getId());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        //判断是否超过最大页
        int total_page = mData.getTotal_page();
        // Example: with total_page 3, requests at mPage 1 and 2 fetch pages 2 and 3, and at mPage
        // 3 load-more is ended instead.
        if (total_page > mPage) {
            mPage++;
            getShopGoods();
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.loadMoreEnd(true);
        }
    }


    /*获取圈子列表*/
    private void getShopGoods() {
        Map<String, Object> goodsParams = new HashMap<>();
        // mPage is read when the map is built, so callers update it before calling, as
        // onLoadMoreRequested and onRefresh do.
        goodsParams.put("page", mPage);
        goodsParams.put("pagesize", ProjectConst.PAGE_SIZE);
        // id is the category id that CircleFragment puts in the arguments.
        goodsParams.put("note_category_id", id);
        goodsParams.put("token", SPManagerDefault.getInstance().getString("user_token", ""));
        HttpUtils.getInstance().getCirlceList(goodsParams, new JsonCallBack<IntegralShopGoodsVO>() {
            @Override
            protected void onSuccess(IntegralShopGoodsVO bean) {
                // Stops the spinner on both outcomes, whichever action started the request.
                srlGoods.setRefreshing(false);
                handleGoodsData(bean);
            }

            @Override
            protected void onFailed(Call<BaseResponse<IntegralShopGoodsVO>> call, Throwable e) {
                srlGoods.setRefreshing(false);
                //加载更多失败，页码退回
                if (mPage > 1) {
                    mPage--;
                    // Since mPage has been rolled back, the next load-more asks for the same page
                    // again.
                    mAdapter.loadMoreFail();
                }
            }
        });
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HomeGoodVO homeGoodVO = (HomeGoodVO) adapter.getData().get(position);
        //点赞请求接口
        Map<String,Object> map= new HashMap<>();
        map.put("token",SPManagerDefault.getInstance().getString("user_token",""));
        map.put("note_id",homeGoodVO.getId());
        // The same request is sent whether or not the row is liked; only the reply handler decides
        // which way to flip.
        HttpUtils.getInstance().cancleLike(map,new JsonCallBack<NotLikeBean>(){

            @Override
            protected void onFailed(Call<BaseResponse<NotLikeBean>> call, Throwable e) {
                Toast.makeText(mContext,"点赞失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(NotLikeBean bean) {
                //刷新
                if (homeGoodVO.is_like==1){
                    homeGoodVO.is_like = 0;
                    homeGoodVO.like_count--;
                }else {
                    homeGoodVO.is_like = 1;
                    homeGoodVO.like_count++;
                }
                // Redraws all rows so the changed count appears.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 so the reply replaces the list instead of being appended.
        mPage = 1;
        getShopGoods();
    }
}
