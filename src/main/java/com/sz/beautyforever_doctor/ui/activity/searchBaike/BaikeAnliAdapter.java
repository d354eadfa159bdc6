/*
 * Binds a list of case entries to a RecyclerView, picking a row layout from which media fields
 * each entry fills and passing every tap to callbacks the host supplies. getItemViewType picks the
 * type from the video URL and the before-surgery image, and onCreateViewHolder inflates the
 * matching holder. onBindViewHolder then fills text, images, and the follow, like and collect
 * states for video, double-image and text holders. Each click wrapper keeps the position it was
 * bound with and calls one host callback with it. The entry list is shared with the caller and
 * grows through addData, which rebinds every row.
 */
package com.sz.beautyforever_doctor.ui.activity.searchBaike;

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

public class BaikeAnliAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the same list object the caller passed in, not a copy, so addData appends to the
     * caller's list as well.
     */
    private List<BaikeAnliBean.DataBean.InfoBean> bean;
    /**
     * Host callbacks, one per kind of tap; each is called without a null check, so a null one
     * throws NullPointerException only when its view is tapped.
     */
    private XListOnItemClickListener2 xListOnItemClickListener2;
    private TextGuanClick textGuanClick;
    private TextCollClick textCollClick;
    private ZanClick zanClick;
    private TopClickListener topClickListener;
    private VideoClick videoClick;
    //reycler的类型控制
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMG_2 = 2;
    public static final int TYPE_IMG_3 = 3;
    /**
     * In onCreateViewHolder this inflates the same video layout and holder as TYPE_VIDEO.
     */
    public static final int TYPE_IMG_1 = 4;

    /**
     * Stores references only; nothing is inflated or bound until the RecyclerView asks for
     * holders.
     */
    public BaikeAnliAdapter(Context context, List<BaikeAnliBean.DataBean.InfoBean> bean, XListOnItemClickListener2 xListOnItemClickListener2,
                            TextGuanClick textGuanClick, TextCollClick textCollClick, ZanClick zanClick, TopClickListener topClickListener, VideoClick videoClick) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener2 = xListOnItemClickListener2;
        this.textGuanClick = textGuanClick;
        this.textCollClick = textCollClick;
        this.zanClick = zanClick;
        this.topClickListener = topClickListener;
        this.videoClick = videoClick;
    }

    /**
     * Appends a page of entries and calls notifyDataSetChanged, so every visible row is rebound
     * and its listeners get fresh positions; an empty page still triggers the full refresh.
     */
    public void addData(List<BaikeAnliBean.DataBean.InfoBean> bean) {
        this.bean.addAll(bean);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_VIDEO:
                viewHolder = new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
                break;
            case TYPE_IMG_2:
                viewHolder = new HomeItemDoubleImgHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_double_img, parent, false));
                break;
            case TYPE_IMG_3:
                viewHolder = new HomeItemThreeImg(LayoutInflater.from(context).inflate(R.layout.layout_item_three_img, parent, false));
                break;
            case TYPE_IMG_1:
                viewHolder = new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
                break;
            default:
                viewHolder = new HomeItemTextHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_text, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are told apart by class, not by view type, so TYPE_VIDEO and TYPE_IMG_1 rows
        // share this branch; a holder of any other class gets only the whole-row click set at the
        // end.
        if (holder instanceof HomeItemVideoHolder) {
            ((HomeItemVideoHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemVideoHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemVideoHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemVideoHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemVideoHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemVideoHolder) holder).comment_num.setText(bean.get(position).getComment());
            // The avatar load passes true and the content images pass false to NetTool.
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemVideoHolder) holder).tx, true);
            new NetTool().getImgNet(bean.get(position).getAfter_video_image(), ((HomeItemVideoHolder) holder).video, false);
            ((HomeItemVideoHolder) holder).video.setOnClickListener(new VideoClickListen(position,bean.get(position).getAfter_video_url()));
            // An Is_follow value of "0" shows the follow prompt and any other value shows the
            // followed label; equals is called on the getter's result, so it must not be null, and
            // the same holds for Is_like and Is_collection below.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemVideoHolder) holder).guan.setText("+ 关注");
            } else {
                ((HomeItemVideoHolder) holder).guan.setText("已关注");
            }
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                // setCompoundDrawables draws nothing for a drawable that has no bounds, so the
                // bounds are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }

            // An Is_collection value of "0" shows the uncollected label and icon; any other value
            // shows the collected pair.
            if (bean.get(position).getIs_collection().equals("0")) {
                ((HomeItemVideoHolder) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((HomeItemVideoHolder) holder).coll.setText("已收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }
            ((HomeItemVideoHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemVideoHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            ((HomeItemVideoHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            ((HomeItemVideoHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inner linearLayout reports to the top callback, separately from the
                    // whole-row click attached after this if/else chain.
                    topClickListener.topClickListen(position);
                }
            });
        } else if (holder instanceof HomeItemDoubleImgHolder) {
            ((HomeItemDoubleImgHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemDoubleImgHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemDoubleImgHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemDoubleImgHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemDoubleImgHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemDoubleImgHolder) holder).comment_num.setText(bean.get(position).getComment());
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemDoubleImgHolder) holder).tx, true);
            // Before and after images go to the two image views; unlike the video branch, no video
            // tap listener is set here.
            new NetTool().getImgNet(bean.get(position).getBefore_surgery_image(), ((HomeItemDoubleImgHolder) holder).img1, false);
            new NetTool().getImgNet(bean.get(position).getAfter_surgery_image(), ((HomeItemDoubleImgHolder) holder).img2, false);
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).guan.setText("+ 关注");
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
            ((HomeItemDoubleImgHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemDoubleImgHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            ((HomeItemDoubleImgHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            ((HomeItemDoubleImgHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        } else if (holder instanceof HomeItemTextHolder) {
            ((HomeItemTextHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemTextHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemTextHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemTextHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemTextHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemTextHolder) holder).comment_num.setText(bean.get(position).getComment());
            // Text rows load only the avatar image.
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemTextHolder) holder).tx, true);
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemTextHolder) holder).guan.setText("+ 关注");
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
        // Every holder, whatever its class, gets the whole-row click, which reports the view type
        // computed at bind time together with the position.
        holder.itemView.setOnClickListener(new XRecyClickListen(position, getItemViewType(position)));
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so entries added to it outside addData show only
        // after the next notify call.
        return bean.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an empty video URL and an empty before-surgery image give TYPE_TEXT; a
        // non-empty video URL gives TYPE_VIDEO whatever the image; an empty video URL with a
        // non-empty image gives TYPE_IMG_2. Both getters must return non-null strings because
        // length() is called on them, and an empty list yields TYPE_TEXT.
        return bean.size() > 0 ? (bean.get(position).getAfter_video_url().length() < 1 && bean.get(position).getBefore_surgery_image().length() < 1 ? TYPE_TEXT :
                (bean.get(position).getAfter_video_url().length() > 0 ? TYPE_VIDEO : TYPE_IMG_2)) : TYPE_TEXT;
    }

    /**
     * Whole-row tap: passes the stored view type first and then the position to the item listener.
     */
    class XRecyClickListen implements View.OnClickListener {
        int position, viewType;

        public XRecyClickListen(int position, int viewType) {
            this.position = position;
            this.viewType = viewType;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener2.onItemClick(viewType, position);
        }
    }

    /**
     * Follow-button tap: passes the bind-time position to the follow callback.
     */
    class TextGuanClickListen implements View.OnClickListener {
        int position;

        public TextGuanClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            textGuanClick.textguanClick(position);
        }
    }

    /**
     * Collect-button tap: passes the bind-time position to the collect callback.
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
     * Like-count tap: passes the bind-time position to the like callback.
     */
    class ZanClickListen implements View.OnClickListener {
        int pos;

        public ZanClickListen(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            zanClick.zanClick(pos);
        }
    }
    /**
     * Video-image tap: passes both the bind-time position and the video URL, so the host does not
     * need to look the entry up again.
     */
    class VideoClickListen implements View.OnClickListener{
        int pos;
        String url;

        public VideoClickListen(int pos, String url) {
            this.pos = pos;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            videoClick.videoClick(pos,url);
        }
    }

    /**
     * Implemented by the host to handle the follow button; it receives the adapter position of the
     * tapped row.
     */
    public interface TextGuanClick {
        void textguanClick(int position);
    }

    /**
     * Implemented by the host to handle the collect button; it receives the adapter position of
     * the tapped row.
     */
    public interface TextCollClick {
        void textcollClick(int position);
    }

    /**
     * Implemented by the host to handle a tap on the like count.
     */
    public interface ZanClick {
        void zanClick(int pos);
    }
    /**
     * Implemented by the host to play or open a video; it receives the row position and that row's
     * video URL.
     */
    public interface VideoClick{
        void videoClick(int pos,String url);
    }
}
