/*
 * Binds a list of case-note rows into a RecyclerView, choosing one of three row layouts per item
 * from which media fields are non-empty: a video card, a before/after image pair, or plain text.
 * onCreateViewHolder inflates the layout for the type that getItemViewType returns.
 * onBindViewHolder fills in the author, text and counters, loads images through NetTool, and sets
 * the follow, collect and like states from "0"/non-"0" flags. Every tap is forwarded to one of the
 * callback interfaces given to the constructor, with the row position captured at bind time.
 * Nothing in the adapter changes a row's flags on a tap, so a label changes only after the data
 * changes and the row is bound again.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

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
import com.sz.beautyforever_doctor.ui.activity.searchBaike.BaikeAnliBean;

import java.util.ArrayList;
import java.util.List;

public class Note2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; the values
     * only need to be distinct from each other.
     */
    public static final int TYPE_TEXT = 0;//文字
    public static final int TYPE_VIDEO = 1;//内容带视频或视频
    public static final int TYPE_IMG_2 = 2;//两张图
    public static final int TYPE_IMG_3 = 3;//三张图
    public static final int TYPE_IMG_1 = 4;//一张图

    /**
     * Held by reference, not copied: addData appends into this same object, so the caller's list
     * grows too. Every getter read during binding must return a non-null string, because the code
     * calls length() or equals() on it directly.
     */
    private List<BaikeAnliBean.DataBean.InfoBean> been;
    private Context context;
    private TextGuanClick textGuanClick;
    private TextCollClick textCollClick;
    private XListOnItemClickListener2 xListOnItemClickListener2;
    private ZanClick zanClick;
    private TopClickListener topClickListener;
    private VideoClick videoClick;

    /**
     * Per-layout lists handed unchanged to the follow and collect callbacks: text rows get
     * textGuanList/textShouList, image-pair rows get twoGuanList/twoShouList, and video rows get
     * videoGuanList/videoShouList. The adapter never adds to or reads them, so each list is shared
     * by every row of its layout. Whatever a callback stores in one stays there for as long as the
     * adapter lives.
     */
    private List<String> textGuanList = new ArrayList<>();
    private List<String> textShouList = new ArrayList<>();
    private List<String> twoGuanList = new ArrayList<>();
    private List<String> twoShouList = new ArrayList<>();
    private List<String> videoGuanList = new ArrayList<>();
    private List<String> videoShouList = new ArrayList<>();

    /**
     * Whole-row click handler. It carries the view type along with the position, so the receiver
     * can tell video, image-pair and text rows apart without looking up the item again.
     */
    class XRecyClickListen implements View.OnClickListener {
        int position;
        int viewType;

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
     * Each listener is stored as given and called without a null check, so each one must be
     * non-null by the time its view can be tapped.
     */
    public Note2Adapter(Context context,
                        List<BaikeAnliBean.DataBean.InfoBean> been,
                        XListOnItemClickListener2 xListOnItemClickListener2,
                        TextGuanClick textGuanClick,
                        TextCollClick textCollClick,
                        ZanClick zanClick,
                        TopClickListener topClickListener,
                        VideoClick videoClick) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener2 = xListOnItemClickListener2;
        this.textGuanClick = textGuanClick;
        this.textCollClick = textCollClick;
        this.zanClick = zanClick;
        this.topClickListener = topClickListener;
        this.videoClick=videoClick;
    }

    /**
     * Appends a page of rows to the shared list and rebinds everything. The full
     * notifyDataSetChanged also refreshes the positions captured by listeners on rows already on
     * screen.
     */
    public void addData(List<BaikeAnliBean.DataBean.InfoBean> been) {
        this.been.addAll(been);
        notifyDataSetChanged();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_VIDEO) {
            holder = new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
        } else if (viewType == TYPE_IMG_2) {
            holder = new HomeItemDoubleImgHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_double_img, parent, false));
        } else if (viewType == TYPE_IMG_3) {
            holder = new HomeItemThreeImg(LayoutInflater.from(context).inflate(R.layout.layout_item_three_img, parent, false));
        } else if (viewType == TYPE_IMG_1) {
            holder = new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
        } else {
            holder = new HomeItemTextHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_text, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeItemVideoHolder) {
            ((HomeItemVideoHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemVideoHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemVideoHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemVideoHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemVideoHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemVideoHolder) holder).comment_num.setText(been.get(position).getComment());
            ((HomeItemVideoHolder) holder).video.setOnClickListener(new VideoClickListen(position,been.get(position).getAfter_video_url().length()>0 ? been.get(position).getAfter_video_url() : been.get(position).getBefore_video_url()));
            new NetTool().getImgNet(been.get(position).getPhoto(), ((HomeItemVideoHolder) holder).tx, true);
            if(been.get(position).getBefore_video_url().length()>0){ //如果术前有视频显示术前视频封面
                new NetTool().getImgNet(been.get(position).getBefore_video_image(), ((HomeItemVideoHolder) holder).video, false);
            }else{
                new NetTool().getImgNet(been.get(position).getAfter_video_image(), ((HomeItemVideoHolder) holder).video, false);
            }
            // Only the exact string "0" counts as not followed; any other string shows 已关注.
            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemVideoHolder) holder).guan.setText("+关注");

            } else {
                ((HomeItemVideoHolder) holder).guan.setText("已关注");
            }
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemVideoHolder) holder).coll.setText("收藏");
                // setCompoundDrawables draws a drawable at its own bounds, which a freshly loaded
                // drawable lacks, so the bounds are set to its minimum size first; without this
                // the icon would not show.
                Drawable collectionDrawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                collectionDrawable.setBounds(0, 0, collectionDrawable.getMinimumWidth(), collectionDrawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(collectionDrawable, null, null, null);
            } else {
                ((HomeItemVideoHolder) holder).coll.setText("已收藏");
                Drawable collectionDrawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                collectionDrawable.setBounds(0, 0, collectionDrawable.getMinimumWidth(), collectionDrawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(collectionDrawable, null, null, null);
            }
            if (been.get(position).getIs_like().equals("0")) {
                // Same bounds step as the collection icon. The like icon sits left of the like
                // count, and that count view is also the like button.
                Drawable zanDrawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(zanDrawable, null, null, null);
            } else {
                Drawable zanDrawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(zanDrawable, null, null, null);
            }
            ((HomeItemVideoHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position, videoGuanList, getItemViewType(position)));
            ((HomeItemVideoHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemVideoHolder) holder).coll.setOnClickListener(new TextCollClickListen(position, videoShouList, getItemViewType(position)));
            ((HomeItemVideoHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        } else if (holder instanceof HomeItemDoubleImgHolder) {
            ((HomeItemDoubleImgHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemDoubleImgHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemDoubleImgHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemDoubleImgHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemDoubleImgHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemDoubleImgHolder) holder).comment_num.setText(been.get(position).getComment());
            new NetTool().getImgNet(been.get(position).getPhoto(), ((HomeItemDoubleImgHolder) holder).tx, true);
            // Both images are non-empty here, since getItemViewType picks TYPE_IMG_2 only when
            // both are set.
            new NetTool().getImgNet(been.get(position).getBefore_surgery_image(), ((HomeItemDoubleImgHolder) holder).img1, false);
            new NetTool().getImgNet(been.get(position).getAfter_surgery_image(), ((HomeItemDoubleImgHolder) holder).img2, false);
            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).guan.setText("+关注");

            } else {
                ((HomeItemDoubleImgHolder) holder).guan.setText("已关注");
            }
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).coll.setText("收藏");
                Drawable collectionDrawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                collectionDrawable.setBounds(0, 0, collectionDrawable.getMinimumWidth(), collectionDrawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(collectionDrawable, null, null, null);
            } else {
                ((HomeItemDoubleImgHolder) holder).coll.setText("已收藏");
                Drawable collectionDrawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                collectionDrawable.setBounds(0, 0, collectionDrawable.getMinimumWidth(), collectionDrawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(collectionDrawable, null, null, null);
            }
            if (been.get(position).getIs_like().equals("0")) {
                Drawable zanDrawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(zanDrawable, null, null, null);
            } else {
                Drawable zanDrawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(zanDrawable, null, null, null);
            }
            ((HomeItemDoubleImgHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemDoubleImgHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position, twoGuanList, getItemViewType(position)));
            ((HomeItemDoubleImgHolder) holder).coll.setOnClickListener(new TextCollClickListen(position, twoShouList, getItemViewType(position)));
            ((HomeItemDoubleImgHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        } else if (holder instanceof HomeItemTextHolder) {
            ((HomeItemTextHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemTextHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemTextHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemTextHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemTextHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemTextHolder) holder).comment_num.setText(been.get(position).getComment());
            new NetTool().getImgNet(been.get(position).getPhoto(), ((HomeItemTextHolder) holder).tx, true);
            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemTextHolder) holder).guan.setText("+关注");
            } else {
                ((HomeItemTextHolder) holder).guan.setText("已关注");
            }
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemTextHolder) holder).coll.setText("收藏");
                Drawable collectionDrawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                collectionDrawable.setBounds(0, 0, collectionDrawable.getMinimumWidth(), collectionDrawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(collectionDrawable, null, null, null);
            } else {
                ((HomeItemTextHolder) holder).coll.setText("已收藏");
                Drawable collectionDrawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                collectionDrawable.setBounds(0, 0, collectionDrawable.getMinimumWidth(), collectionDrawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(collectionDrawable, null, null, null);
            }
            if (been.get(position).getIs_like().equals("0")) {
                Drawable zanDrawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(zanDrawable, null, null, null);
            } else {
                Drawable zanDrawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(zanDrawable, null, null, null);
            }

            ((HomeItemTextHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemTextHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position, textGuanList, getItemViewType(position)));
            ((HomeItemTextHolder) holder).coll.setOnClickListener(new TextCollClickListen(position, textShouList, getItemViewType(position)));
            ((HomeItemTextHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        }
        // Set for every holder class after the branches. A tap anywhere outside the child views
        // that have their own listeners reports through xListOnItemClickListener2 with the
        // position and view type.
        holder.itemView.setOnClickListener(new XRecyClickListen(position, getItemViewType(position)));
    }

    @Override
    public int getItemCount() {
        // The row count is the backing list size; an empty list shows no rows and no bind runs.
        return been.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (been.get(position).getAfter_video_url().length()>0) { //如果有术后的视频就显示术后的
            return TYPE_VIDEO;
        } else if (been.get(position).getBefore_video_url().length()>0) {
            return TYPE_VIDEO;
        } else if (been.get(position).getBefore_surgery_image().length()>0 && been.get(position).getAfter_surgery_image().length()>0) {
            return TYPE_IMG_2;
        } else if (been.get(position).getBefore_surgery_image().length()<1 && been.get(position).getAfter_surgery_image().length()<1) {
            return TYPE_TEXT;
        } else {
            return TYPE_TEXT;
        }
    }

    /**
     * Follow-tap callback; it receives the row position, the layout's list and the view type.
     */
    public interface TextGuanClick {
        void textguanClick(int position, List<String> list, int type);
    }

    /**
     * Keeps its arguments from bind time, so a tap reports the position and list the row had when
     * it was last bound, not a fresh lookup.
     */
    class TextGuanClickListen implements View.OnClickListener {
        int position;
        List<String> list;
        int type;

        public TextGuanClickListen(int position, List<String> list, int type) {
            this.position = position;
            this.list = list;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            textGuanClick.textguanClick(position, list, type);
        }
    }

    /**
     * Collect-tap callback, with the same arguments as the follow callback.
     */
    public interface TextCollClick {
        void textcollClick(int position, List<String> list, int type);
    }

    class TextCollClickListen implements View.OnClickListener {
        int position;
        List<String> list;
        int type;

        public TextCollClickListen(int position, List<String> list, int type) {
            this.position = position;
            this.list = list;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            textCollClick.textcollClick(position, list, type);
        }
    }

    /**
     * Like-tap callback; it receives only the row position.
     */
    public interface ZanClick {
        void zanClick(int position);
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

    /**
     * The url passed back is the after-surgery video url, or the before-surgery one when the row
     * has no after-surgery url.
     */
    public interface VideoClick {//视频点击
        void videoClick(int pos, String url);
    }

    /**
     * Keeps the row position and the url chosen at bind time.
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
}
