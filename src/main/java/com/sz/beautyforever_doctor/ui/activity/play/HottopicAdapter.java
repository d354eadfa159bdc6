/*
 * Feeds a RecyclerView with hot-topic posts, picking a row layout from how many images each post
 * carries and filling it with author, text, counters and follow, collect and like states.
 * getItemViewType maps image count to a type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder branches on the holder class to fill it. Taps on the follow, collect and like
 * views, on the inner jump area and on the whole row are passed out, with the row position, to the
 * callbacks given to the constructor. The list given to the constructor is kept and appended to by
 * addData, so the caller and the adapter share it.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeItemDoubleImgHolder;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeItemTextHolder;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeItemThreeImg;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeItemVideoHolder;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class HottopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HotTopicBean.DataBean.InfoBean> bean;
    private XListOnItemClickListener2 xListOnItemClickListener;
    private TextGuanClick textGuanClick;
    private TextCollClick textCollClick;
    private ZanClick zanClick;
    private TopClickListener topClickListener;
    /**
     * getItemViewType returns only 4, 2, 3 or 0, so TYPE_VIDEO does not come out of it; a
     * single-image post gets TYPE_IMG_1 instead.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMG_2 = 2;
    public static final int TYPE_IMG_3 = 3;
    public static final int TYPE_IMG_1 = 4;
    public static final int TYPE_TEXT = 0;

    /**
     * The follow, collect, like and jump-area listeners call their callbacks without a null check,
     * so each of those four must be non-null if its view can be tapped; only the row listener
     * tolerates null.
     */
    public HottopicAdapter(Context context, List<HotTopicBean.DataBean.InfoBean> bean, XListOnItemClickListener2 xListOnItemClickListener, TextGuanClick textGuanClick, TextCollClick textCollClick, ZanClick zanClick, TopClickListener topClickListener) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.textGuanClick = textGuanClick;
        this.textCollClick = textCollClick;
        this.zanClick = zanClick;
        this.topClickListener = topClickListener;
    }

    /**
     * Appends to the shared list and rebinds every row, which also refreshes the positions that
     * click listeners capture at bind time; for example 10 posts plus 5 new ones give a count of
     * 15, and rows 10 to 14 show the new posts.
     */
    public void addData(List<HotTopicBean.DataBean.InfoBean> beans) {
        bean.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_IMG_1 (exactly one image) reuses the video layout and holder; onBindViewHolder
        // hides its play icon so the row reads as a single picture.
        if (viewType == TYPE_IMG_1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false);
            return new HomeItemVideoHolder(view);//单图
        } else if (viewType == TYPE_IMG_2) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_double_img, parent, false);
            return new HomeItemDoubleImgHolder(view);//两图
        } else if (viewType == TYPE_IMG_3) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_three_img, parent, false);
            return new HomeItemThreeImg(view);//三图
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_text, parent, false);
            return new HomeItemTextHolder(view);//文字
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder class works because each view type maps to exactly one holder
        // class in onCreateViewHolder. Each branch renders the flags the same way: "0" means not
        // followed, not collected or not liked, and any other value counts as set.
        if (holder instanceof HomeItemVideoHolder) {
            //视频
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemVideoHolder) holder).guan.setText("+关注");
            } else {
                ((HomeItemVideoHolder) holder).guan.setText("已关注");
            }
            if (bean.get(position).getIs_collection().equals("0")) {
                ((HomeItemVideoHolder) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
                // set to its minimum size first; without this the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((HomeItemVideoHolder) holder).coll.setText("已收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }
            // The like icon sits on the like-count view itself, so that view both shows the number
            // and takes the like tap.
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }
            ((HomeItemVideoHolder) holder).play.setVisibility(View.GONE);
            ((HomeItemVideoHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemVideoHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemVideoHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemVideoHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemVideoHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemVideoHolder) holder).comment_num.setText(bean.get(position).getComment());
            // The avatar is loaded with the third argument true, while post images below use
            // false.
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemVideoHolder) holder).tx, true);
            // Index 0 exists because this holder is created only when the post has exactly one
            // image; each element is cast to String, so a non-string entry would throw
            // ClassCastException.
            new NetTool().getImgNet((String) bean.get(position).getImage().get(0), ((HomeItemVideoHolder) holder).video, false);
            //关注
            ((HomeItemVideoHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            //收藏
            ((HomeItemVideoHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            //点赞
            ((HomeItemVideoHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemVideoHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time; it stays right because addData
                    // rebinds all rows.
                    topClickListener.topClickListen(position);
                }
            });
        } else if (holder instanceof HomeItemDoubleImgHolder) {
            // Same rendering as the video branch; this two-image layout also has before and after
            // text views, which are hidden for every post here.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).guan.setText("+关注");
            } else {
                ((HomeItemDoubleImgHolder) holder).guan.setText("已关注");
            }
            if (bean.get(position).getIs_collection().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((HomeItemDoubleImgHolder) holder).coll.setText("已收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }
            ((HomeItemDoubleImgHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemDoubleImgHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemDoubleImgHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemDoubleImgHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemDoubleImgHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemDoubleImgHolder) holder).comment_num.setText(bean.get(position).getComment());
            ((HomeItemDoubleImgHolder) holder).before.setVisibility(View.GONE);
            ((HomeItemDoubleImgHolder) holder).after.setVisibility(View.GONE);
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemDoubleImgHolder) holder).tx, true);
            // Indices 0 and 1 are present because this holder is created only for posts with
            // exactly two images.
            new NetTool().getImgNet((String) bean.get(position).getImage().get(0), ((HomeItemDoubleImgHolder) holder).img1, false);
            new NetTool().getImgNet((String) bean.get(position).getImage().get(1), ((HomeItemDoubleImgHolder) holder).img2, false);
            ((HomeItemDoubleImgHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemDoubleImgHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            ((HomeItemDoubleImgHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            ((HomeItemDoubleImgHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        } else if (holder instanceof HomeItemThreeImg) {
            // Three-image branch, identical in flags and counters to the others, with one more
            // image slot.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemThreeImg) holder).guan.setText("+关注");
            } else {
                ((HomeItemThreeImg) holder).guan.setText("已关注");
            }
            if (bean.get(position).getIs_collection().equals("0")) {
                ((HomeItemThreeImg) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((HomeItemThreeImg) holder).coll.setText("已收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }
            ((HomeItemThreeImg) holder).name.setText(bean.get(position).getName());
            ((HomeItemThreeImg) holder).content.setText(bean.get(position).getContent());
            ((HomeItemThreeImg) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemThreeImg) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemThreeImg) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemThreeImg) holder).comment_num.setText(bean.get(position).getComment());
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemThreeImg) holder).tx, true);
            // Indices 0 to 2 match the three-image type chosen in getItemViewType.
            new NetTool().getImgNet((String) bean.get(position).getImage().get(0), ((HomeItemThreeImg) holder).img1, false);
            new NetTool().getImgNet((String) bean.get(position).getImage().get(1), ((HomeItemThreeImg) holder).img2, false);
            new NetTool().getImgNet((String) bean.get(position).getImage().get(2), ((HomeItemThreeImg) holder).img3, false);
            ((HomeItemThreeImg) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemThreeImg) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            ((HomeItemThreeImg) holder).coll.setOnClickListener(new TextCollClickListen(position));
            ((HomeItemThreeImg) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        } else if (holder instanceof HomeItemTextHolder) {
            // This branch also serves posts with no images or with four or more; none of their
            // images are shown.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemTextHolder) holder).guan.setText("+关注");
            } else {
                ((HomeItemTextHolder) holder).guan.setText("已关注");
            }
            if (bean.get(position).getIs_collection().equals("0")) {
                ((HomeItemTextHolder) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((HomeItemTextHolder) holder).coll.setText("已收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }
            ((HomeItemTextHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemTextHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemTextHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemTextHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemTextHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemTextHolder) holder).comment_num.setText(bean.get(position).getComment());
            // Only the avatar is loaded here, since the text layout has no image slots.
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemTextHolder) holder).tx, true);
            ((HomeItemTextHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemTextHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            ((HomeItemTextHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            ((HomeItemTextHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        }

        // A view holds a single click listener, so the listener set on the next line replaces this
        // one and is what handles row taps.
        holder.itemView.setOnClickListener(new XRecItemClickListen(getItemViewType(position), position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row callback is optional: with a null listener a row tap does nothing.
                if (xListOnItemClickListener != null) {
                    // The type passed out is recomputed from the captured position, for example 2
                    // for a post with two images.
                    xListOnItemClickListener.onItemClick(getItemViewType(position), position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Every post gets a row, whatever its image count, since each count maps to some type.
        return bean.size();
    }

    //设置type类型
    @Override
    public int getItemViewType(int position) {
        // The image list must be non-null even for text posts, since size() is called on it for
        // every row.
        int size = bean.get(position).getImage().size();
        // For example 1 image gives 4, 2 gives 2, 3 gives 3, and 0 or 5 images give 0.
        if (size == 1) return TYPE_IMG_1;
        else if (size == 2) return TYPE_IMG_2;
        else if (size == 3) return TYPE_IMG_3;
        else return TYPE_TEXT;
    }

    /**
     * Row listener whose onClick passes getItemViewType of its stored position field together with
     * that field, calling the item listener without a null check.
     */
    class XRecItemClickListen implements View.OnClickListener {
        int position;
        int viewType;

        public XRecItemClickListen(int position, int viewType) {
            this.position = position;
            this.viewType = viewType;
        }

        @Override
        public void onClick(View view) {
            xListOnItemClickListener.onItemClick(getItemViewType(position), position);
        }
    }

    /**
     * Host callbacks; each receives the adapter position of the tapped row, which indexes the
     * shared list.
     */
    public interface TextGuanClick {
        void textguanClick(int i);
    }

    public interface TextCollClick {
        void textcollClick(int i);
    }

    public interface ZanClick {
        void zanClick(int i);
    }

    /**
     * A fresh instance is made at every bind, replacing the one left on a recycled view, so the
     * stored position always belongs to the current post.
     */
    class TextGuanClickListen implements View.OnClickListener {
        int position;

        public TextGuanClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // No null check, so a null textGuanClick throws when the follow view is tapped.
            textGuanClick.textguanClick(position);
        }
    }

    /**
     * Same pattern as the follow listener, for the collect view.
     */
    class TextCollClickListen implements View.OnClickListener {
        int position;

        public TextCollClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            textCollClick.textcollClick(position);
        }
    }

    /**
     * Same pattern, for the like-count view; a null zanClick throws on tap.
     */
    class ZanClickListen implements View.OnClickListener {
        int position;

        public ZanClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            zanClick.zanClick(position);
        }
    }
}
