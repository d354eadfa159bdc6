/*
 * Feeds a RecyclerView from a list of InfoBean rows, choosing a row layout per item and turning
 * taps into calls on listener objects passed to the constructor. getItemViewType classifies each
 * row by its video and its before and after image counts. onCreateViewHolder maps that type to a
 * holder class, and onBindViewHolder fills the holder by that class, so the video holder serves
 * both video rows and single-image rows. Follow, collect and like flags arrive as strings where
 * "0" means off. Tap listeners capture the row position and type at bind time, and addData appends
 * rows and rebinds all of them.
 */
package com.sz.beautyforever_doctor.ui.fragment.find;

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

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Same list object the caller passed in; it is never copied, so the caller's list and this
     * adapter change together.
     */
    private List<NoteBean.DataBean.InfoBean> been;
    private XListOnItemClickListener2 xListOnItemClickListener2;
    private TextGuanClick textGuanClick;
    private TextCollClick textCollClick;
    private ZanClick zanClick;
    private TopClickListener topClickListener;
    private VideoClick videoClick;

    /**
     * Values returned by getItemViewType; they are also forwarded to the follow, collect and
     * item-click listeners as the row type.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMG_2 = 2;
    public static final int TYPE_IMG_3 = 3;
    public static final int TYPE_IMG_1 = 4;

    /**
     * Each holder family gets its own pair of follow and collect lists: text rows use the text
     * pair, double-image rows the two pair, and video and single-image rows the video pair.
     * Nothing in this class adds to them; they are handed by reference to the callbacks.
     */
    private List<String> textGuanList = new ArrayList<>();
    private List<String> textShouList = new ArrayList<>();
    private List<String> twoGuanList = new ArrayList<>();
    private List<String> twoShouList = new ArrayList<>();
    private List<String> videoGuanList = new ArrayList<>();
    private List<String> videoShouList = new ArrayList<>();

    /**
     * Receives the row position and the row's getVideo value as captured when the row was bound.
     */
    public interface VideoClick{
        void videoClick(int position,String videoUrl);
    }
    /**
     * Receives the row position, the follow list of that row's holder family and the row's view
     * type.
     */
    public interface TextGuanClick{
        void textguanClick(int position,List<String> guanList,int type);
    }
    public interface TextCollClick{
        void textcollClick(int position,List<String> collList,int type);
    }
    public interface ZanClick{
        void zanClick(int position);
    }

    public NoteAdapter(Context context,List<NoteBean.DataBean.InfoBean> been,XListOnItemClickListener2 xListOnItemClickListener2,TextGuanClick textGuanClick,TextCollClick textCollClick,ZanClick zanClick,TopClickListener topClickListener,VideoClick videoClick){
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener2 = xListOnItemClickListener2;
        this.textGuanClick = textGuanClick;
        this.textCollClick = textCollClick;
        this.zanClick = zanClick;
        this.topClickListener = topClickListener;
        this.videoClick = videoClick;
    }
    /**
     * Appends to the shared list and rebinds every row; earlier rows keep their positions, since
     * new items only go at the end.
     */
    public void addData(List<NoteBean.DataBean.InfoBean> newBeen){
        been.addAll(newBeen);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_IMG_1 reuses the video layout and holder, which is why binding treats single-image
        // rows inside the video branch. Any type not matched, including TYPE_TEXT, gets the text
        // layout.
        return viewType == TYPE_VIDEO ? new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video,parent,false)):
                viewType == TYPE_IMG_2 ? new HomeItemDoubleImgHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_double_img,parent,false)):
                viewType == TYPE_IMG_3 ? new HomeItemThreeImg(LayoutInflater.from(context).inflate(R.layout.layout_item_three_img,parent,false)):
                viewType == TYPE_IMG_1 ? new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video,parent,false)):  new HomeItemTextHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_text,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Handles both TYPE_VIDEO and TYPE_IMG_1 rows, since both are built as
        // HomeItemVideoHolder.
        if(holder instanceof HomeItemVideoHolder) {
            ((HomeItemVideoHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemVideoHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemVideoHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemVideoHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemVideoHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemVideoHolder) holder).comment_num.setText(been.get(position).getComment());
            new NetTool().getImgNet(been.get(position).getPhoto(),((HomeItemVideoHolder) holder).tx,true);
            // For single-image rows the thumbnail slot shows the one before or after image, and a
            // tap on it opens the row as a tap elsewhere on the row does.
            boolean single = getItemViewType(position) == TYPE_IMG_1;
            // For a single-image row at least one list is non-empty, so get(0) cannot go out of
            // range. Example: before [], after ["b.jpg"] gives "b.jpg"; before ["a.jpg"] gives
            // "a.jpg" whatever after holds.
            String thumb = !single ? been.get(position).getVideoImage() : been.get(position).getBeforeImage().size() > 0 ? been.get(position).getBeforeImage().get(0) : been.get(position).getAfterImage().get(0);
            new NetTool().getImgNet(thumb,((HomeItemVideoHolder) holder).video,false);
            ((HomeItemVideoHolder) holder).video.setOnClickListener(single ? new XRecyClickListen(position,getItemViewType(position)) : new VideoClickListen(position,been.get(position).getVideo()));
            // Only the exact string "0" shows the unfollowed label; any other value counts as
            // followed. A null flag would throw here.
            if (been.get(position).getIs_follow().equals("0")){
                ((HomeItemVideoHolder) holder).guan.setText("+关注");

            }else {
                ((HomeItemVideoHolder) holder).guan.setText("已关注");
            }
            if (been.get(position).getIs_collection().equals("0")){
                ((HomeItemVideoHolder) holder).coll.setText("收藏");
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set to its minimum size first; without that it would not appear.
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_item_collection);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(nav,null,null,null);

            }else {
                ((HomeItemVideoHolder) holder).coll.setText("已收藏");
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_item_collected);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(nav,null,null,null);
            }
            // The like state only changes the icon beside the like count; the count text was set
            // above.
            if (been.get(position).getIs_like().equals("0")){
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(nav,null,null,null);

            }else {
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(nav,null,null,null);
            }

            ((HomeItemVideoHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position,videoGuanList,getItemViewType(position)));
            ((HomeItemVideoHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemVideoHolder) holder).coll.setOnClickListener(new TextCollClickListen(position,videoShouList,getItemViewType(position)));
            ((HomeItemVideoHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on this inner layout goes to the top listener; the same position is
                    // used by the whole-row listener set after the branches.
                    topClickListener.topClickListen(position);
                }
            });

        }else if (holder instanceof HomeItemDoubleImgHolder){
            ((HomeItemDoubleImgHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemDoubleImgHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemDoubleImgHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemDoubleImgHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemDoubleImgHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemDoubleImgHolder) holder).comment_num.setText(been.get(position).getComment());
            new NetTool().getImgNet(been.get(position).getPhoto(),((HomeItemDoubleImgHolder) holder).tx,true);
            // TYPE_IMG_2 requires both lists to be non-empty, so reading element 0 of each is
            // always in range for rows of this type.
            new NetTool().getImgNet((String) been.get(position).getBeforeImage().get(0),((HomeItemDoubleImgHolder) holder).img1,false);
            new NetTool().getImgNet((String) been.get(position).getAfterImage().get(0),((HomeItemDoubleImgHolder) holder).img2,false);
            if (been.get(position).getIs_follow().equals("0")){
                ((HomeItemDoubleImgHolder) holder).guan.setText("+关注");

            }else {
                ((HomeItemDoubleImgHolder) holder).guan.setText("已关注");
            }
            if (been.get(position).getIs_collection().equals("0")){
                ((HomeItemDoubleImgHolder) holder).coll.setText("收藏");
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_item_collection);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(nav,null,null,null);

            }else {
                ((HomeItemDoubleImgHolder) holder).coll.setText("已收藏");
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_item_collected);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(nav,null,null,null);
            }
            if (been.get(position).getIs_like().equals("0")){
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(nav,null,null,null);
            }else {
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(nav,null,null,null);
            }
            ((HomeItemDoubleImgHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemDoubleImgHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position,twoGuanList,getItemViewType(position)));
            ((HomeItemDoubleImgHolder) holder).coll.setOnClickListener(new TextCollClickListen(position,twoShouList,getItemViewType(position)));
            ((HomeItemDoubleImgHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });

        }else if (holder instanceof HomeItemTextHolder){
            ((HomeItemTextHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemTextHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemTextHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemTextHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemTextHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemTextHolder) holder).comment_num.setText(been.get(position).getComment());
            new NetTool().getImgNet(been.get(position).getPhoto(),((HomeItemTextHolder) holder).tx,true);
            if (been.get(position).getIs_follow().equals("0")){
                ((HomeItemTextHolder) holder).guan.setText("+关注");

            }else {
                ((HomeItemTextHolder) holder).guan.setText("已关注");
            }
            if (been.get(position).getIs_collection().equals("0")){
                ((HomeItemTextHolder) holder).coll.setText("收藏");
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_item_collection);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(nav,null,null,null);

            }else {
                ((HomeItemTextHolder) holder).coll.setText("已收藏");
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_item_collected);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(nav,null,null,null);
            }
            if (been.get(position).getIs_like().equals("0")){
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(nav,null,null,null);
            }else {
                Drawable nav=context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                nav.setBounds(0,0,nav.getMinimumWidth(),nav.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(nav,null,null,null);
            }
            ((HomeItemTextHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemTextHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position,textGuanList,getItemViewType(position)));
            ((HomeItemTextHolder) holder).coll.setOnClickListener(new TextCollClickListen(position,textShouList,getItemViewType(position)));
            ((HomeItemTextHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        }
        // Set for every holder after its type-specific binding, so a tap anywhere on the row
        // reports the view type and position to xListOnItemClickListener2.
        holder.itemView.setOnClickListener(new XRecyClickListen(position,getItemViewType(position)));
    }

    @Override
    public int getItemCount() {
        // Every position below this count must have non-null before and after image lists and
        // video string, since getItemViewType reads all three.
        return been.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or video string here would throw; an empty video string counts as no video.
        int size2 = been.get(position).getBeforeImage().size();
        int size3 = been.get(position).getAfterImage().size();
        int size4 = been.get(position).getVideo().length();
        // Tests run in order: video, then both image lists, then text. Examples: video "a.mp4"
        // with any images gives TYPE_VIDEO. Before 2, after 1, no video gives TYPE_IMG_2. Before
        // 0, after 3, no video gives TYPE_IMG_1. Before 1, after
        // 0 gives TYPE_IMG_1.
        return size4 > 0 ? TYPE_VIDEO :(size2 > 0 &&size3 > 0) ? TYPE_IMG_2:(size2 < 1 && size3 < 1) ? TYPE_TEXT :(size2 <1 && size3 > 0) || (size2 > 0 && size3 < 1)? TYPE_IMG_1:TYPE_TEXT;
    }
    /**
     * Holds the position and type from bind time; addData rebinds all rows, so these stay current
     * after appends.
     */
    class XRecyClickListen implements View.OnClickListener{
        int position;
        int viewType;

        public XRecyClickListen(int position,int viewType) {
            this.position = position;
            this.viewType = viewType;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener2.onItemClick(viewType,position);
        }
    }

    /**
     * Forwards a follow tap with the list reference from the holder family, so the callback works
     * on that shared list.
     */
    class TextGuanClickListen implements View.OnClickListener{
        int position;
        List<String> list;
        int type;

        public TextGuanClickListen(int position,List<String> list,int type) {
            this.position = position;
            this.list = list;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            textGuanClick.textguanClick(position,list,type);
        }
    }

    /**
     * Same pattern as the follow listener, but for collect taps and the collect list of the holder
     * family.
     */
    class TextCollClickListen implements View.OnClickListener{
        int position;
        List<String> list;
        int type;
        public TextCollClickListen(int position,List<String> list,int type) {
            this.position = position;
            this.list = list;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            textCollClick.textcollClick(position,list,type);
        }
    }

    /**
     * Carries only the position; the callback must read the row's current like state itself.
     */
    class ZanClickListen implements View.OnClickListener{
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
     * The url is the getVideo value captured at bind time, not read again on tap.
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
}
