/*
 * Shows a list of product beans as goods rows, using one layout for every item, and passes a row
 * tap's position to the caller's item listener. onCreateViewHolder builds a GoodsItemViewHolder
 * for each row, and onBindViewHolder fills it from the bean at that position. Positions therefore
 * index straight into the list the caller passed in, which is kept by reference.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.GoodsItemViewHolder;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

/**
 * 商品列表
 */

public class ProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NoteOtherBean.DataBean.InfoBean.ProductBean> bean;
    private Context context;
    private XListOnItemClickListener xListOnItemClickListener;

    public ProAdapter(List<NoteOtherBean.DataBean.InfoBean.ProductBean> bean, Context context, XListOnItemClickListener xListOnItemClickListener) {
        this.bean = bean;
        this.context = context;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    /**
     * viewType is ignored because only one row kind exists.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // True for every holder here, since onCreateViewHolder only creates goods holders.
        if (holder instanceof GoodsItemViewHolder) {
            new NetTool().getImgNet(bean.get(position).getLogo(), ((GoodsItemViewHolder) holder).iv, false);
            ((GoodsItemViewHolder) holder).name.setText(bean.get(position).getName());
            ((GoodsItemViewHolder) holder).price.setText(bean.get(position).getCurrentPrice());
            ((GoodsItemViewHolder) holder).old.setText("¥ " + bean.get(position).getCostPrice() + " 起");
            ((GoodsItemViewHolder) holder).old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((GoodsItemViewHolder) holder).check_num.setText("浏览: " + bean.get(position).getClick());
            ((GoodsItemViewHolder) holder).buy_num.setText(bean.get(position).getPayCount() + "人已购买");
            // A new listener is created on each bind, so a recycled row reports its current
            // position.
            holder.itemView.setOnClickListener(new ItemListen(position));
        }
    }

    @Override
    public int getItemCount() {
        // Reflects the shared list's current size; the caller must notify the adapter after
        // changing it.
        return bean.size();
    }

    class ItemListen implements View.OnClickListener {
        int position;

        public ItemListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }
}
