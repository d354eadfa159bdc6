/*
 * Binds demand-order rows for a RecyclerView and sends three kinds of taps back to the owner
 * through constructor callbacks. Row taps go to XListOnItemClickListener, and the two action
 * buttons go to Btn1Click and Btn2Click with the bound position. The row list is held by
 * reference, so addData appends to the same list the owner reads in its callbacks. Each bind sets
 * text from the row's bean and maps the sex and bind flags to a label or a visibility. It also
 * picks button labels and visibility from the status string.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager;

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

public class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ManagerViewHolder> {

    private Context context;
    /**
     * Shared with the caller, not copied: entries added here or by the caller both appear on the
     * next notify.
     */
    private List<ManagerBean.DataBean.InfoBean> been;
    private XListOnItemClickListener xListOnItemClickListener;
    private Btn1Click btn1Click;
    private Btn2Click btn2Click;

    public ManagerAdapter(Context context, List<ManagerBean.DataBean.InfoBean> been, XListOnItemClickListener xListOnItemClickListener, Btn1Click btn1Click, Btn2Click btn2Click) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.btn1Click = btn1Click;
        this.btn2Click = btn2Click;
    }

    /**
     * Appends to the shared list, then redraws every row with notifyDataSetChanged rather than a
     * range insert.
     */
    public void addData(List<ManagerBean.DataBean.InfoBean> been) {
        this.been.addAll(been);
        notifyDataSetChanged();
    }

    @Override
    public ManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ManagerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manager_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(ManagerViewHolder holder, int position) {
        holder.name.setText(been.get(position).getNickName());
        holder.time.setText(been.get(position).getReleaseTime());
        holder.out.setText(been.get(position).getExpirationTime());
        holder.title.setText(been.get(position).getName());
        holder.age.setText(been.get(position).getAge());
        // Sex "0" gets the first label; any other value, including unknown codes, gets the second.
        if (been.get(position).getSex().equals("0")){
            holder.sex.setText("男");
        }else {
            holder.sex.setText("女");
        }
        holder.part.setText(been.get(position).getPart());
        holder.city.setText(been.get(position).getCity());
        // Shows the deposit with a leading yuan sign, so "200" becomes "¥200".
        holder.price.setText("¥"+been.get(position).getDepositPrice());

        // An isBind of "0" hides the badge image; any other value shows it.
        if (been.get(position).getIsBind().equals("0")){
            holder.bangding.setVisibility(View.GONE);
        }else {
            holder.bangding.setVisibility(View.VISIBLE);
        }
        new NetTool().getImgNet(been.get(position).getPhoto(),holder.imageView,true);
        // recycled views may still have the buttons hidden from an earlier bind
        holder.btn1.setVisibility(View.VISIBLE);
        holder.btn2.setVisibility(View.VISIBLE);
        // Status sets the button state. "0" to "2" show both buttons with their own labels, "3"
        // and "4" hide btn1 and leave a label on btn2, and any other value hides both.
        switch (been.get(position).getStatus()) {
            case "0":
                holder.btn1.setText("投方案");
                holder.btn2.setText("已接单");
                break;
            case "1":
                holder.btn1.setText("待签约");
                holder.btn2.setText("修改方案");
                break;
            case "2":
                holder.btn1.setText("确认完成");
                holder.btn2.setText("进行中");
                break;
            case "3":
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setText("已完成");
                break;
            case "4":
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setText("已退款");
                break;
            default:
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.GONE);
                break;
        }
        // New listeners are made on each bind and capture the position at bind time; that index is
        // what the callbacks receive.
        holder.btn1.setOnClickListener(new Btn1ClickListen(position));
        holder.btn2.setOnClickListener(new Btn2ClickListen(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListOnItemClickListener.onItemClick(position);
            }
        });
        holder.name.setText(been.get(position).getNickName());
        holder.name.setText(been.get(position).getNickName());
    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    /**
     * Looks up the row's child views once per inflated row; price is read from the view with id
     * tuoguan.
     */
    class ManagerViewHolder extends RecyclerView.ViewHolder {

        TextView time,out,name,age,sex,title,part,city,price,btn1,btn2;
        ImageView imageView,bangding;

        public ManagerViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            out= (TextView) itemView.findViewById(R.id.out);
            name= (TextView) itemView.findViewById(R.id.name);
            age= (TextView) itemView.findViewById(R.id.age);
            sex= (TextView) itemView.findViewById(R.id.sex);
            title= (TextView) itemView.findViewById(R.id.title);
            part= (TextView) itemView.findViewById(R.id.part);
            city= (TextView) itemView.findViewById(R.id.city);
            price= (TextView) itemView.findViewById(R.id.tuoguan);
            btn1= (TextView) itemView.findViewById(R.id.btn1);
            btn2= (TextView) itemView.findViewById(R.id.btn2);
            imageView= (ImageView) itemView.findViewById(R.id.iv);
            bangding= (ImageView) itemView.findViewById(R.id.bangding);
        }
    }

    public interface Btn1Click {
        void btn1Click(int positon);
    }

    public interface Btn2Click {
        void btn2Click(int positon);
    }

    /**
     * Forwards a tap on btn1 to the Btn1Click given to the adapter, with the position captured
     * when the row was bound.
     */
    public class Btn1ClickListen implements View.OnClickListener {

        int pos;
        public Btn1ClickListen(int pos) {
            this.pos = pos;
        }
        @Override
        public void onClick(View v) {
            btn1Click.btn1Click(pos);
        }
    }

    /**
     * Works like Btn1ClickListen, but for btn2 and the Btn2Click callback.
     */
    public class Btn2ClickListen implements View.OnClickListener {

        int pos;
        public Btn2ClickListen(int pos) {
            this.pos = pos;
        }
        @Override
        public void onClick(View v) {
            btn2Click.btn2Click(pos);
        }
    }
}
