/*
 * Fills each row of a RecyclerView, inflated from layout_item_video, from a HotLiveBean info list.
 * For each row it sets the follow label, the collection label and icon, and the icon on zan_num
 * from the row's string flags. It also fills the text counts and asks NetTool for two images. The
 * adapter does not change any data on a click: each clickable view passes the row's position to
 * one of five callbacks given to the constructor, and the owning screen acts on it. addData
 * appends a further page to the same list and redraws.
 */
package com.sz.beautyforever_doctor.ui.activity.play.hotLive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class HotLiveAdapter extends RecyclerView.Adapter<HotLiveAdapter.LiveViewHolder> {

    private Context context;
    /**
     * Held by reference, since the constructor only assigns it, so the caller's list and this
     * adapter's rows are the same object and addData grows both.
     */
    private List<HotLiveBean.DataBean.InfoBean> been;
    private XListOnItemClickListener xListOnItemClickListener;
    private TextCollClick textCollClick;
    private TextGuanClick textGuanClick;
    private ZanClick zanClick;
    private TopClickListener topClickListener;

    public HotLiveAdapter(Context context, List<HotLiveBean.DataBean.InfoBean> been,
                          XListOnItemClickListener xListOnItemClickListener,
                          TextCollClick textCollClick, TextGuanClick textGuanClick,
                          ZanClick zanClick, TopClickListener topClickListener) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.textCollClick = textCollClick;
        this.textGuanClick = textGuanClick;
        this.zanClick = zanClick;
        this.topClickListener = topClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, not just the appended ones; a null list
     * makes addAll throw.
     */
    public void addData(List<HotLiveBean.DataBean.InfoBean> newbeen) {
        this.been.addAll(newbeen);
        notifyDataSetChanged();
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the XML root's layout params apply.
        LiveViewHolder holder = new LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, final int position) {
        // Flags are compared as strings: only exactly "0" gives the unfollowed label, and any
        // other value, including "", shows "已关注"; a null flag throws here.
        if (been.get(position).getIs_follow().equals("0")) {
            holder.guan.setText("+关注");
        } else {
            holder.guan.setText("已关注");
        }

        if (been.get(position).getIs_collection().equals("0")) {
            holder.coll.setText("收藏");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
            // setCompoundDrawables draws with the drawable's bounds as they are, so they are set
            // to its minimum size first; with empty bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.coll.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.coll.setText("已收藏");
            Drawable drawable1 = context.getResources().getDrawable(R.mipmap.img_item_collected);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.coll.setCompoundDrawables(drawable1, null, null, null);
        }

        // is_like only picks the zan_num icon; the zan_num text is set separately from getLiker
        // below.
        if (been.get(position).getIs_like().equals("0")) {
            Drawable drawable2 = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            holder.zan_num.setCompoundDrawables(drawable2, null, null, null);
        } else {
            Drawable drawable3 = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
            holder.zan_num.setCompoundDrawables(drawable3, null, null, null);
        }

        holder.name.setText(been.get(position).getName());
        holder.content.setText(been.get(position).getContent());
        holder.read_num.setText(been.get(position).getClick());
        holder.coll_num.setText(been.get(position).getCollections());
        holder.zan_num.setText(been.get(position).getLiker());
        holder.comment_num.setText(been.get(position).getComment());

        // Called on every bind, so a recycled row is pointed at this item's URLs; the two calls
        // differ only in the last boolean.
        new NetTool().getImgNet(been.get(position).getPhoto(), holder.tx, true);
        new NetTool().getImgNet(been.get(position).getAfter_video_image(), holder.video, false);

        // A new listener is made on every bind, and each one keeps the position passed to this
        // bind; that number is what the callback receives.
        holder.guan.setOnClickListener(new TextGuanClickListen(position));
        holder.coll.setOnClickListener(new TextCollClickListen(position));
        holder.zan_num.setOnClickListener(new ZanClickListen(position));

        // Clicks on the ll_jump view are taken by its own listener below and go to
        // topClickListener; clicks elsewhere on the row reach this one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListOnItemClickListener.onItemClick(position);
            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topClickListener.topClickListen(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return been.size();
    }

    /**
     * Finds each view once per inflated row; play is looked up but onBindViewHolder never sets it.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {
        public ImageView tx;
        public TextView name;
        public TextView coll;
        public TextView guan;
        public TextView content;
        public ImageView video;
        public ImageView play;
        public TextView read_num;
        public TextView coll_num;
        public TextView zan_num;
        public TextView comment_num;
        public LinearLayout linearLayout;

        public LiveViewHolder(View itemView) {
            super(itemView);
            tx = (ImageView) itemView.findViewById(R.id.tx);
            play = (ImageView) itemView.findViewById(R.id.play);
            video = (ImageView) itemView.findViewById(R.id.video);
            guan = (TextView) itemView.findViewById(R.id.guanzhu);
            content = (TextView) itemView.findViewById(R.id.content);
            name = (TextView) itemView.findViewById(R.id.name);
            coll = (TextView) itemView.findViewById(R.id.collection);
            read_num = (TextView) itemView.findViewById(R.id.read_num);
            coll_num = (TextView) itemView.findViewById(R.id.coll_num);
            zan_num = (TextView) itemView.findViewById(R.id.zan_num);
            comment_num = (TextView) itemView.findViewById(R.id.comment_num);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_jump);
        }
    }

    /**
     * Inner (non-static) class, so the click reads the adapter's textGuanClick field when it
     * happens and forwards the stored position to it.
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
     * Same shape as the guanzhu listener, forwarding the stored position to textCollClick.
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
     * Forwards the stored position to zanClick when zan_num is tapped.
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

    /**
     * The host implements these three callbacks; each receives the adapter position of the tapped
     * row.
     */
    public interface TextGuanClick {
        void textguanClick(int position);
    }

    public interface TextCollClick {
        void textcollClick(int position);
    }

    public interface ZanClick {
        void zanClick(int position);
    }
}
