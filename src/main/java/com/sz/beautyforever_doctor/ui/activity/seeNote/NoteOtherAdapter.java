/*
 * Feeds a RecyclerView of diary posts from a list of beans, choosing a row layout for each post
 * and wiring the row's buttons to callbacks supplied by the caller. getItemViewType picks the kind
 * from the post's video string and its before and after image lists, and onCreateViewHolder
 * inflates the matching holder. onBindViewHolder fills that holder and calls getItemViewType again
 * to choose the cover image. Every callback receives the adapter position captured when the row
 * was bound. The caller then acts on that index in the same list it passed in, which the
 * constructor stores by reference without copying.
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
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class NoteOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Posts in display order; an index into this list is the position every callback receives.
     */
    private List<NoteOtherBean.DataBean.InfoBean.DiaryBean> been;
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; they only need to stay
     * distinct from each other.
     */
    public static final int TYPE_TEXT = 0;   //文本
    public static final int TYPE_VIDEO = 1;  //视频
    public static final int TYPE_IMG_2 = 2;  //双图
    public static final int TYPE_IMG_3 = 3;  //三列图片
    public static final int TYPE_IMG_1 = 4;  //单侧图片

    /**
     * Every callback is stored as given and invoked with no null check, so each one must be
     * non-null before its matching control can be tapped.
     */
    public NoteOtherAdapter(Context context, List<NoteOtherBean.DataBean.InfoBean.DiaryBean> been, XListOnItemClickListener xListOnItemClickListener, TextGuanClick textGuanClick,
                            TextCollClick textCollClick, ZanClick zanClick, TopClickListener topClickListener, VideoClick videoClick) {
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
     * A video takes precedence over images: any non-empty video string gives TYPE_VIDEO whatever
     * the image lists hold. Otherwise the sizes of the before and after lists decide: both
     * non-empty gives TYPE_IMG_2, both empty gives TYPE_TEXT, and exactly one non-empty gives
     * TYPE_IMG_1. Example: an empty video with 2 before images and 0 after images gives
     * TYPE_IMG_1. getVideo and both image lists must be non-null, because their lengths and sizes
     * are read directly.
     */
    @Override
    public int getItemViewType(int position) {//返回当前位置的view类型
        int images = been.get(position).getBeforeImage().size();
        int images3 = been.get(position).getAfterImage().size();
        int video = been.get(position).getVideo().length();
        if (video > 0) {   //如果视频不为空则加载视频item
            return TYPE_VIDEO;
        } else {
            if (images > 0 && images3 > 0) { //前后都有图片则加载双图item
                return TYPE_IMG_2;
            } else if (images < 1 && images3 < 1) {
                return TYPE_TEXT;
            } else if (images < 1 && images3 > 0 || images > 0 && images3 < 1) {
                return TYPE_IMG_1;
            } else {
                return TYPE_TEXT;
            }
        }
    }

    /**
     * TYPE_IMG_1 rows reuse the video holder and layout, and onBindViewHolder then shows the
     * single image in the video's cover slot. Any code not matched here, including TYPE_TEXT,
     * falls through to the text layout. Inflating with attachToRoot false leaves attaching the row
     * to the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) {
            return new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
        } else if (viewType == TYPE_IMG_2) {
            return new HomeItemDoubleImgHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_double_img, parent, false));
        } else if (viewType == TYPE_IMG_3) {
            return new HomeItemThreeImg(LayoutInflater.from(context).inflate(R.layout.layout_item_three_img, parent, false));
        } else if (viewType == TYPE_IMG_1) {
            return new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
        }
        return new HomeItemTextHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_text, parent, false));
    }

    /**
     * Follow-button callback, which receives the row position.
     */
    private TextGuanClick textGuanClick;

    public interface TextGuanClick {
        public void textguanClick(int pos);
    }

    /**
     * Collect-button callback, which receives the row position.
     */
    private TextCollClick textCollClick;

    public interface TextCollClick {
        public void textcollClick(int pos);
    }

    /**
     * Like callback, fired from a tap on the like counter.
     */
    private ZanClick zanClick;

    public interface ZanClick {
        public void zanClick(int pos);
    }

    /**
     * Receives taps on a row's header area (linearLayout), separate from the whole-row tap.
     */
    private TopClickListener topClickListener;
    private VideoClick videoClick;

    public interface VideoClick {
        public void videoClick(int pos, String url);
    }

    /**
     * Branches on the holder class rather than the view type, so TYPE_IMG_1 rows take the video
     * branch. Each branch fills the shared text fields, loads the avatar, sets the follow, collect
     * and like states from their flags and attaches listeners bound to this position. The
     * listeners are created anew on every bind, so a recycled view never keeps the previous row's
     * position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeItemVideoHolder) {
            ((HomeItemVideoHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemVideoHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemVideoHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemVideoHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemVideoHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemVideoHolder) holder).comment_num.setText(been.get(position).getComment());
            // The avatar is loaded with the flag true, while media images in every branch use
            // false.
            new NetTool().getImgNet(been.get(position).getPhoto(), ((HomeItemVideoHolder) holder).tx, true);
            // The cover image comes from getVideoImage, or for a single-image row from its one
            // before or after image, which a tap opens as the row. The video listener keeps the
            // video URL as it was at bind time.
            boolean single = getItemViewType(position) == TYPE_IMG_1;
            // For a TYPE_IMG_1 row with no before images and three after images, the first after
            // image is shown. TYPE_IMG_1 means exactly one list is non-empty, so the list chosen
            // here has an element at get(0).
            String thumb = !single ? been.get(position).getVideoImage() : been.get(position).getBeforeImage().size() > 0 ? been.get(position).getBeforeImage().get(0) : been.get(position).getAfterImage().get(0);
            new NetTool().getImgNet(thumb, ((HomeItemVideoHolder) holder).video, false);
            ((HomeItemVideoHolder) holder).video.setOnClickListener(single ? new XRecyClickListen(position) : new VideoClickListen(position, been.get(position).getVideo()));
            // Flags are compared as strings: only "0" shows the unset state, any other value shows
            // the set state, and a null flag would throw.
            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemVideoHolder) holder).guan.setText("+关注");
            } else {
                ((HomeItemVideoHolder) holder).guan.setText("已关注");
            }
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemVideoHolder) holder).coll.setText("收藏");
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first; without them the icon has zero size and does not
                // show.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((HomeItemVideoHolder) holder).coll.setText("已收藏");
                Drawable drawable1 = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable1, null, null, null);
            }
            // The like icon is drawn on the like counter itself, and that counter also serves as
            // the like button further down.
            if (been.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable1 = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable1, null, null, null);
            }
            ((HomeItemVideoHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            ((HomeItemVideoHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemVideoHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            ((HomeItemVideoHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured at bind time, not a live lookup.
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
            // TYPE_IMG_2 guarantees that both lists have at least one image, so the first before
            // image goes to img1 and the first after image to img2.
            new NetTool().getImgNet(been.get(position).getBeforeImage().get(0), ((HomeItemDoubleImgHolder) holder).img1, false);
            new NetTool().getImgNet(been.get(position).getAfterImage().get(0), ((HomeItemDoubleImgHolder) holder).img2, false);
            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).guan.setText("+关注");
            } else {
                ((HomeItemDoubleImgHolder) holder).guan.setText("已关注");
            }
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((HomeItemDoubleImgHolder) holder).coll.setText("已收藏");
                Drawable drawable1 = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(drawable1, null, null, null);
            }
            if (been.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable1 = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable1, null, null, null);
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
            ((HomeItemTextHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemTextHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemTextHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemTextHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemTextHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemTextHolder) holder).comment_num.setText(been.get(position).getComment());
            // Text rows have no media area, so the avatar is the only image loaded.
            new NetTool().getImgNet(been.get(position).getPhoto(), ((HomeItemTextHolder) holder).tx, true);
            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemTextHolder) holder).guan.setText("+关注");
            } else {
                ((HomeItemTextHolder) holder).guan.setText("已关注");
            }
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemTextHolder) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((HomeItemTextHolder) holder).coll.setText("已收藏");
                Drawable drawable1 = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(drawable1, null, null, null);
            }
            if (been.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable1 = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable1, null, null, null);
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
        // Set for every holder kind after the branch, so a tap anywhere outside a control with its
        // own listener reports the row to xListOnItemClickListener.
        holder.itemView.setOnClickListener(new XRecyClickListen(position));
    }

    @Override
    public int getItemCount() {
        // Reads the current size of the shared list. When the caller changes the list it must
        // notify the adapter, because positions held by listeners change only on rebind.
        return been.size();
    }

    /**
     * Forwards a row tap, or a single-image cover tap, with its bind-time position.
     */
    class XRecyClickListen implements View.OnClickListener {
        int position;
        int viewType;

        public XRecyClickListen(int position) {
            this.position = position;
            this.viewType = viewType;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }

    /**
     * Forwards a collect tap with its bind-time position.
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
     * Forwards a like tap with its bind-time position.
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
     * Forwards a follow tap with its bind-time position; only position is passed on.
     */
    class TextGuanClickListen implements View.OnClickListener {
        int position;
        int type;
        List<String> list;

        public TextGuanClickListen(int position) {
            this.position = position;
            this.list = list;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            textGuanClick.textguanClick(position);
        }
    }

    /**
     * Forwards a video tap with the position and URL captured at construction.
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
