/*
 * Binds product search results (ProductBean) into layout_item_goods rows held by
 * GoodsItemViewHolder. Each row shows the logo through NetTool, the name, the current price, a
 * struck-through cost price, the click count and the purchase count. Tapping a row passes its
 * bound position to the XListOnItemClickListener given at construction. Like the other search
 * adapters, it reads its list on every bind and count, so callers change that list and then call
 * notifyDataSetChanged.
 */
package com.sz.beautyforever_doctor.ui.search;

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

public class ProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<SearchBean.DataBean.InfoBean.ProductBean> been;
    private XListOnItemClickListener xListOnItemClickListener;

    public ProAdapter(Context context, List<SearchBean.DataBean.InfoBean.ProductBean> been, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_goods,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GoodsItemViewHolder){
            new NetTool().getImgNet(been.get(position).getLogo(),((GoodsItemViewHolder) holder).iv,false);
            ((GoodsItemViewHolder) holder).name.setText(been.get(position).getName());
            ((GoodsItemViewHolder) holder).price.setText(been.get(position).getCurrent_price());
            ((GoodsItemViewHolder) holder).old.setText("¥ "+been.get(position).getCost_price()+" 起");
            ((GoodsItemViewHolder) holder).old.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
            ((GoodsItemViewHolder) holder).check_num.setText("浏览 "+been.get(position).getClick());
            ((GoodsItemViewHolder) holder).buy_num.setText(been.get(position).getPay()+"人已购买");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xListOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return been.size();
    }
    class ItemListen implements View.OnClickListener{
        int position;

        public ItemListen(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {

        }
    }
}
