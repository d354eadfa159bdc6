/*
 * Binds a list of requirement orders to RecyclerView rows, one item layout per order. Each row
 * shows the part, city, doctors, order number, time and an optional verify message, and its two
 * button labels are chosen from the order status. Clicks are not handled here: small listener
 * classes capture the row position, plus the status for the buttons, and pass them to the three
 * callbacks supplied in the constructor. remove and addData change the shared list and redraw
 * every row.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;

import java.util.List;

public class RequirementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   //需求订单适配器
    private Context context;
    private List<RequOrderBean.DataBean.InfoBean> been;
    private Btn1Click btn1Click;
    private Btn2Click btn2Click;
    private SeeDetail seeDetail;

    /**
     * Keeps the caller's list reference rather than a copy, so changes made through remove and
     * addData are visible to the caller, and the reverse.
     */
    public RequirementAdapter(Context context, List<RequOrderBean.DataBean.InfoBean> been, Btn1Click btn1Click, Btn2Click btn2Click, SeeDetail seeDetail) {
        this.context = context;
        this.been = been;
        this.btn1Click = btn1Click;
        this.btn2Click = btn2Click;
        this.seeDetail = seeDetail;
    }
    /**
     * A full notifyDataSetChanged rebinds every row, so listeners that captured positions after
     * index i get new, shifted positions; refreshing only the removed item would leave them
     * pointing one row too far.
     */
    public void remove(int i){
        been.remove(i);
        RequirementAdapter.this.notifyDataSetChanged();
    }
    public void addData( List<RequOrderBean.DataBean.InfoBean> data){
        been.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the RecyclerView's layout params apply while leaving the
        // attaching of the view to the RecyclerView.
        return new RequOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_requirement, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RequOrderViewHolder){
            ((RequOrderViewHolder) holder).name.setText(been.get(position).getPart());
            StringBuffer stringBuffer=new StringBuffer(been.get(position).getCity());//去除末尾字符
            // The index is the original city length minus one, which is the buffer's last index;
            // for example, "Shenzhen," becomes "Shenzhen".
            stringBuffer.deleteCharAt(been.get(position).getCity().length()-1);
            ((RequOrderViewHolder) holder).city.setText(stringBuffer.toString());
            ((RequOrderViewHolder) holder).doctor.setText(been.get(position).getDoctors());
            ((RequOrderViewHolder) holder).bh.setText("订单编号："+been.get(position).getXid());
            ((RequOrderViewHolder) holder).time.setText("时间："+been.get(position).getTime());
            // The message row is hidden when the text is empty, so a reused holder does not keep
            // the previous order's message.
            if(been.get(position).getVerify_message().length()>0){
                ((RequOrderViewHolder) holder).linearLayout.setVisibility(View.VISIBLE);
                ((RequOrderViewHolder) holder).message.setText("订单状态："+been.get(position).getVerify_message());
            }else{
                ((RequOrderViewHolder) holder).linearLayout.setVisibility(View.GONE);
            }
            // 复用的视图可能之前被隐藏
            ((RequOrderViewHolder) holder).btn1.setVisibility(View.VISIBLE);
            // Statuses "0", "1", "2", "3", "5" and "8" keep both buttons and set their own labels;
            // "6", "7" and "9" hide btn1 and leave btn2 as the only label.
            if(been.get(position).getStatus().equals("0")){
                ((RequOrderViewHolder) holder).btn1.setText("取消订单");
                ((RequOrderViewHolder) holder).btn2.setText("立即支付");
            }else if(been.get(position).getStatus().equals("1")){
                ((RequOrderViewHolder) holder).btn1.setText("申请退款");
                ((RequOrderViewHolder) holder).btn2.setText("等待审核");
            }else if(been.get(position).getStatus().equals("2")){
                ((RequOrderViewHolder) holder).btn1.setText("申请退款");
                ((RequOrderViewHolder) holder).btn2.setText("修改需求");
            }else if(been.get(position).getStatus().equals("3")){
                ((RequOrderViewHolder) holder).btn1.setText("申请退款");
                ((RequOrderViewHolder) holder).btn2.setText("接单情况");
            }else if(been.get(position).getStatus().equals("5")){
                ((RequOrderViewHolder) holder).btn1.setText("申请退款");
                ((RequOrderViewHolder) holder).btn2.setText("交易密码");
            }
            else if(been.get(position).getStatus().equals("6")){
                ((RequOrderViewHolder) holder).btn1.setVisibility(View.GONE);
                ((RequOrderViewHolder) holder).btn2.setText("已完成");
            }else if(been.get(position).getStatus().equals("7")){
                ((RequOrderViewHolder) holder).btn1.setVisibility(View.GONE);
                ((RequOrderViewHolder) holder).btn2.setText("退款审核");
            }else if(been.get(position).getStatus().equals("8")){
                ((RequOrderViewHolder) holder).btn1.setText("申请退款");
                ((RequOrderViewHolder) holder).btn2.setText("审核失败");
            }else if(been.get(position).getStatus().equals("9")){
                ((RequOrderViewHolder) holder).btn1.setVisibility(View.GONE);
                ((RequOrderViewHolder) holder).btn2.setText("已退款");
            }
            ((RequOrderViewHolder) holder).btn1.setOnClickListener(new Btn1ClickListen(position, been.get(position).getStatus()));
            ((RequOrderViewHolder) holder).btn2.setOnClickListener(new Btn2ClickListen(position,been.get(position).getStatus()));
            ((RequOrderViewHolder) holder).check.setOnClickListener(new SeeDetailListen(position));
        }
    }

    @Override
    public int getItemCount() {
        return been.size();
    }
    /**
     * Stores the position and status as they were at bind time; the receiving callback decides
     * what btn1 means for that status.
     */
    class Btn1ClickListen implements View.OnClickListener{
        int position;
        String status;
        public Btn1ClickListen(int position,String status) {
            this.position = position;
            this.status=status;
        }

        @Override
        public void onClick(View view) {
            RequirementAdapter.this.btn1Click.btn1Click(position,status);
        }
    }
    /**
     * Works like Btn1ClickListen, but forwards to btn2Click, so the handler can tell the two
     * buttons apart by callback rather than by view.
     */
    class Btn2ClickListen implements View.OnClickListener{
        int position;
        String status;
        public Btn2ClickListen(int position,String status) {
            this.position = position;
            this.status=status;
        }
        @Override
        public void onClick(View view) {
            RequirementAdapter.this.btn2Click.btn2Click(position, status);
        }
    }
    /**
     * Passes only the position, because viewing the details does not depend on the status.
     */
    class SeeDetailListen implements View.OnClickListener{
        int position;

        public SeeDetailListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            RequirementAdapter.this.seeDetail.seeDetail(position);
        }
    }
    /**
     * All three callbacks come from the constructor and are used without a null check, so each one
     * must be supplied.
     */
    public interface Btn1Click{
        void btn1Click(int position,String status);
    }
    public interface Btn2Click{
        void btn2Click(int position,String status);
    }
    public interface SeeDetail{
        void seeDetail(int position);
    }
}
