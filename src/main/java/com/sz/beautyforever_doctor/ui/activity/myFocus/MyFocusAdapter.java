/*
 * Shows the people, doctors, cosmetology entries and hospitals the user follows, one kind at a
 * time, as rows of name and photo. The int field type decides which of the four lists feeds
 * binding and counting, and which of the four click listeners a row reports to. Each list setter
 * swaps in its list, switches type to match and redraws the whole list. The owner sets the click
 * listeners and then supplies data through a setter.
 */
package com.sz.beautyforever_doctor.ui.activity.myFocus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class MyFocusAdapter extends RecyclerView.Adapter<MyFocusViewHolder> {
    private Context context;
    /**
     * One list per kind of followed entry; only the list that matches the current type is read, so
     * the other three are ignored while it is active.
     */
    private List<MyFocusBean.DataBean.InfoBean.UserBean> userBeen;
    private List<MyFocusBean.DataBean.InfoBean.HospitalBean> hospitalBeen;
    private List<MyFocusBean.DataBean.InfoBean.DoctorBean> doctorBeen;
    private List<MyFocusBean.DataBean.InfoBean.CosmetologyBean> cosmetologyBeen;
    /**
     * Listeners by kind: the unsuffixed one gets user rows (type 0), 1 gets doctor rows, 2 gets
     * cosmetology rows and 3 gets hospital rows.
     */
    private XListOnItemClickListener xListOnItemClickListener,xListOnItemClickListener1,xListOnItemClickListener2;
    private XListOnItemClickListener xListOnItemClickListener3;
    /**
     * 0 = users, 1 = doctors, 2 = cosmetology, 3 = hospitals; getItemCount treats any other value
     * like 3.
     */
    private int type;

    public void setxListOnItemClickListener(XListOnItemClickListener xListOnItemClickListener) {
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    public void setxListOnItemClickListener1(XListOnItemClickListener xListOnItemClickListener1) {
        this.xListOnItemClickListener1 = xListOnItemClickListener1;
    }

    public void setxListOnItemClickListener2(XListOnItemClickListener xListOnItemClickListener2) {
        this.xListOnItemClickListener2 = xListOnItemClickListener2;
    }

    public void setxListOnItemClickListener3(XListOnItemClickListener xListOnItemClickListener3) {
        this.xListOnItemClickListener3 = xListOnItemClickListener3;
    }

    /**
     * The type given here chooses which list getItemCount reads until a setter runs, so that list
     * has to be supplied before the view asks for a count.
     */
    public MyFocusAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Each setter replaces one list, forces type to that list's code and calls
     * notifyDataSetChanged, so the view rebinds every row from the newly chosen list.
     */
    public void setUserBeen(List<MyFocusBean.DataBean.InfoBean.UserBean> userBeen) {
        this.userBeen = userBeen;
        this.type = 0;
        notifyDataSetChanged();
    }

    public void setHospitalBeen(List<MyFocusBean.DataBean.InfoBean.HospitalBean> hospitalBeen) {
        this.hospitalBeen = hospitalBeen;
        this.type = 3;
        notifyDataSetChanged();
    }

    public void setDoctorBeen(List<MyFocusBean.DataBean.InfoBean.DoctorBean> doctorBeen) {
        this.doctorBeen = doctorBeen;
        type = 1;
        notifyDataSetChanged();
    }

    public void setCosmetologyBeen(List<MyFocusBean.DataBean.InfoBean.CosmetologyBean> cosmetologyBeen) {
        this.cosmetologyBeen = cosmetologyBeen;
        type = 2;
        notifyDataSetChanged();
    }

    @Override
    public MyFocusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type uses the same row layout; it is inflated against the parent for layout params
        // but not attached, because the RecyclerView attaches it.
        return new MyFocusViewHolder(LayoutInflater.from(context).inflate(R.layout.item_focus_recy,parent,false));
    }

    @Override
    public void onBindViewHolder(MyFocusViewHolder holder, int position) {
        // The branch matches the type codes used by the setters; e.g. after setCosmetologyBeen,
        // type is 2, so row 3 shows cosmetologyBeen.get(3) and clicks go to
        // xListOnItemClickListener2.
        if (type == 0) {
            holder.name.setText(userBeen.get(position).getName());
            new NetTool().getImgNet(userBeen.get(position).getPhoto(),holder.imageView,true);
            holder.itemView.setOnClickListener(new userListen(position));
            // The type label in the row layout is hidden in every branch.
            holder.type.setVisibility(View.GONE);
        }else if (type == 2) {
            holder.name.setText(cosmetologyBeen.get(position).getName());
            new NetTool().getImgNet(cosmetologyBeen.get(position).getPhoto(),holder.imageView,true);
            holder.itemView.setOnClickListener(new beautyListen(position));
            holder.type.setVisibility(View.GONE);
        }else if (type == 1) {
            holder.name.setText(doctorBeen.get(position).getName());
            new NetTool().getImgNet(doctorBeen.get(position).getPhoto(),holder.imageView,true);
            holder.itemView.setOnClickListener(new docListen(position));
            holder.type.setVisibility(View.GONE);
        }else if (type == 3) {
            holder.name.setText(hospitalBeen.get(position).getName());
            new NetTool().getImgNet(hospitalBeen.get(position).getPhoto(),holder.imageView,true);
            holder.itemView.setOnClickListener(new hosListen(position));
            holder.type.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: type 1 with 4 doctors gives 4 rows; type 3, or any value above 2, counts
        // hospitalBeen.
        return type == 0 ? userBeen.size() : type == 1 ? doctorBeen.size() : type == 2 ? cosmetologyBeen.size() : hospitalBeen.size();
    }
    /**
     * Each row-click class stores the adapter position it was bound with; onBindViewHolder
     * installs a new one each time a row is rebound, so the stored position follows the rebinding.
     */
    class userListen implements View.OnClickListener{
        int position;

        public userListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Forwards to the listener set for this kind; it must be set before a row of this kind
            // is tapped.
            xListOnItemClickListener.onItemClick(position);
        }
    }
    class beautyListen implements View.OnClickListener{
        int position;

        public beautyListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            xListOnItemClickListener2.onItemClick(position);
        }
    }
    class docListen implements View.OnClickListener{
        int position;

        public docListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            xListOnItemClickListener1.onItemClick(position);
        }
    }
    class hosListen implements View.OnClickListener{
        int position;

        public hosListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            xListOnItemClickListener3.onItemClick(position);
        }
    }

}
