/*
 * Shows a grid of picked images in which the last entry is an add slot, not an image. The slot
 * shows a placeholder that depends on the list size, hides its delete button, and calls AddImg.add
 * when tapped. Every other entry loads its string through NetTool and shows a delete button that
 * reports its position. Both callbacks are optional setters, and the adapter never changes the
 * list itself.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class SelectImgAdapter extends RecyclerView.Adapter<SelectImgViewHolder> {

    public SelectImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    private Context context;
    private List<String> list;

    @Override
    public SelectImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectImgViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_iv_x170, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectImgViewHolder holder, final int position) {
        // With one entry, that entry is the add slot whatever it holds, so nothing is loaded from
        // the network.
        if (list.size() == 1) {
            holder.iv.setImageResource(R.mipmap.zhengmian);
            holder.del.setVisibility(View.GONE);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImg != null) {
                        addImg.add();
                    }
                }
            });
        } else if (list.size() == 2 && position == list.size() - 1) {
            holder.iv.setImageResource(R.mipmap.cemian);
            holder.del.setVisibility(View.GONE);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImg != null) {
                        addImg.add();
                    }
                }
            });
        } else if (list.size() == 3 && position == list.size() - 1) {
            holder.iv.setImageResource(R.mipmap.xieshang);
            holder.del.setVisibility(View.GONE);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImg != null) {
                        addImg.add();
                    }
                }
            });
        } else if (list.size() > 3 && position == list.size() - 1) {
            holder.iv.setImageResource(R.mipmap.qiyamian);
            holder.del.setVisibility(View.GONE);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImg != null) {
                        addImg.add();
                    }
                }
            });
        } else {
            // Images are loaded only in this branch. Clearing the image's click listener stops a
            // recycled view that was the add slot from still opening the picker.
            holder.del.setVisibility(View.VISIBLE);
            new NetTool().getImgNet(list.get(position), holder.iv, false);
            holder.iv.setOnClickListener(null);
        }
        // The delete listener is set in every branch, even where the button is hidden, so GONE is
        // what keeps the slot from being deleted.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xListOnItemClickListener != null) {
                    xListOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private AddImg addImg;

    public void setAddImg(AddImg addImg) {
        this.addImg = addImg;
    }

    /**
     * Callback for a tap on the add slot. It takes no arguments, so the receiver decides what gets
     * added.
     */
    public interface AddImg {
        public void add();
    }

    private XListOnItemClickListener xListOnItemClickListener;

    public void setxListOnItemClickListener(XListOnItemClickListener xListOnItemClickListener) {
        this.xListOnItemClickListener = xListOnItemClickListener;
    }
}
