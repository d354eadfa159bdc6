/*
 * Shows a list of demand orders as RecyclerView rows, each with a name, a hospital line and a
 * photo loaded through NetTool. The adapter holds the same list object that JieDanListActivity
 * fills, so the activity can add items and call notifyDataSetChanged itself, or append a page
 * through addData. A tap on a row passes only its adapter position to the listener, which looks
 * the item up in that shared list.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder.jiedan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class JieDanAdapter extends RecyclerView.Adapter<JieDanAdapter.JieDanItemViewHolder> {
    /**
     * Kept by reference, not copied, so changes the activity makes to its own list show up here
     * after a notify call.
     */
    private List<JieDanBean.DataBean.InfoBean> been;
    private Context context;
    private XListOnItemClickListener xListOnItemClickListener;


    public JieDanAdapter(Context context, List<JieDanBean.DataBean.InfoBean> been, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    /**
     * Appends in place to the shared list, so the activity's click handler also sees the new
     * items; every row is redrawn, not just the added range.
     */
    public void addData(List<JieDanBean.DataBean.InfoBean> datasnew) {
        been.addAll(datasnew);
        notifyDataSetChanged();
    }

    @Override
    public JieDanAdapter.JieDanItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_jiedan_list_recy, parent, false);
        return new JieDanAdapter.JieDanItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(JieDanAdapter.JieDanItemViewHolder holder, int position) {

        // The hospital value goes into the view held as "address".
        holder.name.setText(been.get(position).getName());
        holder.address.setText(been.get(position).getHospital());
        NetTool netTool = new NetTool();
        netTool.getImgNet(been.get(position).getPhoto(), holder.iv, true);
        // The listener is set again on every bind, replacing the one from the row's previous
        // position, so the reported index is the position this row was last bound to.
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
     * Looks up the three child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class JieDanItemViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView address;
        ImageView iv;

        public JieDanItemViewHolder(View itemView) {
            super(itemView);

            iv = (ImageView) itemView.findViewById(R.id.iv);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);

        }
    }
}
