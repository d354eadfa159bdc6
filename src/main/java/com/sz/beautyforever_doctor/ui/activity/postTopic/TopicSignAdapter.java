/*
 * Shows tag categories as rows, each with a name and a flow layout of chips for its third-level
 * entries. One chip at a time is selected across all rows, and that selection is stored in
 * ChooseSignActivity.tag and sign. A chip is highlighted when its eid equals the shared tag.
 * Tapping a chip either clears the shared selection or replaces it with that chip's eid and name,
 * then refreshes every row so the earlier highlight is redrawn as unselected.
 */
package com.sz.beautyforever_doctor.ui.activity.postTopic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.searchBaike.SearchBaikeBean;
import com.sz.beautyforever_doctor.util.HardwareUtils;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class TopicSignAdapter extends RecyclerView.Adapter<TopicSignAdapter.BaikeViewHolder> {
    /**
     * Category list from SearchBaikeBean; the row count equals its size, and each entry's getThird
     * list supplies that row's chips.
     */
    private List<SearchBaikeBean.DataBean.InfoBean.SonsBean> sonsBeen;
    private Context context;

    public TopicSignAdapter(List<SearchBaikeBean.DataBean.InfoBean.SonsBean> sonsBeen, Context context) {
        this.sonsBeen = sonsBeen;
        this.context = context;
    }

    @Override
    public TopicSignAdapter.BaikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicSignAdapter.BaikeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_baike_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicSignAdapter.BaikeViewHolder holder, final int position) {
        holder.textView.setText(sonsBeen.get(position).getName());
        // Chip padding is given in dp and converted to pixels on each bind with
        // HardwareUtils.dip2px: 10 horizontal and 6 vertical.
        int verticalPadding = HardwareUtils.dip2px(context, 6);
        int horizontalPadding = HardwareUtils.dip2px(context, 10);
        for (int i = 0; i < sonsBeen.size(); i++) {
            // Holders are recycled, so clearing first keeps a reused holder from keeping another
            // row's chips; after the loops the layout holds one chip per third-level entry of this
            // position.
            holder.flowLayout.removeAllViews();
            for (int i1 = 0; i1 < sonsBeen.get(position).getThird().size(); i1++) {
                final TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_goods_tag_tv, holder.flowLayout, false);
                tv.setText(sonsBeen.get(position).getThird().get(i1).getName());
                tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                // Example: if tag holds the eid of the second chip in some row, only that chip
                // gets white text and the selected background, and every other chip is drawn black
                // on the plain tag background.
                if (ChooseSignActivity.tag.equals(sonsBeen.get(position).getThird().get(i1).getEid())) {
                    tv.setTextColor(context.getResources().getColor(R.color.white));
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_city_selected));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_baike_tag));
                }
                final int finalI2 = i1;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the chip that already holds the selection deselects it and
                        // empties both shared fields; tapping any other chip makes it the only
                        // selection.
                        if (ChooseSignActivity.tag.equals(sonsBeen.get(position).getThird().get(finalI2).getEid())) {
                            tv.setTextColor(context.getResources().getColor(R.color.black));
                            tv.setBackground(context.getResources().getDrawable(R.drawable.bg_baike_tag));
                            ChooseSignActivity.tag = "";
                            ChooseSignActivity.sign = "";
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.white));
                            tv.setBackground(context.getResources().getDrawable(R.drawable.bg_city_selected));
                            ChooseSignActivity.tag = sonsBeen.get(position).getThird().get(finalI2).getEid();
                            ChooseSignActivity.sign = sonsBeen.get(position).getThird().get(finalI2).getName();
                        }
                        // Rebinding every row is what removes the highlight from the previously
                        // selected chip, which may sit in a different row.
                        notifyDataSetChanged();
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


    class BaikeViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        /**
         * This is the org.apmem FlowLayout, not the com.zhy class that ChooseSignActivity uses.
         */
        FlowLayout flowLayout;

        public BaikeViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.baike_name);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.container);
        }
    }
}
