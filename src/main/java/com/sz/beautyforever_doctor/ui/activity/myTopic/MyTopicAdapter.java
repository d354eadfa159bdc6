/*
 * Shows topic entries in a RecyclerView, choosing a row layout from how many images each entry
 * carries. getItemViewType maps an image count of exactly 1, 2 or 3 to its own type and any other
 * count to the text type. onCreateViewHolder turns that type into one of four holder classes, and
 * onBindViewHolder, branching on the holder class, fills name, content and counters and loads the
 * avatar plus as many images as the layout has. The entry list is shared with the caller and
 * changed in place by addData and remove, each followed by a full refresh. Long presses and taps
 * are forwarded with the row position to the two listeners given at construction.
 */
package com.sz.beautyforever_doctor.ui.activity.myTopic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeItemDoubleImgHolder;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeItemTextHolder;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeItemThreeImg;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeItemVideoHolder;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.cart.RecLongClickListener;

import java.util.List;

public class MyTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same entries;
     * every row reads from it by position.
     */
    private List<MyTopicBean.DataBean.InfoBean> bean;
    /**
     * Receives taps as (view type, position); it may be null, which the tap handler checks.
     */
    private XListOnItemClickListener2 xListOnItemClickListener;
    /**
     * Row types returned by getItemViewType; TYPE_IMG_1 is 4 rather than 1, so these values are
     * tags and not image counts.
     */
    public final static int TYPE_TEXT = 0;
    public final static int TYPE_VIDEO = 1;
    public final static int TYPE_IMG_2 = 2;
    public final static int TYPE_IMG_3 = 3;
    public final static int TYPE_IMG_1 = 4;
    /**
     * Receives long presses; unlike the tap listener it is called without a null check, so it must
     * be supplied.
     */
    private RecLongClickListener recLongClickListener;

    public MyTopicAdapter(Context context, List<MyTopicBean.DataBean.InfoBean> bean, XListOnItemClickListener2 xListOnItemClickListener, RecLongClickListener recLongClickListener) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.recLongClickListener = recLongClickListener;
    }

    /**
     * Appends further entries to the shared list and rebinds every row, which also refreshes the
     * positions captured by the click listeners.
     */
    public void addData(List<MyTopicBean.DataBean.InfoBean> bean1) {
        this.bean.addAll(bean1);
        notifyDataSetChanged();
    }

    /**
     * Deletes the entry at pos and shifts later entries down by one. A full refresh is needed
     * because each bound listener holds the position it was bound with: after removing row 2, the
     * old row 3 must be rebound so that a tap reports 2. An index outside 0..size-1 makes
     * List.remove throw.
     */
    public void remove(int pos){
        this.bean.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single-image entry uses the video holder with the one-image layout; its play overlay
        // is hidden during binding.
        if (viewType == TYPE_IMG_1) {
            return new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_topic_one_img, parent, false));
        } else if (viewType == TYPE_IMG_2) {
            return new HomeItemDoubleImgHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_topic_two_img, parent, false));
        } else if (viewType == TYPE_IMG_3) {
            return new HomeItemThreeImg(LayoutInflater.from(context).inflate(R.layout.layout_item_three_img, parent, false));
        } else {
            // Covers TYPE_TEXT, meaning entries with no images or with more than three.
            return new HomeItemTextHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch reads only as many images as its layout shows, which holds because
        // getItemViewType matches the image count exactly.
        if (holder instanceof HomeItemVideoHolder) {
            ((HomeItemVideoHolder) holder).coll.setVisibility(View.GONE);//收藏view
            ((HomeItemVideoHolder) holder).guan.setVisibility(View.GONE);
            ((HomeItemVideoHolder) holder).play.setVisibility(View.GONE);//播放view
            ((HomeItemVideoHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemVideoHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemVideoHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemVideoHolder) holder).coll_num.setText(bean.get(position).getComment());
            ((HomeItemVideoHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemVideoHolder) holder).comment_num.setText(bean.get(position).getComment());
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemVideoHolder) holder).tx, true);//加载头像
            new NetTool().getImgNet(bean.get(position).getImage().get(0), ((HomeItemVideoHolder) holder).video, false);
        } else if (holder instanceof HomeItemDoubleImgHolder) {
            ((HomeItemDoubleImgHolder) holder).coll.setVisibility(View.GONE);
            ((HomeItemDoubleImgHolder) holder).guan.setVisibility(View.GONE);//关注view
            ((HomeItemDoubleImgHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemDoubleImgHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemDoubleImgHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemDoubleImgHolder) holder).coll_num.setText(bean.get(position).getComment());
            ((HomeItemDoubleImgHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemDoubleImgHolder) holder).comment_num.setText(bean.get(position).getComment());
            ((HomeItemDoubleImgHolder) holder).before.setVisibility(View.GONE);
            ((HomeItemDoubleImgHolder) holder).after.setVisibility(View.GONE);
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemDoubleImgHolder) holder).tx, true);//加载头像
            // Indices 0 and 1 exist here because this holder is only created for entries whose
            // image list has size 2.
            new NetTool().getImgNet(bean.get(position).getImage().get(0), ((HomeItemDoubleImgHolder) holder).img1, false);
            new NetTool().getImgNet(bean.get(position).getImage().get(1), ((HomeItemDoubleImgHolder) holder).img2, false);
        } else if (holder instanceof HomeItemThreeImg) {
            ((HomeItemThreeImg) holder).coll.setVisibility(View.GONE);
            ((HomeItemThreeImg) holder).guan.setVisibility(View.GONE);//关注view
            ((HomeItemThreeImg) holder).name.setText(bean.get(position).getName());
            ((HomeItemThreeImg) holder).content.setText(bean.get(position).getContent());
            ((HomeItemThreeImg) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemThreeImg) holder).coll_num.setText(bean.get(position).getComment());
            ((HomeItemThreeImg) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemThreeImg) holder).comment_num.setText(bean.get(position).getComment());

            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemThreeImg) holder).tx, true);//加载头像
            // Three loads for the three image slots, matching the size-3 check in getItemViewType.
            new NetTool().getImgNet(bean.get(position).getImage().get(0), ((HomeItemThreeImg) holder).img1, false);
            new NetTool().getImgNet(bean.get(position).getImage().get(1), ((HomeItemThreeImg) holder).img2, false);
            new NetTool().getImgNet(bean.get(position).getImage().get(2), ((HomeItemThreeImg) holder).img3, false);
        } else if (holder instanceof HomeItemTextHolder) {
            ((HomeItemTextHolder) holder).coll.setVisibility(View.GONE);
            ((HomeItemTextHolder) holder).guan.setVisibility(View.GONE);//关注view
            ((HomeItemTextHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemTextHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemTextHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemTextHolder) holder).coll_num.setText(bean.get(position).getComment());
            ((HomeItemTextHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemTextHolder) holder).comment_num.setText(bean.get(position).getComment());
            // Text rows load only the avatar, so an entry with more than three images shows none
            // of them.
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemTextHolder) holder).tx, true);//加载头像
        }
        // Listeners are set again on every bind because holders are recycled; the position
        // captured is the one from this bind.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                recLongClickListener.onItemLongClickListener(position);
                // Returning true consumes the long press, so no tap is delivered for the same
                // gesture.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new XRecItemClickListen(getItemViewType(position), position));
        // The tap handler recomputes the view type from the bound position and forwards both; with
        // a null listener a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xListOnItemClickListener != null) {
                    xListOnItemClickListener.onItemClick(getItemViewType(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entry with images [a, b] has size 2 and gets TYPE_IMG_2, so a two-image
        // holder is created; an empty list or one of size 4 falls through to TYPE_TEXT.
        if (bean.get(position).getImage().size() == 1) {
            return TYPE_IMG_1;
        } else if (bean.get(position).getImage().size() == 2) {
            return TYPE_IMG_2;
        } else if (bean.get(position).getImage().size() == 3) {
            return TYPE_IMG_3;
        } else {
            return TYPE_TEXT;
        }
    }

//    Item点击监听
    class XRecItemClickListen implements View.OnClickListener {
        int position, viewType;

        public XRecItemClickListen(int position, int viewType) {
            this.position = position;
            this.viewType = viewType;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(getItemViewType(position), position);
        }
    }
}
