/*
 * Binds a list of comment beans to RecyclerView rows, each showing the author, time, text, a like
 * count with an icon chosen by like state, and an inline list of reply rows built by inflating a
 * child layout for each reply. The list passed to the constructor is held by reference, and
 * addData appends to it, so the caller and the adapter share one list object. Clicks on the
 * content, the like count and each reply's first and second name go through small listener
 * classes. Each listener holds the row position, and most also hold a map of ids and names, which
 * they forward to the four callback interfaces supplied at construction.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.comment.CommentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context context;
    /**
     * Kept as given, not copied; getItemCount and every bind read this list directly.
     */
    private List<CommentBean.DataBean.InfoBean> been;
    private FirstNameClick firstNameLcidk;
    private SecNameClick secNameClick;
    private ZanClick zanClick;
    private ContentClick contentClick;
    private ArrayList<String> list=new ArrayList<>();
    public UserCommentAdapter(Context context, List<CommentBean.DataBean.InfoBean> been, FirstNameClick firstNameLcidk, SecNameClick secNameClick, ZanClick zanClick, ContentClick contentClick) {
        this.context = context;
        this.been = been;
        this.firstNameLcidk=firstNameLcidk;
        this.secNameClick = secNameClick;
        this.zanClick =zanClick;
        this.contentClick=contentClick;
    }

    /**
     * Appends to the shared list and rebinds every row, which also refreshes the positions
     * captured by the click listeners.
     */
    public void addData(List<CommentBean.DataBean.InfoBean> been) {
        this.been.addAll(been);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // viewType is not consulted, so both values from getItemViewType inflate the same
       // layout_item_user_comment row.
       return new UserCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_user_comment,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof UserCommentViewHolder){
            ((UserCommentViewHolder) holder).name.setText(been.get(position).getName());
            ((UserCommentViewHolder) holder).date.setText(been.get(position).getTime());
            ((UserCommentViewHolder) holder).content.setText(been.get(position).getMsgContent());
            ((UserCommentViewHolder) holder).zan_num.setText(been.get(position).getLiker());
            // "0" picks img_comment_zan_n and any other value picks img_comment_zan_p; either icon
            // goes into the right-hand compound drawable slot of zan_num.
            if(been.get(position).getIs_liker().equals("0"))
            {
                Drawable top = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);
// / 这一步必须要做,否则不会显示.
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                ((UserCommentViewHolder) holder).zan_num.setCompoundDrawables(null, null, top, null);
            }else{
                Drawable top = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);

// / 这一步必须要做,否则不会显示.
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                ((UserCommentViewHolder) holder).zan_num.setCompoundDrawables(null, null, top, null);
            }


            // Payload for the content callback, made of this comment's pid, user_id, type and
            // name.
            HashMap<String,String> map2=new HashMap<>();
            map2.put("pid",been.get(position).getPid());
            map2.put("user_id",been.get(position).getUser_id());
            map2.put("type",been.get(position).getType());
            map2.put("name",been.get(position).getName());

            ((UserCommentViewHolder) holder).content.setOnClickListener(new ContentListen(position,((UserCommentViewHolder) holder).linearLayout,map2));
            ((UserCommentViewHolder) holder).zan_num.setOnClickListener(new ZanListen(position));
            new NetTool().getImgNet(been.get(position).getIconName(),((UserCommentViewHolder) holder).tx,true);
            // With no replies the container is only hidden, and its old children stay but are not
            // visible. Otherwise it is cleared first, because holders are recycled and a reused
            // row would show the previous comment's replies followed by the new ones.
            if(been.get(position).getCommentItemsArray().size()<1){
                ((UserCommentViewHolder) holder).linearLayout.setVisibility(View.GONE);
            }else if(been.get(position).getCommentItemsArray().size()>0){
                ((UserCommentViewHolder) holder).linearLayout.removeAllViews();
                ((UserCommentViewHolder) holder).linearLayout.setVisibility(View.VISIBLE);
                for(int i=0;i<been.get(position).getCommentItemsArray().size();i++)
                {
                    // The container is passed for layout params with attachToRoot false; the view
                    // is added at the end of this loop pass.
                    View view=LayoutInflater.from(context).inflate(R.layout.comment_ll_item,((UserCommentViewHolder) holder).linearLayout,false);
                    TextView first = (TextView) view.findViewById(R.id.first_name);
                    TextView sec = (TextView) view.findViewById(R.id.second_name);
                    TextView con = (TextView) view.findViewById(R.id.content);

                    String s=been.get(position).getCommentItemsArray().get(i).getFirstUserName();
                    SpannableStringBuilder style=new SpannableStringBuilder(s);
                    // The span covers the whole name, from index 0 to its length.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#65e6de")),0,s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    first.setText(style);
                    // Any exception while styling the second name, such as a null name, is
                    // swallowed; sec then keeps its text from the inflated layout and the reply
                    // row is still added.
                    try {
                        String ss=been.get(position).getCommentItemsArray().get(i).getSecondUserName();
                        SpannableStringBuilder style1=new SpannableStringBuilder(ss);
                        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#65e6de")),0,ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        sec.setText(style1);
                    }catch (Exception e){

                    }
                    con.setText(been.get(position).getCommentItemsArray().get(i).getCommentString());

                    // map carries the first user's id and name, and map1 the second user's; both
                    // share pid, type, parent and to_type, so each name's callback gets the ids of
                    // the user that was tapped.
                    HashMap<String,String> map=new HashMap<>();
                    map.put("pid",been.get(position).getCommentItemsArray().get(i).getPid());
                    map.put("firstUserId",been.get(position).getCommentItemsArray().get(i).getFirstUserId());
                    map.put("type",been.get(position).getCommentItemsArray().get(i).getType());
                    map.put("parent",been.get(position).getCommentItemsArray().get(i).getParent());
                    map.put("firstUserName",been.get(position).getCommentItemsArray().get(i).getFirstUserName());
                    map.put("to_type",been.get(position).getCommentItemsArray().get(i).getTo_type());
                    HashMap<String,String> map1=new HashMap<>();
                    map1.put("pid",been.get(position).getCommentItemsArray().get(i).getPid());
                    map1.put("secondUserId",been.get(position).getCommentItemsArray().get(i).getSecondUserId());
                    map1.put("type",been.get(position).getCommentItemsArray().get(i).getType());
                    map1.put("parent",been.get(position).getCommentItemsArray().get(i).getParent());
                    map1.put("secondUserName",been.get(position).getCommentItemsArray().get(i).getSecondUserName());
                    map1.put("to_type",been.get(position).getCommentItemsArray().get(i).getTo_type());

                    first.setOnClickListener(new FirstNameListen(position,((UserCommentViewHolder) holder).linearLayout,map));
                    sec.setOnClickListener(new SecNameListen(position,((UserCommentViewHolder) holder).linearLayout,map1));
                    ((UserCommentViewHolder) holder).linearLayout.addView(view);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 report type 0 and all others type 1, and RecyclerView recycles a
        // holder only into rows of the same type; for example, position 2 returns 1.
        switch (position)
        {
            case 0:
            case 1:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    /**
     * A non-static inner class, so onClick reads the adapter's firstNameLcidk field at click time,
     * while pos is the position captured at bind.
     */
    class FirstNameListen implements View.OnClickListener {
        int pos;
        LinearLayout linearLayout;
        HashMap<String,String> map;
        public FirstNameListen(int position,LinearLayout linearLayout,HashMap<String,String> map)
        {
            pos=position;
            this.linearLayout=linearLayout;
            this.map=map;
        }
        @Override
        public void onClick(View v) {

            firstNameLcidk.firstNameClick(pos,linearLayout,map);
        }
    }
    /**
     * Receives the bound position, that row's reply container and the first-name map built in
     * onBindViewHolder.
     */
    public interface FirstNameClick
    {
        void firstNameClick(int position, LinearLayout linearLayout, HashMap<String,String> map);
    }
    /**
     * Same shape as FirstNameListen, but it forwards map1, keyed by secondUserId and
     * secondUserName, to secNameClick.
     */
    class SecNameListen implements View.OnClickListener {
        int pos;
        LinearLayout linearLayout;
        HashMap<String,String> map;
        public SecNameListen(int position,LinearLayout linearLayout,HashMap<String,String> map)
        {
            pos=position;
            this.linearLayout=linearLayout;
            this.map=map;
        }
        @Override
        public void onClick(View v) {
            secNameClick.secNameClick(pos,linearLayout,map);
        }
    }
    public interface SecNameClick{
        void secNameClick(int pos,LinearLayout linearLayout,HashMap<String,String> map);
    }

    /**
     * Carries only the position, with no map, so the receiver gets no ids from here.
     */
    class ZanListen implements View.OnClickListener {
        int pos;

        public ZanListen(int position)
        {
            pos=position;

        }
        @Override
        public void onClick(View v) {
            zanClick.zanClick(pos);
        }
    }
    public interface ZanClick{
        void zanClick(int pos);
    }

    /**
     * Forwards the row's reply container together with the top-level map2 payload.
     */
    class ContentListen implements View.OnClickListener {
        int pos;
        LinearLayout linearLayout;
        HashMap<String,String> map;

        public ContentListen(int position,LinearLayout linearLayout,HashMap<String,String> map)
        {
            pos=position;
            this.linearLayout=linearLayout;
            this.map=map;
        }
        @Override
        public void onClick(View v) {
            contentClick.contentClick(pos,linearLayout,map);
        }
    }
    public interface ContentClick{
        void contentClick(int pos,LinearLayout linearLayout,HashMap<String,String> map);
    }

}
