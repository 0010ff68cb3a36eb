/*
 * Binds goods into a two-column grid, with a rounded cover, the title and the price. The
 * horizontal margins of the cover are picked from the row's position, so the gaps of the left and
 * right columns differ. A tap on the row passes the item to the listener set by
 * setOnGoodsItemClickListener.
 */
package com.jalratra.gczj.module.home.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalratra.gczj.R;
import com.jalratra.gczj.module.home.bean.HomeGoodVO;
import com.jalratra.library.util.LogUtils;
import com.jalratra.library.util.glide.ImageLoader;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeGoodVO, BaseViewHolder> {
    private OnGoodsItemClickListener mListener;

    public HomeAdapter(int layoutResId, @Nullable List<HomeGoodVO> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGoodVO item) {
        final int position = helper.getAdapterPosition();
        final ImageView iv_pic = helper.getView(R.id.iv_goods_pic);
        ImageLoader.getInstance().loadRoundImage(mContext, item.getCover(), iv_pic,
                (int) mContext.getResources().getDimension(R.dimen.dp_4));
        helper.setText(R.id.tv_goods_title, item.getTitle());
        helper.setText(R.id.tv_goods_price, item.getPrice());

        // The cast needs the cover's parent in the item layout to be a ConstraintLayout, or it
        // throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_pic.getLayoutParams();
        // Position 0 is even, so it gets a left margin of 0 and a right margin of dp_15. Position
        // 1 gets dp_15 on the left and dp_10 on the right. A position of -1 gives -1 % 2 == -1, so
        // it takes the odd branch.
        if (position%2==0){
            layoutParams.leftMargin=0;
            layoutParams.rightMargin=(int)mContext.getResources().getDimension(R.dimen.dp_15);
        }else {
            layoutParams.leftMargin=(int)mContext.getResources().getDimension(R.dimen.dp_15);
            layoutParams.rightMargin=(int)mContext.getResources().getDimension(R.dimen.dp_10);
        }

        // Holders are recycled and both margins are set again on every bind, so the new layout
        // params only take effect after a layout pass.
        iv_pic.requestLayout();
        helper.setOnClickListener(R.id.cl_parent, v -> {
            LogUtils.e("position == " + position);
            if (null != mListener) {
                mListener.onGoodsItemClick(item);
            }
        });
    }

    public interface OnGoodsItemClickListener {
        void onGoodsItemClick(HomeGoodVO item);
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener listener) {
        mListener = listener;
    }
}
