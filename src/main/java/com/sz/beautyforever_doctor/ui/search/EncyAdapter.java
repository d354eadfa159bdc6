/*
 * Shows encyclopedia search results (EncyclopediaBean) as single text rows from
 * item_search_encyclo, one name per row. Each bind sets the name and a click listener that hands
 * the bound position to the listener supplied at construction. getItemCount reads the shared
 * list's size, so the owner updates that list in place and notifies.
 */
package com.sz.beautyforever_doctor.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;

import java.util.List;

public class EncyAdapter extends RecyclerView.Adapter<EncyAdapter.EncyViewHolder>{
    private Context context;
    private List<SearchBean.DataBean.InfoBean.EncyclopediaBean> been;
    private XListOnItemClickListener xListOnItemClickListener;

    public EncyAdapter(Context context, List<SearchBean.DataBean.InfoBean.EncyclopediaBean> been, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    @Override
    public EncyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EncyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_encyclo,parent,false));
    }

    @Override
    public void onBindViewHolder(EncyViewHolder holder, final int position) {
        holder.textView.setText(been.get(position).getName());
        // The final position is passed back so the owner can index its own copy of the results.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListOnItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    /**
     * Looks up the tv text view once, when the row is created, so later binds only set text on the
     * cached reference.
     */
    class EncyViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public EncyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
