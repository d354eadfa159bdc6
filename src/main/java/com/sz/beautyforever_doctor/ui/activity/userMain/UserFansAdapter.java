/*
 * Binds a list of user entries into RecyclerView rows, each showing the entry's name in both text
 * views and its photo loaded through NetTool, and reports row taps to the supplied listener by
 * adapter position. The list is held by reference, so the caller owns it and must notify the
 * adapter after changing its contents.
 */
package com.sz.beautyforever_doctor.ui.activity.userMain;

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
import com.sz.beautyforever_doctor.ui.activity.myFocus.MyFocusBean;

import java.util.List;

public class UserFansAdapter extends RecyclerView.Adapter<UserFansAdapter.UserFansViewHolder> {

    private Context context;
    /**
     * Backing list, read by position in onBindViewHolder and sized in getItemCount; the adapter
     * never copies or modifies it.
     */
    private List<MyFocusBean.DataBean.InfoBean.UserBean> userBeen;
    private XListOnItemClickListener xListOnItemClickListener;

    public UserFansAdapter(Context context, List<MyFocusBean.DataBean.InfoBean.UserBean> userBeen, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.userBeen = userBeen;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    /**
     * Looks up the three row views once per inflated row, so rebinding a recycled row only sets
     * text and image.
     */
    class UserFansViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView type;
        ImageView imageView;

        public UserFansViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            type = (TextView) itemView.findViewById(R.id.type);
            imageView = (ImageView) itemView.findViewById(R.id.tx);
        }
    }

    @Override
    public UserFansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        return new UserFansViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_main_fans_recy,parent,
                false));
    }

    @Override
    public void onBindViewHolder(final UserFansViewHolder holder,final int position) {
        holder.name.setText(userBeen.get(position).getName());
        holder.type.setText(userBeen.get(position).getName());
        new NetTool().getImgNet(userBeen.get(position).getPhoto(),holder.imageView,true);
        // Each bind replaces the row's previous listener, so a tap always reports the position
        // from the latest bind of that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userBeen.size();
    }

    public void addData(){

    }
}
