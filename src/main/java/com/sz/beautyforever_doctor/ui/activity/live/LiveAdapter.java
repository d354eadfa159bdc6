package com.sz.beautyforever_doctor.ui.activity.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeItemVideoHolder;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

/**
 * Binds live-stream entries to RecyclerView rows built from HomeItemVideoHolder. Each bind fills
 * texts and images from the entry at that position and styles the follow, collect and like
 * controls from the entry's "0" flags. Each bind also attaches listeners that only forward the row
 * position, plus the video URL for the cover, to callback objects given to the constructor. The
 * caller does the real work and must change the data and refresh. addData appends to the same list
 * the adapter was built with.
 */
public class LiveAdapter extends RecyclerView.Adapter<HomeItemVideoHolder> {
    private Context context;
    private List<LiveBean.DataBean.InfoBean> been;
    private XListOnItemClickListener xListOnItemClickListener;
    private TextGuanClick textGuanClick;
    private ZanClick zanClick;
    private TextCollClick textCollClick;
    private TopClickListener topClickListener;
    private VideoClick videoClick;

    /**
     * The list is stored by reference, not copied, so it must be non-null, and changes made
     * through either reference appear after a notify.
     */
    public LiveAdapter(Context context, List<LiveBean.DataBean.InfoBean> been, XListOnItemClickListener xListOnItemClickListener, TextGuanClick textGuanClick, TextCollClick textCollClick, ZanClick zanClick, TopClickListener topClickListener, VideoClick videoClick) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.textGuanClick = textGuanClick;
        this.textCollClick = textCollClick;
        this.zanClick = zanClick;
        this.topClickListener = topClickListener;
        this.videoClick = videoClick;
    }

    /**
     * Appending leaves earlier positions unchanged, but notifyDataSetChanged rebinds every row,
     * not just the new ones.
     */
    public void addData(List<LiveBean.DataBean.InfoBean> been1) {
        been.addAll(been1);
        notifyDataSetChanged();
    }

    @Override
    public HomeItemVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeItemVideoHolder holder = new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeItemVideoHolder holder, final int position) {
        holder.name.setText(been.get(position).getName());
        holder.content.setText(been.get(position).getContent());
        holder.read_num.setText(been.get(position).getClick());
        holder.coll_num.setText(been.get(position).getCollections());
        holder.zan_num.setText(been.get(position).getLiker());
        holder.comment_num.setText(been.get(position).getComment());
        // One NetTool loads both pictures: the avatar into tx with true and the video cover into
        // video with false. The cover also gets the click that passes this entry's video URL to
        // videoClick.
        NetTool tool = new NetTool();
        tool.getImgNet(been.get(position).getPhoto(), holder.tx, true);
        tool.getImgNet(been.get(position).getVideoImage(), holder.video, false);
        //跳转视频播放页
        holder.video.setOnClickListener(new VideoClickListen(position, been.get(position).getVideo()));
        //是否已关注
        if (been.get(position).getIs_follow().equals("0")) {
            // Only "0" shows the follow prompt; any other value, including an unexpected one,
            // shows the followed label.
            holder.guan.setText("+关注");
        } else {
            holder.guan.setText("已关注");
        }
        //收藏后应该变色
        if (been.get(position).getIs_collection().equals("0")) {
            // Text and left icon of the collect button are both set in each branch, so a reused
            // row never keeps the state of the entry it showed before.
            holder.coll.setText("收藏");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
            // setCompoundDrawables draws with the drawable's own bounds, so setBounds to its
            // minimum size is needed for the icon to appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.coll.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.coll.setText("已收藏");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.coll.setCompoundDrawables(drawable, null, null, null);
        }
        //点赞后应该变色
        if (been.get(position).getIs_like().equals("0")) {
            // The like flag only swaps the icon on zan_num; its text stays the like count set
            // above.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.zan_num.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.zan_num.setCompoundDrawables(drawable, null, null, null);
        }
        //跳转详情页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured at bind time. Every data change here
                // goes through notifyDataSetChanged, so rows are rebound and the captured value
                // stays current.
                xListOnItemClickListener.onItemClick(position);
            }
        });
        //关注按钮
        holder.guan.setOnClickListener(new TextGuanClickListen(position));
        //点赞按钮
        holder.zan_num.setOnClickListener(new ZanClickListen(position));
        //收藏按钮
        holder.coll.setOnClickListener(new TextCollClickListen(position));
        //上面头部的点击
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header area of the row reports its position to topClickListener, separately
                // from the whole-row click above.
                topClickListener.topClickListen(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the constructor list directly, so a null list would fail here.
        return been.size();
    }

    /**
     * Each named listener stores the bound position, so one shared callback object can tell which
     * row was clicked.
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

    //关注按钮点击
    public interface TextGuanClick {
        /**
         * Implemented by the caller to act on the follow button of the row at position.
         */
        void textguanClick(int position);
    }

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

    public interface ZanClick {
        /**
         * Implemented by the caller to act on the like control of the row at position.
         */
        void zanClick(int position);
    }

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

    //收藏按钮的点击
    public interface TextCollClick {
        /**
         * Implemented by the caller to act on the collect button of the row at position.
         */
        void textcollClick(int position);
    }

    /**
     * Also stores the video URL read at bind time, so videoClick receives it without going back to
     * the list.
     */
    class VideoClickListen implements View.OnClickListener {
        int pos;
        String url;

        public VideoClickListen(int pos, String url) {
            this.pos = pos;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            videoClick.videoClick(pos, url);
        }
    }

    public interface VideoClick {
        /**
         * Gets the row position and that entry's video URL when the cover image is clicked.
         */
        void videoClick(int pos, String url);
    }
}
