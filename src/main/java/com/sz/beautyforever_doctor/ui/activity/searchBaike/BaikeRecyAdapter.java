/*
 * Shows the sub-categories of one encyclopedia category: each row holds the sub-category's name
 * and a flow of tag views, one per third-level entry. onBindViewHolder empties the row's
 * FlowLayout, inflates a padded TextView for each third-level entry and adds it. Tapping a tag
 * starts BaiKeDetailActivity with the tag's text as "title" and its eid. SearchBaiKeActivity
 * builds a new instance over a new list each time the selected category changes.
 */
package com.sz.beautyforever_doctor.ui.activity.searchBaike;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.util.HardwareUtils;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class BaikeRecyAdapter extends RecyclerView.Adapter<BaikeRecyAdapter.BaikeViewHolder> {
    private List<SearchBaikeBean.DataBean.InfoBean.SonsBean> sonsBeen;
    private Context context;

    public BaikeRecyAdapter(List<SearchBaikeBean.DataBean.InfoBean.SonsBean> sonsBeen, Context context) {
        this.sonsBeen = sonsBeen;
        this.context = context;
    }

    @Override
    public BaikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaikeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_baike_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaikeViewHolder holder, final int position) {
        holder.textView.setText(sonsBeen.get(position).getName());
        int pV = HardwareUtils.dip2px(context, 6.0F);// 控制子元素上下padding
        int pH = HardwareUtils.dip2px(context, 10.0F);// 控制子元素左右的padding
        for (int i = 0; i < sonsBeen.size(); i++) {
            // Emptying the container before adding keeps a recycled holder from showing tags left
            // over from the row it held before; each pass rebuilds the same tags for this row.
            holder.flowLayout.removeAllViews();
            for (int j = 0; j < sonsBeen.get(position).getThird().size(); j++) {
                final TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_goods_tag_tv, holder.flowLayout, false);
                tv.setText(sonsBeen.get(position).getThird().get(j).getName());
                tv.setPadding(pH, pV, pH, pV);
                // j and position are captured so that the tap looks up the eid of this exact tag,
                // while the title is read back from the tag's own text.
                final int finalJ = j;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, BaiKeDetailActivity.class)
                                .putExtra("title",tv.getText().toString())
                                .putExtra("eid", sonsBeen.get(position).getThird().get(finalJ).getEid()));
                    }
                });

                holder.flowLayout.addView(tv);
            }
        }
    }

    @Override
    public int getItemCount() {
        return sonsBeen.size();
    }

    /**
     * Looks up the name view and the tag container once for each inflated row; binding only reuses
     * them.
     */
    class BaikeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        FlowLayout flowLayout;

        public BaikeViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.baike_name);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.container);
        }
    }
}
