/*
 * Shows a list of feed entries in a RecyclerView, each entry drawn with one of six row layouts.
 * getItemViewType picks a type code from the entry's style, its image list size, its video URL and
 * its before-surgery image, and onCreateViewHolder inflates the matching holder for that code.
 * onBindViewHolder fills in the texts, loads the avatar and content images through NetTool, shows
 * the follow, collection and like states, and attaches click listeners. Those listeners pass only
 * the row position to the callbacks given to the constructor. The adapter and its caller share one
 * list: the constructor keeps the caller's reference, and addData appends to it.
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
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

/**
 * Every row is read straight from the shared list on each call, so getItemCount, getItemViewType
 * and onBindViewHolder must see the list in the same state; changes made to it from outside the
 * adapter need a notify call before the next layout pass.
 */
public class PlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for two jobs: inflating row layouts in onCreateViewHolder and loading the icons that
     * onBindViewHolder swaps in.
     */
    private Context context;
    //bean
    private List<PlayBean.DataBean.InfoBean> bean;
    //item点击事件
    private XListOnItemClickListener xListOnItemClickListener;
    //关注事件
    private TextGuanClick textGuanClick;
    //收藏事件
    private TextCollClick textCollClick;
    //点赞事件
    private ZanClick zanClick;
    //上方布局点击事件
    private TopClickListener topClickListener;
    //纯文字
    public static final int TYPE_TEXT = 0;
    /**
     * These codes are what getItemViewType returns and what onCreateViewHolder tests; TYPE_TEXT
     * (0) has no test of its own, because any code not matched there falls through to the text
     * layout.
     */
    public static final int TYPE_VIDEO = 1;//视频
    public static final int TYPE_IMG_2 = 2;//两图
    public static final int TYPE_IMG_3 = 3;//三图
    public static final int TYPE_IMG_1 = 4;//单图
    /**
     * This code is returned only for style "0" entries with exactly two images; it reuses the
     * double-image layout file, but with a different holder class.
     */
    public static final int TYPE_IMG_2_TOPIC = 5;//双图---话题页

    /**
     * The constructor checks none of the callbacks. Each one is called directly from a click
     * listener, so a null callback throws only when its view is tapped, not here.
     */
    public PlayAdapter(Context context, List<PlayBean.DataBean.InfoBean> bean, XListOnItemClickListener xListOnItemClickListener, TextGuanClick textGuanClick, TextCollClick textCollClick
            , TopClickListener topClickListener, ZanClick zanClick) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.textGuanClick = textGuanClick;
        this.textCollClick = textCollClick;
        this.topClickListener = topClickListener;
        this.zanClick = zanClick;
    }

    /**
     * Appends to the same list the adapter already shows, so the caller's original list grows too;
     * the new entries are placed after the existing rows.
     */
    public void addData(List<PlayBean.DataBean.InfoBean> bean) {
        this.bean.addAll(bean);
        // A full rebind refreshes every row, which also rebuilds the click listeners that hold
        // positions from the last bind.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Chained conditionals map each type code to a layout and holder. For example, code 5
        // inflates layout_item_double_img into a PlayItemDoubleImgTopicViewHolder, and code 2
        // inflates the same file into a HomeItemDoubleImgHolder. Any other value, including 0,
        // gets the text layout.
        return
                viewType == TYPE_VIDEO ? new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false))
                        : viewType == TYPE_IMG_2 ? new HomeItemDoubleImgHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_double_img, parent, false))
                        : viewType == TYPE_IMG_3 ? new HomeItemThreeImg(LayoutInflater.from(context).inflate(R.layout.layout_item_three_img, parent, false))
                        : viewType == TYPE_IMG_1 ? new PlayItemImgOneViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_img_one, parent, false))
                        : viewType == TYPE_IMG_2_TOPIC ? new PlayItemDoubleImgTopicViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_double_img, parent, false))
                        : new HomeItemTextHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_text, parent, false));
    }

    /**
     * The branch taken depends on the runtime class of the holder that onCreateViewHolder made,
     * and the branches are tested in the order written. Each branch reads name, content and the
     * four counters as strings and then sets the follow, collection and like displays. The flag
     * getters are compared with equals, so they must not return null.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //视频
        if (holder instanceof HomeItemVideoHolder) {
            ((HomeItemVideoHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemVideoHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemVideoHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemVideoHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemVideoHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemVideoHolder) holder).comment_num.setText(bean.get(position).getComment());

            // The avatar load passes true and the video image load passes false; every branch in
            // this method uses the same pattern (true for getPhoto, false for content images).
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemVideoHolder) holder).tx, true);
            new NetTool().getImgNet(bean.get(position).getAfter_video_image(), ((HomeItemVideoHolder) holder).video, false);

            // A flag of exactly "0" means not followed; any other string, including an empty one,
            // shows the followed label.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemVideoHolder) holder).guan.setText("+ 关注");
            } else {
                ((HomeItemVideoHolder) holder).guan.setText("已关注");
            }

            // The collection state sets both the label and the left icon of coll, so a recycled
            // holder never keeps the look from its earlier entry.
            if (bean.get(position).getIs_collection().equals("0")) {
                ((HomeItemVideoHolder) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                // setCompoundDrawables draws a drawable at its current bounds, so the bounds must
                // be set first; without this line the icon has zero size and is not drawn. Using
                // the minimum width and height gives the drawable's own size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((HomeItemVideoHolder) holder).coll.setText("已收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }

            // The like state only swaps the icon on zan_num; the count text set from getLiker
            // above is left as it is.
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }


            //关注事件
            ((HomeItemVideoHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            //点赞事件
            ((HomeItemVideoHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            //收藏事件
            ((HomeItemVideoHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            //上方布局点击事件
            ((HomeItemVideoHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the final parameter captured at bind time, so a tap reports
                    // the index as of the last bind; addData's full refresh rebinds rows and
                    // renews it.
                    topClickListener.topClickListen(position);
                }
            });

        }
        //两图
        else if (holder instanceof HomeItemDoubleImgHolder) {
            ((HomeItemDoubleImgHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemDoubleImgHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemDoubleImgHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemDoubleImgHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemDoubleImgHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemDoubleImgHolder) holder).comment_num.setText(bean.get(position).getComment());

            // In this branch both pictures come from the before- and after-surgery string fields,
            // not from the image list. getItemViewType checked only that the before image is
            // non-empty before choosing this type.
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemDoubleImgHolder) holder).tx, true);
            new NetTool().getImgNet(bean.get(position).getBefore_surgery_image(), ((HomeItemDoubleImgHolder) holder).img1, false);
            new NetTool().getImgNet(bean.get(position).getAfter_surgery_image(), ((HomeItemDoubleImgHolder) holder).img2, false);

            // The same "0"/other rule as the video branch applies to the follow label here.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemDoubleImgHolder) holder).guan.setText("+ 关注");
            } else {
                ((HomeItemDoubleImgHolder) holder).guan.setText("已关注");
            }

            // The collection icon is chosen the same way as in the video branch, and again needs
            // setBounds before setCompoundDrawables.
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


            // This uses the same like-icon selection as the other branches; the bounds step
            // matters for the same reason.
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }


            //关注事件
            ((HomeItemDoubleImgHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            //点赞事件
            ((HomeItemDoubleImgHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            //收藏事件
            ((HomeItemDoubleImgHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            //上方布局点击事件
            ((HomeItemDoubleImgHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Top-area taps go to topClickListener, while taps anywhere else on the row
                    // fall to the itemView listener set after the branches.
                    topClickListener.topClickListen(position);
                }
            });
        }
        //纯文本
        else if (holder instanceof HomeItemTextHolder) {
            ((HomeItemTextHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemTextHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemTextHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemTextHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemTextHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemTextHolder) holder).comment_num.setText(bean.get(position).getComment());

            // The text row loads only the avatar; no content image is bound.
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemTextHolder) holder).tx, true);

            // Text rows follow the same rule: "0" shows the follow prompt, anything else the
            // followed label.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemTextHolder) holder).guan.setText("+ 关注");
            } else {
                ((HomeItemTextHolder) holder).guan.setText("已关注");
            }

            // The collection label and icon are swapped together, as in the other branches.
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


            // "0" picks the plain like icon; any other value picks the pressed one.
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }


            //关注事件
            ((HomeItemTextHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            //点赞事件
            ((HomeItemTextHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            //收藏事件
            ((HomeItemTextHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            //上方布局点击事件
            ((HomeItemTextHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets the bound position; the item itself is looked up later by
                    // whoever implements TopClickListener.
                    topClickListener.topClickListen(position);
                }
            });
        }
        //双图---话题
        else if (holder instanceof PlayItemDoubleImgTopicViewHolder) {
            ((PlayItemDoubleImgTopicViewHolder) holder).name.setText(bean.get(position).getName());
            ((PlayItemDoubleImgTopicViewHolder) holder).content.setText(bean.get(position).getContent());
            ((PlayItemDoubleImgTopicViewHolder) holder).read_num.setText(bean.get(position).getClick());
            ((PlayItemDoubleImgTopicViewHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((PlayItemDoubleImgTopicViewHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((PlayItemDoubleImgTopicViewHolder) holder).comment_num.setText(bean.get(position).getComment());

            ((PlayItemDoubleImgTopicViewHolder) holder).before.setVisibility(View.GONE);
            ((PlayItemDoubleImgTopicViewHolder) holder).after.setVisibility(View.GONE);

            // The topic row's images come from the image list, not from the surgery fields.
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((PlayItemDoubleImgTopicViewHolder) holder).tx, true);
            // Indexes 0 and 1 need at least two elements; this holder type comes only from
            // getItemViewType's size == 2 case. Each element is cast to String, so an element of
            // another type throws ClassCastException.
            new NetTool().getImgNet((String) bean.get(position).getImage().get(0), ((PlayItemDoubleImgTopicViewHolder) holder).img1, false);
            new NetTool().getImgNet((String) bean.get(position).getImage().get(1), ((PlayItemDoubleImgTopicViewHolder) holder).img2, false);

            // The follow label here depends only on getIs_follow, just as in the non-topic
            // double-image branch.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((PlayItemDoubleImgTopicViewHolder) holder).guan.setText("+ 关注");
            } else {
                ((PlayItemDoubleImgTopicViewHolder) holder).guan.setText("已关注");
            }

            // The collection state is applied in the same way as in the other branches.
            if (bean.get(position).getIs_collection().equals("0")) {
                ((PlayItemDoubleImgTopicViewHolder) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((PlayItemDoubleImgTopicViewHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((PlayItemDoubleImgTopicViewHolder) holder).coll.setText("已收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((PlayItemDoubleImgTopicViewHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }


            // The like icon is chosen by the same "0" test.
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((PlayItemDoubleImgTopicViewHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((PlayItemDoubleImgTopicViewHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }


            //关注事件
            ((PlayItemDoubleImgTopicViewHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            //点赞事件
            ((PlayItemDoubleImgTopicViewHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            //收藏事件
            ((PlayItemDoubleImgTopicViewHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            //上方布局点击事件
            ((PlayItemDoubleImgTopicViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the other branches: the captured position goes to topClickListener.
                    topClickListener.topClickListen(position);
                }
            });
        }
        //单图
        else if (holder instanceof PlayItemImgOneViewHolder) {
            ((PlayItemImgOneViewHolder) holder).name.setText(bean.get(position).getName());
            ((PlayItemImgOneViewHolder) holder).content.setText(bean.get(position).getContent());
            ((PlayItemImgOneViewHolder) holder).read_num.setText(bean.get(position).getClick());
            ((PlayItemImgOneViewHolder) holder).coll_num.setText(bean.get(position).getCollections());
            ((PlayItemImgOneViewHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((PlayItemImgOneViewHolder) holder).comment_num.setText(bean.get(position).getComment());

            // Index 0 exists because this holder is created only for style "0" entries whose image
            // list has exactly one element.
            new NetTool().getImgNet((String) bean.get(position).getImage().get(0), ((PlayItemImgOneViewHolder) holder).imageView, false);
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((PlayItemImgOneViewHolder) holder).tx, true);

            // The single-image row uses the shared follow-label rule.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((PlayItemImgOneViewHolder) holder).guan.setText("+ 关注");
            } else {
                ((PlayItemImgOneViewHolder) holder).guan.setText("已关注");
            }

            // Label text and icon change together for the collection state.
            if (bean.get(position).getIs_collection().equals("0")) {
                ((PlayItemImgOneViewHolder) holder).coll.setText("收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collection);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((PlayItemImgOneViewHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            } else {
                ((PlayItemImgOneViewHolder) holder).coll.setText("已收藏");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_item_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((PlayItemImgOneViewHolder) holder).coll.setCompoundDrawables(drawable, null, null, null);
            }

            // The like flag picks between the two icons; the bounds are set before they are
            // attached.
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((PlayItemImgOneViewHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((PlayItemImgOneViewHolder) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }

            //关注事件
            ((PlayItemImgOneViewHolder) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            //点赞事件
            ((PlayItemImgOneViewHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            //收藏事件
            ((PlayItemImgOneViewHolder) holder).coll.setOnClickListener(new TextCollClickListen(position));
            //上方布局点击事件
            ((PlayItemImgOneViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the top area report the position captured when this row was bound.
                    topClickListener.topClickListen(position);
                }
            });
        }
        //三图
        else if (holder instanceof HomeItemThreeImg) {
            ((HomeItemThreeImg) holder).name.setText(bean.get(position).getName());
            ((HomeItemThreeImg) holder).content.setText(bean.get(position).getContent());
            ((HomeItemThreeImg) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemThreeImg) holder).coll_num.setText(bean.get(position).getCollections());
            ((HomeItemThreeImg) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemThreeImg) holder).comment_num.setText(bean.get(position).getComment());

            // The avatar is loaded first; the three content images follow.
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((HomeItemThreeImg) holder).tx, true);
            // Indexes 0 to 2 are read, which matches getItemViewType's size == 3 test for
            // TYPE_IMG_3. With any other size this holder is not created for the entry.
            new NetTool().getImgNet((String) bean.get(position).getImage().get(0), ((HomeItemThreeImg) holder).img1, false);
            new NetTool().getImgNet((String) bean.get(position).getImage().get(1), ((HomeItemThreeImg) holder).img2, false);
            new NetTool().getImgNet((String) bean.get(position).getImage().get(2), ((HomeItemThreeImg) holder).img3, false);

            // The three-image row uses the same follow-label rule as every other branch.
            if (bean.get(position).getIs_follow().equals("0")) {
                ((HomeItemThreeImg) holder).guan.setText("+ 关注");
            } else {
                ((HomeItemThreeImg) holder).guan.setText("已关注");
            }

            // The collection label and icon are set as in the other branches.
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

            // The like icon depends on the same "0" comparison.
            if (bean.get(position).getIs_like().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HomeItemThreeImg) holder).zan_num.setCompoundDrawables(drawable, null, null, null);
            }

            //关注事件
            ((HomeItemThreeImg) holder).guan.setOnClickListener(new TextGuanClickListen(position));
            //点赞事件
            ((HomeItemThreeImg) holder).zan_num.setOnClickListener(new ZanClickListen(position));
            //收藏事件
            ((HomeItemThreeImg) holder).coll.setOnClickListener(new TextCollClickListen(position));
            //上方布局点击事件
            ((HomeItemThreeImg) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final branch wires its top area to topClickListener with the bound
                    // position, like all the others.
                    topClickListener.topClickListen(position);
                }
            });
        }
        // This runs after the branch, so every row of every type gets an item click handler, which
        // forwards only the position to xListOnItemClickListener.
        holder.itemView.setOnClickListener(new XRecyClickListen(position, getItemViewType(position)));
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so it grows as soon as addData appends.
        return bean.size();
    }

    //改变item type
    @Override
    public int getItemViewType(int position) {

        // Style "0" picks a type by image count: 3 gives TYPE_IMG_3, 1 gives TYPE_IMG_1, 2 gives
        // TYPE_IMG_2_TOPIC, and 0 or more than 3 gives TYPE_TEXT. Any other style checks the video
        // URL first, then the before-surgery image. For example, style "1" with an empty video URL
        // and a non-empty before image gives TYPE_IMG_2, and with both empty it gives TYPE_TEXT.
        // The getters used must return non-null values, since methods are called on them.
        return bean.get(position).getStyle().equals("0") ?
                bean.get(position).getImage().size() == 3 ? TYPE_IMG_3 :
                        bean.get(position).getImage().size() == 1 ? TYPE_IMG_1 :
                                bean.get(position).getImage().size() == 2 ?  TYPE_IMG_2_TOPIC :
                                        TYPE_TEXT :
                bean.get(position).getAfter_video_url().length() > 0 ? TYPE_VIDEO :
                        bean.get(position).getBefore_surgery_image().length() > 0 ? TYPE_IMG_2 :
                                TYPE_TEXT;
    }

    //recy---item点击事件
    class XRecyClickListen implements View.OnClickListener {
        /**
         * A new instance is made on every bind, so these fields always hold that bind's values.
         */
        int position;
        int viewType;

        public XRecyClickListen(int position, int viewType) {
            this.position = position;
            this.viewType = viewType;
        }

        @Override
        public void onClick(View v) {
            // Only the position reaches the callback.
            xListOnItemClickListener.onItemClick(position);
        }
    }

    /**
     * ***********************************************************************************
     * 关注监听
     */
    public interface TextGuanClick {
        void textguanClick(int position);
    }

    /**
     * Binds one row's position to a follow tap, so a single TextGuanClick can tell the rows apart.
     */
    class TextGuanClickListen implements View.OnClickListener {
        int position;

        public TextGuanClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The position is the one stored at bind time.
            textGuanClick.textguanClick(position);
        }
    }

    /**
     * *************************************************************************************
     * 收藏监听
     */
    public interface TextCollClick {
        void textcollClick(int position);
    }

    /**
     * Built fresh on every bind and attached to coll in each branch.
     */
    class TextCollClickListen implements View.OnClickListener {
        int position;

        public TextCollClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The collection callback receives the bound position.
            textCollClick.textcollClick(position);
        }
    }

    /**
     * *************************************************************************************
     * 点赞监听
     */
    public interface ZanClick {
        void zanClick(int position);
    }

    /**
     * Attached to zan_num in every branch; it carries the bound position as pos.
     */
    class ZanClickListen implements View.OnClickListener {
        int pos;

        public ZanClickListen(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Reports a like tap for the row at pos.
            zanClick.zanClick(pos);
        }
    }

}
