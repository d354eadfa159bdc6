/*
 * Binds a list of demand records to RecyclerView rows and forwards row taps by position to a
 * supplied listener. Each row shows text fields from the record, a sex label chosen from its code,
 * a bind marker shown only when the bind flag is not "0", and a photo loaded through NetTool. The
 * list given to the constructor is kept as is, so the owning screen can change it and then notify
 * the adapter; addData appends to that same list.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.center;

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

public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.CenterViewHolder>{

    private Context context;
    /**
     * Rows are read from this list at bind time, so items added by addData or by the caller show
     * up after a notify call.
     */
    private List<CenterBean.DataBean.InfoBean> been ;
    private XListOnItemClickListener xListOnItemClickListener;

    public CenterAdapter(Context context, List<CenterBean.DataBean.InfoBean> been,
                         XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;

    }

    /**
     * Appends the new page after the existing rows and rebinds every row, which also refreshes the
     * positions captured by the click listeners.
     */
    public void addData(List<CenterBean.DataBean.InfoBean> been1){
        been.addAll(been1);
        notifyDataSetChanged();

    }



    @Override
    public CenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CenterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_requ_center_recy,parent,false));
    }

    @Override
    public void onBindViewHolder(CenterViewHolder holder, final int position) {

        holder.name.setText(been.get(position).getNickName());
        holder.time.setText(been.get(position).getReleaseTime());
        holder.title.setText(been.get(position).getName());
        holder.age.setText(been.get(position).getAge());
        // Only the code "0" gets the first label; any other value, including an empty one, gets
        // the second.
        if (been.get(position).getSex().equals("0")){
            holder.sex.setText("男");
        }else {
            holder.sex.setText("女");
        }
        holder.part.setText(been.get(position).getPart());
        holder.city.setText(been.get(position).getCity());
        // The deposit is shown with a yuan sign in front, so "120" appears as "¥120".
        holder.tuoguan.setText("¥"+been.get(position).getDepositPrice());
        holder.out.setText(been.get(position).getExpirationTime());

        // Both branches are needed because holders are recycled, and a reused row would otherwise
        // keep the marker state of the record it showed before.
        if (been.get(position).getIsBind().equals("0")){
            holder.bangding.setVisibility(View.GONE);
        }else {
            holder.bangding.setVisibility(View.VISIBLE);
        }

        new NetTool().getImgNet(been.get(position).getPhoto(), holder.imageView, true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position this row was bound with, which is the index of the record in
                // the list that filled it.
                xListOnItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    class CenterViewHolder extends RecyclerView.ViewHolder{
        TextView name , time , out,title ,sex , part , age , tuoguan, city ;
        ImageView bangding , imageView;

        public CenterViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name) ;
            time = (TextView) itemView.findViewById(R.id.time) ;
            out = (TextView) itemView.findViewById(R.id.out) ;
            title = (TextView) itemView.findViewById(R.id.title) ;
            sex = (TextView) itemView.findViewById(R.id.sex) ;
            part = (TextView) itemView.findViewById(R.id.part) ;
            age = (TextView) itemView.findViewById(R.id.age) ;
            bangding = (ImageView) itemView.findViewById(R.id.bangding) ;
            tuoguan = (TextView) itemView.findViewById(R.id.tuoguan) ;
            city = (TextView) itemView.findViewById(R.id.city) ;
            imageView = (ImageView) itemView.findViewById(R.id.iv) ;
        }
    }
}
