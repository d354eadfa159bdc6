/*
 * Drives a collection list whose items are numeric strings; each value modulo 4 picks one of four
 * card layouts: video, two images, three images or text. onCreateViewHolder inflates the layout
 * for the view type, and onBindViewHolder fills it by holder class. The images and titles are
 * fixed, so the list only decides which layout each row uses and how many rows there are. The
 * click listener is optional and is set after construction; each click passes both the view type
 * and the position.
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

/**
 * 收藏列表的
 */

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type codes equal the remainders of the item number modulo 4 that getItemViewType
     * maps to them.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMG_2 = 2;
    public static final int TYPE_IMG_3 = 3;
    private Context context;
    private List<String> list;
    /**
     * Stays null until the setter is called; clicks are ignored while it is null.
     */
    private XListOnItemClickListener2 xListOnItemClickListener;

    public CollectionAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the holder by view type. Any code other than 1, 2 or 3 falls through to the text
        // card.
        return viewType == TYPE_VIDEO ? new CollectionVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_collection_video, parent, false)) :
                viewType == TYPE_IMG_2 ? new CollectionDoubleImgViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_collection_double_img, parent, false)) :
                        viewType == TYPE_IMG_3 ? new CollectionThreeImgViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_collection_three_img, parent, false)) :
                                new CollectionTextViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_collection_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new listener is attached on each bind, replacing the one from the row's previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the row was bound still
                // receives clicks.
                if (xListOnItemClickListener != null) {
                    xListOnItemClickListener.onItemClick(getItemViewType(position), position);
                }
            }
        });
        // Every row of a given layout gets the same hard-coded avatar and picture URLs; only the
        // layout differs between rows.
        String touxiang = "http://image.tianjimedia.com/uploadImages/2016/132/05/6B487H1ZV3XW.jpg";
        String videoUrl = "http://pic24.nipic.com/20121008/3822951_094451200000_2.jpg";
        String img1 = "http://img.1985t.com/uploads/attaches/2016/11/108122-Z1XbFS8.jpg";
        String img2 = "http://img.1985t.com/uploads/attaches/2016/11/108376-0tQIyCR.jpg";
        String img3_1 = "http://img.1985t.com/uploads/previews/2016/11/0-9Tm9WyX.jpg";
        String img3_2 = "http://img.1985t.com/uploads/previews/2017/02/0-ibVBZtn.jpg";
        String img3_3 = "http://img.1985t.com/uploads/previews/2017/02/0-QuggHXa.jpg";

        // Branches on holder class rather than view type. onCreateViewHolder pairs each type with
        // one class, so both lead to the same card.
        if (holder instanceof CollectionVideoViewHolder) {
            new NetTool().getImgNet(touxiang, ((CollectionVideoViewHolder) holder).tx, true);
            new NetTool().getImgNet(videoUrl, ((CollectionVideoViewHolder) holder).video, false);
            ((CollectionVideoViewHolder) holder).name.setText("新视频");

        } else if (holder instanceof CollectionDoubleImgViewHolder) {
            new NetTool().getImgNet(touxiang, ((CollectionDoubleImgViewHolder) holder).tx, true);
            new NetTool().getImgNet(img1, ((CollectionDoubleImgViewHolder) holder).img_left, false);
            new NetTool().getImgNet(img2, ((CollectionDoubleImgViewHolder) holder).img_right, false);
            ((CollectionDoubleImgViewHolder) holder).name.setText("新场景");
        } else if (holder instanceof CollectionThreeImgViewHolder) {
            new NetTool().getImgNet(touxiang, ((CollectionThreeImgViewHolder) holder).tx, true);
            new NetTool().getImgNet(img3_1, ((CollectionThreeImgViewHolder) holder).img1, false);
            new NetTool().getImgNet(img3_2, ((CollectionThreeImgViewHolder) holder).img2, false);
            new NetTool().getImgNet(img3_3, ((CollectionThreeImgViewHolder) holder).img3, false);
            ((CollectionThreeImgViewHolder) holder).name.setText("新技能");
        } else if (holder instanceof CollectionTextViewHolder) {
            new NetTool().getImgNet(touxiang, ((CollectionTextViewHolder) holder).tx, true);
            ((CollectionTextViewHolder) holder).name.setText("新职业");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item must parse as an int, or Integer.parseInt throws NumberFormatException. For
        // example, "6" gives 6 % 4 = 2, the two-image card, and "8" gives 0, the text card. A
        // negative item such as "-3" leaves remainder -3, which matches none of the checks and
        // falls to text.
        String s = list.get(position);
        int i = Integer.parseInt(s);
        return i % 4 == TYPE_VIDEO ? TYPE_VIDEO :
                i % 4 == TYPE_IMG_2 ? TYPE_IMG_2 :
                        i % 4 == TYPE_IMG_3 ? TYPE_IMG_3 :
                                TYPE_TEXT;
    }

    /**
     * Can be called at any time: later clicks go to the new listener, and passing null stops click
     * reports.
     */
    public void setxListOnItemClickListener(XListOnItemClickListener2 xListOnItemClickListener) {
        this.xListOnItemClickListener = xListOnItemClickListener;
    }
}
