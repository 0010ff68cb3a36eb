/*
 * Shows each HomeGoodVO as a circle post row, with a rounded thumbnail and author avatar, the
 * title, nickname, view count, timestamp and share count, and a like button whose background
 * follows is_like. A tap on the whole row passes the item to the listener stored by
 * setOnGoodsItemClickListener. Taps on the like area go through the base adapter's child-click
 * mechanism instead.
 */
package com.jalratra.gczj.module.circle.ui.fragment.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalratra.gczj.R;
import com.jalratra.gczj.module.home.bean.HomeGoodVO;
import com.jalratra.library.util.LogUtils;
import com.jalratra.library.util.glide.ImageLoader;

import java.util.List;

public class CirecleAdapter extends BaseQuickAdapter<HomeGoodVO, BaseViewHolder> {
    private OnGoodsItemClickListener mListener;

    public CirecleAdapter(int layoutResId, @Nullable List<HomeGoodVO> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGoodVO item) {
        // The position is taken when the row is bound and is used only in the log message of the
        // row click.
        final int position = helper.getAdapterPosition();
        final ImageView iv_pic = helper.getView(R.id.circle_head_img);

        ImageLoader.getInstance().loadRoundImage(mContext, item.thumb, iv_pic,
                (int) mContext.getResources().getDimension(R.dimen.dp_4));
        helper.setText(R.id.item_circle_content, item.getTitle());
        // Adding the empty string turns the value into text, so a null nickname shows as the word
        // "null".
        helper.setText(R.id.item_circle_commit_name, item.get_user.nickname + "");
        helper.setText(R.id.item_circle_commit_size, item.view+"次阅读");
        helper.setText(R.id.time, item.created_at + "");



        iv_pic.requestLayout();
        helper.setOnClickListener(R.id.cl_parent, v -> {
            LogUtils.e("position == " + position);
            if (null != mListener) {
                mListener.onGoodsItemClick(item);
            }
        });
        //喜欢人的数量

        helper.addOnClickListener(R.id.user_click_ll);

        helper.setText(R.id.user_click_number, "" + item.like_count);

        ImageView iv_head = helper.getView(R.id.user_head);

        ImageLoader.getInstance().loadRoundImage(mContext, item.get_user.avatar, iv_head,
                (int) mContext.getResources().getDimension(R.dimen.dp_8));
        ImageView iv_button = helper.getView(R.id.user_click_button);

        // Only the value 1 selects the liked drawable, and every other value, 0 included, shows
        // the normal one. Both branches set the background, so a recycled row never keeps the
        // previous item's state.
        if (item.is_like == 1) {
            iv_button.setBackgroundResource(R.drawable.user_like_click);
        } else {
            iv_button.setBackgroundResource(R.drawable.user_click_nomal);
        }

        helper.setText(R.id.item_circle_share_size,item.share+"分享");

    }

    public interface OnGoodsItemClickListener {
        void onGoodsItemClick(HomeGoodVO item);
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener listener) {
        mListener = listener;
    }
}
