/*
 * Feeds a RecyclerView from a list of FindBean info items and picks each row's layout from how
 * many images the item carries. getItemViewType maps the image count to a type code, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then recognises the
 * holder by its class and fills the name, content, counters, avatar and images, and the follow,
 * collect and like states. Taps on a row's follow, collect, like and jump views, and on the row
 * itself, go back to the callbacks given to the constructor, keyed by adapter position. addData
 * appends to the same list the adapter reads and then redraws every row.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.fragment.find.FindBean;

import java.util.List;

public class HomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type codes: getItemViewType returns TYPE_IMG_1, TYPE_IMG_2, TYPE_IMG_3 or TYPE_TEXT,
     * and onCreateViewHolder tests the same values, so a new code needs a branch in both methods.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMG_2 = 2;
    public static final int TYPE_IMG_3 = 3;
    /**
     * Single-image rows use 4 rather than 1; the code only compares these constants for equality,
     * so the values just have to stay distinct from one another.
     */
    public static final int TYPE_IMG_1 =4;
    private Context context;
    /**
     * Receives the view type and position of a tapped row; the itemView listener set in
     * onBindViewHolder checks it for null before calling it.
     */
    @SuppressWarnings("deprecation")
    private XListOnItemClickListener2 xListOnItemClickListener;
    /**
     * Backing list, held by reference: every bind reads it and addData grows it in place, so it is
     * the same list the caller passed in, and a position from any callback indexes it directly.
     */
    private List<FindBean.DataBean.InfoBean> been;

    /**
     * Per-action callbacks, each called with the adapter position captured when the row was last
     * bound.
     */
    private GuanClick guanClick;
    private CollClick collClick;
    private ZanClick zanClick;
    private TopClickListener topClickListener;

    /**
     * Appends into the shared list, which must support addAll, then calls notifyDataSetChanged.
     * RecyclerView then rebinds the visible rows, so the positions held by the click listeners are
     * refreshed along with the data.
     */
    public void addData(List<FindBean.DataBean.InfoBean> data) {
        been.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Stores each argument as given, with no copy of the list. guanClick, collClick, zanClick and
     * topClickListener are called later without a null check, so they must be non-null for taps on
     * those views to work.
     */
    @SuppressWarnings("deprecation")
    public HomeFragmentAdapter(Context context, XListOnItemClickListener2 xListOnItemClickListener, List<FindBean.DataBean.InfoBean> been, GuanClick guanClick, CollClick collClick, ZanClick zanClick,TopClickListener topClickListener) {
        this.context = context;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.been = been;
        this.guanClick = guanClick;
        this.collClick = collClick;
        this.zanClick = zanClick;
        this.topClickListener = topClickListener;

    }

    /**
     * Maps a view type to a layout and holder. TYPE_IMG_1 gets the one-image layout in a
     * HomeItemVideoHolder, TYPE_IMG_2 the two-image layout and TYPE_IMG_3 the three-image layout.
     * Every other value, TYPE_TEXT included, falls through to the text layout. The parent is
     * passed with attachToRoot false, so RecyclerView attaches the row itself while layout params
     * still come from the parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        //创建自己的ViewHolder
        if(viewType == TYPE_IMG_1){
            viewHolder = new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_topic_one_img,parent,false));
        }else if(viewType == TYPE_IMG_2){
            viewHolder = new HomeItemDoubleImgHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_topic_two_img,parent,false));
        }else if(viewType == TYPE_IMG_3){
            viewHolder = new HomeItemThreeImg(LayoutInflater.from(context).inflate(R.layout.layout_item_three_img,parent,false));
        }else {
            viewHolder = new HomeItemTextHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_text,parent,false));
        }
        return viewHolder;
    }

    /**
     * Fills a row by the concrete holder class. onCreateViewHolder chose that class from
     * getItemViewType, so the item's image count matches the holder's image slots. Each branch
     * sets the same text fields and loads the avatar. It then turns the follow, collect and like
     * flags into labels and icons, and attaches listeners that capture this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //设置其他View，与RecyclerView本身无关
        //单张图片
        if (holder instanceof HomeItemVideoHolder) {
            ((HomeItemVideoHolder) holder).play.setVisibility(View.GONE);
            ((HomeItemVideoHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemVideoHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemVideoHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemVideoHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemVideoHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemVideoHolder) holder).comment_num.setText(been.get(position).getComment());
            // The avatar goes into tx with the third argument true, while the item images below
            // pass false.
            new NetTool().getImgNet(been.get(position).getPhoto(),((HomeItemVideoHolder)holder).tx,true);
            // A single-image item has exactly one entry, so index 0 is in range. It goes into the
            // video ImageView, and the play overlay is hidden first, so these rows never show a
            // play icon.
            new NetTool().getImgNet(been.get(position).getImage().get(0),((HomeItemVideoHolder)holder).video,false);
            // The flag must be non-null because equals is called on it; "0" shows the follow
            // prompt and any other value, such as "1", counts as already followed.
            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemVideoHolder) holder).guan.setText("+ 关注");
            }else{
                ((HomeItemVideoHolder) holder).guan.setText("已关注");
            }
            // One Drawable variable is reused: first for the left icon of coll, then for the left
            // icon of zan_num.
            Drawable drawable;
            // "0" gives the plain label with img_item_collection; any other value gives the
            // collected label with img_item_collected. Both icons are sized to their minimum width
            // and height.
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemVideoHolder) holder).coll.setText("收藏");
                drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }else{
                ((HomeItemVideoHolder) holder).coll.setText("已收藏");
                drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);


            }

            // The like state changes only the left icon of zan_num; its text stays the like count
            // set earlier in this branch.
            if (been.get(position).getIs_like().equals("0")) {
                drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }

            ((HomeItemVideoHolder)holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemVideoHolder)holder).guan.setOnClickListener(new GuanClickListen(position));
            ((HomeItemVideoHolder)holder).coll.setOnClickListener(new CollClickListen(position));
            ((HomeItemVideoHolder)holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the jump layout reports the position captured at bind time to
                    // topClickListener.
                    topClickListener.topClickListen(position);
                }
            });
        //两张图片
        } else if (holder instanceof HomeItemDoubleImgHolder) {
            ((HomeItemDoubleImgHolder) holder).before.setVisibility(View.GONE);
            ((HomeItemDoubleImgHolder) holder).after.setVisibility(View.GONE);
            ((HomeItemDoubleImgHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemDoubleImgHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemDoubleImgHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemDoubleImgHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemDoubleImgHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemDoubleImgHolder) holder).comment_num.setText(been.get(position).getComment());
            new NetTool().getImgNet(been.get(position).getPhoto(),((HomeItemDoubleImgHolder)holder).tx,true);
            // TYPE_IMG_2 guarantees exactly two images, so indices 0 and 1 are in range. The
            // before and after labels are hidden just before this, so only the two images show.
            new NetTool().getImgNet(been.get(position).getImage().get(0),((HomeItemDoubleImgHolder)holder).img1,false);
            new NetTool().getImgNet(been.get(position).getImage().get(1),((HomeItemDoubleImgHolder)holder).img2,false);

            // Same flag rules as the single-image branch: "0" means not followed, not collected or
            // not liked, and any other value means the opposite.
            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).guan.setText("+ 关注");
            }else{
                ((HomeItemDoubleImgHolder) holder).guan.setText("已关注");
            }
            Drawable drawable;
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).coll.setText("收藏");
                drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }else{
                ((HomeItemDoubleImgHolder) holder).coll.setText("已收藏");
                drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);


            }

            if (been.get(position).getIs_like().equals("0")) {
                drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }

            ((HomeItemDoubleImgHolder)holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemDoubleImgHolder)holder).guan.setOnClickListener(new GuanClickListen(position));
            ((HomeItemDoubleImgHolder)holder).coll.setOnClickListener(new CollClickListen(position));
            ((HomeItemDoubleImgHolder)holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        //三张图片
        } else if (holder instanceof HomeItemThreeImg) {
            ((HomeItemThreeImg) holder).name.setText(been.get(position).getName());
            ((HomeItemThreeImg) holder).content.setText(been.get(position).getContent());
            ((HomeItemThreeImg) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemThreeImg) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemThreeImg) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemThreeImg) holder).comment_num.setText(been.get(position).getComment());
            // The avatar loads with true, and the three content images with false.
            new NetTool().getImgNet(been.get(position).getPhoto(),((HomeItemThreeImg)holder).tx,true);
            // TYPE_IMG_3 comes only from an image list of size 3, so indices 0, 1 and 2 are always
            // valid here.
            new NetTool().getImgNet(been.get(position).getImage().get(0),((HomeItemThreeImg)holder).img1,false);
            new NetTool().getImgNet(been.get(position).getImage().get(1),((HomeItemThreeImg)holder).img2,false);
            new NetTool().getImgNet(been.get(position).getImage().get(2),((HomeItemThreeImg)holder).img3,false);

            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemThreeImg) holder).guan.setText("+ 关注");
            }else{
                ((HomeItemThreeImg) holder).guan.setText("已关注");
            }
            Drawable drawable;
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemThreeImg) holder).coll.setText("收藏");
                drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }else{
                ((HomeItemThreeImg) holder).coll.setText("已收藏");
                drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).coll.setCompoundDrawables(drawable, null, null, null);


            }

            if (been.get(position).getIs_like().equals("0")) {
                drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }

            ((HomeItemThreeImg)holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemThreeImg)holder).guan.setOnClickListener(new GuanClickListen(position));
            ((HomeItemThreeImg)holder).coll.setOnClickListener(new CollClickListen(position));
            ((HomeItemThreeImg)holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
            //文字
        } else if (holder instanceof HomeItemTextHolder) {
            ((HomeItemTextHolder) holder).name.setText(been.get(position).getName());
            ((HomeItemTextHolder) holder).content.setText(been.get(position).getContent());
            ((HomeItemTextHolder) holder).read_num.setText(been.get(position).getClick());
            ((HomeItemTextHolder) holder).coll_num.setText(been.get(position).getCollections());
            ((HomeItemTextHolder) holder).zan_num.setText(been.get(position).getLiker());
            ((HomeItemTextHolder) holder).comment_num.setText(been.get(position).getComment());
            // Only the avatar is loaded. Text rows cover items with zero images and also items
            // with four or more, so a five-image item shows no content images at all.
            new NetTool().getImgNet(been.get(position).getPhoto(),((HomeItemTextHolder)holder).tx,true);

            if (been.get(position).getIs_follow().equals("0")) {
                ((HomeItemTextHolder) holder).guan.setText("+ 关注");
            }else{
                ((HomeItemTextHolder) holder).guan.setText("已关注");
            }
            Drawable drawable;
            if (been.get(position).getIs_collection().equals("0")) {
                ((HomeItemTextHolder) holder).coll.setText("收藏");
                drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }else{
                ((HomeItemTextHolder) holder).coll.setText("已收藏");
                drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);


            }

            if (been.get(position).getIs_like().equals("0")) {
                drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }

            ((HomeItemTextHolder)holder).zan_num.setOnClickListener(new ZanClickListen(position));
            ((HomeItemTextHolder)holder).guan.setOnClickListener(new GuanClickListen(position));
            ((HomeItemTextHolder)holder).coll.setOnClickListener(new CollClickListen(position));
            ((HomeItemTextHolder)holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topClickListener.topClickListen(position);
                }
            });
        }
        //添加点击事件
        holder.itemView.setOnClickListener(new XRecyClickListen(position, getItemViewType(position)));
        // Row-wide tap listener. A View keeps only the last listener set, so this is the one
        // itemView runs. The view type is recomputed from the item at click time, and the call is
        // skipped when no item listener was supplied.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xListOnItemClickListener != null) {
                    xListOnItemClickListener.onItemClick(getItemViewType(position),position);
                }
            }
        });
    }

    /**
     * Chooses the row type from the image list size: size 1 gives TYPE_IMG_1 (4), 2 gives
     * TYPE_IMG_2, 3 gives TYPE_IMG_3, and 0, 4 or more give TYPE_TEXT (0). getImage() must be
     * non-null because size() is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        int size = been.get(position).getImage().size();
        if(size==1)return TYPE_IMG_1;
        if(size==2)return TYPE_IMG_2;
        if(size==3)return TYPE_IMG_3;
        return TYPE_TEXT;
    }

    /**
     * Always equals the size of the shared list, so items appended by addData are counted as soon
     * as the adapter is notified.
     */
    @Override
    public int getItemCount() {
        return been.size();
    }

    //RecyclerView的点击事件
    class XRecyClickListen implements View.OnClickListener {
        /**
         * Fixes both position and view type at construction and forwards them to
         * xListOnItemClickListener, which must be non-null when this runs.
         */
        int position;
        int viewType;

        public XRecyClickListen(int position, int type) {
            this.position = position;
            this.viewType = type;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(viewType,position);
        }
    }
    /**
     * Forwards the bind-time position to guanClick; it does not reread the item, so it relies on
     * rows being rebound after the list changes.
     */
    class GuanClickListen implements View.OnClickListener{
        int position;

        public GuanClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            guanClick.guanClick(position);
        }
    }
    /**
     * Forwards the bind-time position to collClick, which must be non-null.
     */
    class CollClickListen implements View.OnClickListener {
        int position;

        public CollClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            collClick.collClick(position);
        }
    }
    /**
     * Forwards the bind-time position to zanClick, which must be non-null.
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
     * Caller-side callbacks. Each receives an adapter position that indexes the same list given to
     * the constructor, so the caller can find the item in its own list.
     */
    public interface GuanClick{
        public void guanClick(int position);
    }
    public interface CollClick{
        public void collClick(int position);
    }
    public interface ZanClick{
        public void zanClick(int position);
    }
}
