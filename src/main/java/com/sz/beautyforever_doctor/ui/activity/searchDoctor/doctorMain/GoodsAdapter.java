/*
 * Binds rows of the goods item layout, where every row shows the same fixed image, name and
 * prices, and the list only decides how many rows there are. Tapping a row passes its position to
 * an optional listener.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain;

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

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private XListOnItemClickListener xListOnItemClickListener;

    private List<String> list;

    /**
     * Replacing the list redraws every row; getItemCount reads its size, so the list has to be set
     * before the view asks for rows.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private Context context;

    public GoodsAdapter(Context context) {
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof GoodsItemViewHolder) {
            // Each row gets the same fixed image, name and prices; the old price is struck
            // through, and setFlags replaces whatever paint flags that label had.
            new NetTool().getImgNet("http://img.1985t.com/uploads/previews/2017/02/0-EPoNHwa.jpg", ((GoodsItemViewHolder) holder).iv, false);
            ((GoodsItemViewHolder) holder).name.setText("世界最牛逼的整容产品 示例品牌");
            ((GoodsItemViewHolder) holder).price.setText("￥1080起");
            ((GoodsItemViewHolder) holder).old.setText("￥3000起");
            ((GoodsItemViewHolder) holder).old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The position is captured at bind time and passed to the listener, and a tap does
            // nothing while no listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (xListOnItemClickListener != null) {
                        xListOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Optional; while it is unset, tapping a row has no effect.
     */
    public void setxListOnItemClickListener(XListOnItemClickListener xListOnItemClickListener) {
        this.xListOnItemClickListener = xListOnItemClickListener;
    }
}
