/*
 * Feeds a ListView of order lines on the payment screen. setBeen swaps in a list of PayBean and
 * redraws, and getCount reports its size. getView inflates or reuses a row, keeps a
 * PayOrderViewHolder in the view tag, and fills the name, price, quantity and image from the bean
 * at that position.
 */
package com.sz.beautyforever_doctor.ui.activity.cart.payOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.ArrayList;

public class PayOrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PayBean> been;

    public PayOrderAdapter(Context context) {
        this.context = context;
    }

    public void setBeen(ArrayList<PayBean> been) {
        this.been = been;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows, so the list shows nothing until
        // setBeen supplies items.
        return been != null && been.size() > 0 ? been.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return been == null ? null : been.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayOrderViewHolder holder;
        // A reused row already carries its holder in the tag, so inflation and the findViewById
        // lookups run only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_pay, parent, false);
            holder = new PayOrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayOrderViewHolder) convertView.getTag();
        }
        // Price and quantity get fixed prefixes, so a price of 99 shows as "支付 ¥99" and a number
        // of 2 as "×2".
        holder.name.setText(been.get(position).getName());
        holder.price.setText("支付 ¥" + been.get(position).getPrice());
        holder.num.setText("×" + been.get(position).getNumber());
        NetTool net = new NetTool();
        net.getImgNet(been.get(position).getTx(), holder.iv, false);
        return convertView;
    }
}
