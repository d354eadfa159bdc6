/*
 * Shows the images of a new note in a RecyclerView, with one cell per entry of the given list of
 * image addresses. Cell 0 always shows a fixed image with no delete icon, and tapping it calls the
 * AddImg callback. Every other cell loads its address through NetTool and shows a delete icon that
 * reports its position to the item click listener. Both callbacks are optional and are only called
 * when set.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class NewNoteImgAdapter extends RecyclerView.Adapter<NewNoteViewHolder> {
    private Context context;
    private List<String> list;
    private XListOnItemClickListener xListOnItemClickListener;
    private AddImg addImg;

    public void setAddImg(AddImg addImg) {
        this.addImg = addImg;
    }

    public NewNoteImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public NewNoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewNoteViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_note_img, parent, false));
    }

    @Override
    public void onBindViewHolder(NewNoteViewHolder holder, final int position) {
        // Position 0 never loads list.get(0); whatever the list holds at index 0 only reserves
        // this fixed slot, so a list of size 3 yields one fixed cell and two image cells.
        if (position == 0) {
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
        } else {
            holder.del.setVisibility(View.VISIBLE);
            new NetTool().getImgNet(list.get(position), holder.iv, false);
            // Recycled holders may still carry the position-0 click listener, so it is cleared
            // here.
            holder.iv.setOnClickListener(null);
        }


        // The click listener captures the bound position; after a removal the list must be
        // rebound, or stale positions are reported.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xListOnItemClickListener != null) {
                    xListOnItemClickListener.onItemClick(position);
                }
            }
        });

    }

    public void setxListOnItemClickListener(XListOnItemClickListener xListOnItemClickListener) {
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts the reserved index 0, so an empty list shows no cells at all.
        return list.size();
    }

    public interface AddImg {
        void add();
    }
}
