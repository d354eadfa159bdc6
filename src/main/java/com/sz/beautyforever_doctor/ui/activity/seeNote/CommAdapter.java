/*
 * Shows a list of comment beans as RecyclerView rows, one UserCommentViewHolder per comment. Each
 * row gets the commenter's name, time, text, like count and avatar, plus a nested list of replies.
 * The like icon depends on the bean's is_liker flag. Taps on the like count are passed on to a
 * caller-supplied ZanClick as the row's position. The adapter reads the caller's list on every
 * bind and count, so the caller must update that list and notify the adapter itself.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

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
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.UserCommentViewHolder;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.HashMap;
import java.util.List;

public class CommAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is held by reference, not copied, so changes the caller makes show up on the next
     * bind or count.
     */
    private List<NoteOtherBean.DataBean.InfoBean.CommentBean> been;
    /**
     * Receives the position of a tapped like count; the adapter never changes like state itself.
     */
    private ZanClick zanClick;
    public CommAdapter(Context context, List<NoteOtherBean.DataBean.InfoBean.CommentBean> been,ZanClick zanClick) {
        this.context = context;
        this.been = been;
        this.zanClick=zanClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, so every row uses the same holder and layout.
        return new UserCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_user_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a UserCommentViewHolder, so this check
        // passes for this adapter's own rows.
        if (holder instanceof UserCommentViewHolder) {
            ((UserCommentViewHolder) holder).name.setText(been.get(position).getName());
            ((UserCommentViewHolder) holder).date.setText(been.get(position).getTime());
            ((UserCommentViewHolder) holder).content.setText(been.get(position).getMsgContent());
            ((UserCommentViewHolder) holder).zan_num.setText(been.get(position).getLiker());
            // Only the exact string "0" picks the unliked icon; any other value picks the pressed
            // icon. A null is_liker throws a NullPointerException here.
            if (been.get(position).getIs_liker().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_n);/// 这里获得对应的图片
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the
                // bounds already set. The icon therefore takes its minimum size and sits to the
                // right of the count.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());/// 这个必须设置要不然无法显示
                ((UserCommentViewHolder) holder).zan_num.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.img_comment_zan_p);/// 这里获得对应的图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());/// 这个必须设置要不然无法显示
                ((UserCommentViewHolder) holder).zan_num.setCompoundDrawables(null, null, drawable, null);
            }
            ((UserCommentViewHolder) holder).zan_num.setOnClickListener(new ZanListen(position));
            // A new NetTool is created for each bind to load the commenter's icon into the tx
            // avatar view.
            NetTool netTool = new NetTool();
            netTool.getImgNet(been.get(position).getIconName(),((UserCommentViewHolder) holder).tx,true);
            // Rows are recycled, so the reply container is hidden when there are no replies and
            // cleared before refilling. Otherwise a reused holder would keep the previous row's
            // replies. A null reply array throws here.
            if (been.get(position).getCommentItemsArray().size()<1){
                ((UserCommentViewHolder) holder).linearLayout.setVisibility(View.GONE);
            }else if (been.get(position).getCommentItemsArray().size()>0){
                    ((UserCommentViewHolder) holder).linearLayout.removeAllViews();
                    ((UserCommentViewHolder) holder).linearLayout.setVisibility(View.VISIBLE);
                // Each reply is inflated with attachToRoot false, so it takes the container's
                // layout params but is added by hand below.
                for (int i=0;i<been.get(position).getCommentItemsArray().size();i++){
                    View view = LayoutInflater.from(context).inflate(R.layout.comment_ll_item, ((UserCommentViewHolder) holder).linearLayout, false);
                    TextView first_name = (TextView)view.findViewById(R.id.first_name);
                    TextView second_name = (TextView)view.findViewById(R.id.second_name);
                    TextView content = (TextView)view.findViewById(R.id.content);
                    String s1 = been.get(position).getCommentItemsArray().get(i).getFirstUserName();
                    // Colors the whole name from 0 to its length. For "Ann" that is 0 to 3; the
                    // span also covers text later appended at the end.
                    SpannableStringBuilder style=new SpannableStringBuilder(s1);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#65e6de")),0,s1.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    first_name.setText(style);
                    String s = been.get(position).getCommentItemsArray().get(i).getSecondUserName();
                    SpannableStringBuilder style1=new SpannableStringBuilder(s);
                    style1.setSpan(new ForegroundColorSpan(Color.parseColor("#65e6de")),0,s.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    second_name.setText(style1);
                    content.setText(been.get(position).getCommentItemsArray().get(i).getCommentString());
                    // Gathers the reply's pid, type, parent and to_type with the first user's id
                    // and name as string pairs.
                    HashMap<String, String> first_map = new HashMap<>();
                    first_map.put("pid",been.get(position).getCommentItemsArray().get(i).getPid());
                    first_map.put("firstUserId",been.get(position).getCommentItemsArray().get(i).getFirstUserId());
                    first_map.put("type",been.get(position).getCommentItemsArray().get(i).getType());
                    first_map.put("parent",been.get(position).getCommentItemsArray().get(i).getParent());
                    first_map.put("firstUserName",been.get(position).getCommentItemsArray().get(i).getFirstUserName());
                    first_map.put("to_type",been.get(position).getCommentItemsArray().get(i).getTo_type());

                    // Holds the same reply fields as first_map, but with the second user's id and
                    // name.
                    HashMap<String, String> second_map = new HashMap<>();
                    second_map.put("pid",been.get(position).getCommentItemsArray().get(i).getPid());
                    second_map.put("secondUserId",been.get(position).getCommentItemsArray().get(i).getSecondUserId());
                    second_map.put("type",been.get(position).getCommentItemsArray().get(i).getType());
                    second_map.put("parent",been.get(position).getCommentItemsArray().get(i).getParent());
                    second_map.put("secondUserName",been.get(position).getCommentItemsArray().get(i).getSecondUserName());
                    second_map.put("to_type",been.get(position).getCommentItemsArray().get(i).getTo_type());

                    ((UserCommentViewHolder) holder).linearLayout.addView(view);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list throws here.
        return been.size();
    }

    /**
     * Keeps the position from when the row was bound; it is refreshed only when that holder is
     * bound again.
     */
    class ZanListen implements View.OnClickListener {
        int pos;
        public ZanListen(int pos) {
            this.pos = pos;
        }
        @Override
        public void onClick(View view) {
            // Passes the stored position to the callback; the caller must update the bean and
            // notify the adapter for the icon or count to change.
            zanClick.zanClick(pos);

        }
    }
    public interface ZanClick{
        void zanClick(int pos);
    }
}
