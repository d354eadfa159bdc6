/*
 * Lists DivideBean entries in a RecyclerView with a single row layout, binding each entry's title,
 * amount and time. The list comes from the caller and addData extends it in place, followed by a
 * full refresh. Tapping a row forwards its position to the item listener. A DuihuanClick callback
 * is also stored, along with a listener class that forwards a stored position to it.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;

import java.util.List;

public class MyDevideAdapter extends RecyclerView.Adapter<ProfitViewHolder> {
    private Context context;
    private List<DivideBean.DataBean.InfoBean> bean;
    private XListOnItemClickListener xListOnItemClickListener;
    private DuihuanClick duihuanClick;

    public MyDevideAdapter(Context context, List<DivideBean.DataBean.InfoBean> bean, XListOnItemClickListener xListOnItemClickListener, DuihuanClick duihuanClick) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.duihuanClick = duihuanClick;
    }

    /**
     * Appends to the caller's list, which is shared rather than copied, and rebinds all rows so
     * the captured positions stay current.
     */
    public void addData(List<DivideBean.DataBean.InfoBean> bean1) {
        this.bean.addAll(bean1);
        notifyDataSetChanged();
    }

    @Override
    public ProfitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfitViewHolder(LayoutInflater.from(context).inflate(R.layout.item_divide_recy, parent, false));

    }

    @Override
    public void onBindViewHolder(ProfitViewHolder holder, final int position) {
        holder.title.setText(bean.get(position).getTitle());
        // Prefixes the amount with a plus sign, so a totalPrice of 12.50 displays as +12.50; if
        // getTotalPrice returns null, string concatenation shows +null.
        holder.totalPrice.setText("+"+bean.get(position).getTotalPrice());
        holder.time.setText(bean.get(position).getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so an item listener must be supplied; the position
                // is the one captured at bind time.
                xListOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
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

    class duihuanListen implements View.OnClickListener {
        int pos;

        public duihuanListen(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            duihuanClick.duihuanClick(pos);
        }
    }

    /**
     * Callback that receives a row position; duihuanListen passes its stored pos to it.
     */
    public interface DuihuanClick {
        void duihuanClick(int position);
    }
}
