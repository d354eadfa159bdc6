/*
 * Binds the user's diary notes to list rows and picks a row layout from each note's media.
 * getItemViewType classifies a note by its video string and its before and after image lists.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills the name, text,
 * counters, avatar, images and like icon. Taps are not handled here: each bind attaches listeners
 * that pass the row position to the ZanClick and XListOnItemClickListener2 callbacks. The owner
 * supplies those callbacks and also owns the list.
 */
package com.sz.beautyforever_doctor.ui.myNote;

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
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class MyNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType; TYPE_IMG_1 rows are drawn with the video row
     * layout.
     */
    public static final int TYPE_TEXT = 0;
    public  static final int TYPE_VIDEO =1;
    public  static final int TYPE_IMG_2 =2;
    public  static final int TYPE_IMG_3 =3;
    public  static final int TYPE_IMG_1 =4;
    private Context context;
    /**
     * Held by reference, not copied, so the owner's changes to the list show after a notify call.
     */
    private List<MyNoteBean.DataBean.InfoBean> bean;
    private XListOnItemClickListener2 xListOnItemClickListener2;
    private ZanClick zanClick;
    public MyNoteAdapter(Context context,List<MyNoteBean.DataBean.InfoBean> bean, XListOnItemClickListener2 xListOnItemClickListener2, ZanClick zanClick) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener2 = xListOnItemClickListener2;
        this.zanClick = zanClick;
    }

    /**
     * Appends to the referenced list and redraws every row.
     */
    public void addData(List<MyNoteBean.DataBean.InfoBean> been){
        bean.addAll(been);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_VIDEO and TYPE_IMG_1 both get a HomeItemVideoHolder over layout_item_video. Any
        // other code not listed, including TYPE_TEXT, gets the text holder.
        return viewType == TYPE_VIDEO ? new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false)) :
               viewType == TYPE_IMG_2 ? new HomeItemDoubleImgHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_double_img, parent, false)) :
               viewType == TYPE_IMG_3 ? new HomeItemThreeImg(LayoutInflater.from(context).inflate(R.layout.layout_item_three_img,parent,false)) :
               viewType == TYPE_IMG_1 ? new HomeItemVideoHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false)) :
                       new HomeItemTextHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are dispatched by class, so this branch serves both video notes and single-image
        // notes.
        if (holder instanceof HomeItemVideoHolder){
            ((HomeItemVideoHolder) holder).coll.setVisibility(View.GONE);
            ((HomeItemVideoHolder) holder).guan.setVisibility(View.GONE);
            ((HomeItemVideoHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemVideoHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemVideoHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemVideoHolder) holder).coll_num.setText(bean.get(position).getComment());
            ((HomeItemVideoHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemVideoHolder) holder).comment_num.setText(bean.get(position).getComment());
            new NetTool().getImgNet(bean.get(position).getPhoto(),((HomeItemVideoHolder) holder).tx,true);
            // Single-image notes show the first before image as the cover, or the first after
            // image when there are no before images. TYPE_IMG_1 guarantees that exactly one of the
            // two lists is non-empty.
            if (getItemViewType(position) == TYPE_IMG_1) {
                new NetTool().getImgNet(bean.get(position).getBeforeImage().size() > 0 ? bean.get(position).getBeforeImage().get(0) : bean.get(position).getAfterImage().get(0),((HomeItemVideoHolder) holder).video,false);
            } else {
                // Video notes show the videoImage thumbnail.
                new NetTool().getImgNet(bean.get(position).getVideoImage(),((HomeItemVideoHolder) holder).video,false);
            }
            // is_like "0" picks the unliked icon; any other value picks the liked one.
            if (bean.get(position).getIs_like().equals("0")){
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's natural size first.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable,null,null,null);
            }else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                ((HomeItemVideoHolder) holder).zan_num.setCompoundDrawables(drawable,null,null,null);
            }
            ((HomeItemVideoHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
        }else if (holder instanceof HomeItemDoubleImgHolder){
            ((HomeItemDoubleImgHolder) holder).coll.setVisibility(View.GONE);
            ((HomeItemDoubleImgHolder) holder).guan.setVisibility(View.GONE);
            ((HomeItemDoubleImgHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemDoubleImgHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemDoubleImgHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemDoubleImgHolder) holder).coll_num.setText(bean.get(position).getComment());
            ((HomeItemDoubleImgHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemDoubleImgHolder) holder).comment_num.setText(bean.get(position).getComment());
            new NetTool().getImgNet(bean.get(position).getPhoto(),((HomeItemDoubleImgHolder) holder).tx,true);
            // TYPE_IMG_2 guarantees both lists are non-empty; each image view shows the first
            // image of its list.
            new NetTool().getImgNet(bean.get(position).getBeforeImage().get(0),((HomeItemDoubleImgHolder) holder).img1,false);
            new NetTool().getImgNet(bean.get(position).getAfterImage().get(0),((HomeItemDoubleImgHolder) holder).img2,false);
            if (bean.get(position).getIs_like().equals("0")){
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable,null,null,null);
            }else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                ((HomeItemDoubleImgHolder) holder).zan_num.setCompoundDrawables(drawable,null,null,null);
            }
            ((HomeItemDoubleImgHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
        }else if (holder instanceof HomeItemTextHolder){
            ((HomeItemTextHolder) holder).coll.setVisibility(View.GONE);
            ((HomeItemTextHolder) holder).guan.setVisibility(View.GONE);
            ((HomeItemTextHolder) holder).name.setText(bean.get(position).getName());
            ((HomeItemTextHolder) holder).content.setText(bean.get(position).getContent());
            ((HomeItemTextHolder) holder).read_num.setText(bean.get(position).getClick());
            ((HomeItemTextHolder) holder).coll_num.setText(bean.get(position).getComment());
            ((HomeItemTextHolder) holder).zan_num.setText(bean.get(position).getLiker());
            ((HomeItemTextHolder) holder).comment_num.setText(bean.get(position).getComment());
            new NetTool().getImgNet(bean.get(position).getPhoto(),((HomeItemTextHolder) holder).tx,true);
            if (bean.get(position).getIs_like().equals("0")){
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable,null,null,null);
            }else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                ((HomeItemTextHolder) holder).zan_num.setCompoundDrawables(drawable,null,null,null);
            }
            ((HomeItemTextHolder) holder).zan_num.setOnClickListener(new ZanClickListen(position));
        }
        // A row tap reports the row's view type and position to the owner.
        holder.itemView.setOnClickListener(new XRecItemClickListen(position));
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    //布局分类
    @Override
    public int getItemViewType(int position) {
        // Order of checks: a non-empty video wins; then both image lists non-empty gives
        // TYPE_IMG_2; both empty gives TYPE_TEXT; exactly one non-empty gives TYPE_IMG_1. E.g.
        // video "", before [a], after [] gives TYPE_IMG_1, while video "v" with any images gives
        // TYPE_VIDEO. getVideo, getBeforeImage and getAfterImage must not return null.
        int imgSize = bean.get(position).getBeforeImage().size();
        int afterSize = bean.get(position).getAfterImage().size();
        int video = bean.get(position).getVideo().length();
        return video > 0 ? TYPE_VIDEO : imgSize > 0 && afterSize > 0 ? TYPE_IMG_2 : imgSize < 1 && afterSize < 1 ? TYPE_TEXT : (imgSize < 1 && afterSize > 0) || (imgSize > 0 && afterSize < 1) ? TYPE_IMG_1 : TYPE_TEXT;
    }


    //点赞点击事件
    class ZanClickListen implements View.OnClickListener{
        /**
         * Position is fixed at bind time. notifyDataSetChanged rebinds the rows, which attaches
         * fresh listeners with current positions.
         */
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
     * Implemented by the owner to handle a like tap on the note at index pos.
     */
    public interface ZanClick{
        void zanClick(int pos);
    }
    class XRecItemClickListen implements View.OnClickListener{
        int position;
        public XRecItemClickListen(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // The first argument is the row's view type, recomputed at click time; the second is
            // its position in the list.
            xListOnItemClickListener2.onItemClick(getItemViewType(position), position);
        }
    }

}
