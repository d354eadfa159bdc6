/*
 * Shows a mixed list of notes in four row layouts (text, video, two images, three images), picked
 * from each list entry's numeric value. getItemViewType turns the entry's string into a type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder loads images according to
 * the holder's class. Clicks go to an optional XListOnItemClickListener2, which receives the row's
 * type and position.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These four constants are the only values getItemViewType returns, and onCreateViewHolder
     * switches on them.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMG_2 = 2;
    public static final int TYPE_IMG_3 = 3;

    private Context context;
    private List<String> list;

    public NoteAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type that is not video or one of the image types falls through to the text layout,
        // so TYPE_TEXT needs no branch of its own.
        if (viewType == TYPE_VIDEO) {
            return new NoteVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_note_video, parent, false));
        } else if (viewType == TYPE_IMG_2) {
            return new NoteDoubleImgViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_note_double_img, parent, false));
        } else if (viewType == TYPE_IMG_3) {
            return new NoteThreeImgViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_note_three_img, parent, false));
        } else {
            return new NoteTextViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_note_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The branch is picked by the holder's class, which matches the viewType it was created
        // for. Every image view is loaded through NetTool from the same fixed address string, not
        // from the list entry.
        if (holder instanceof NoteVideoViewHolder) {
            new NetTool().getImgNet("http://img.1985t.com/uploads/previews/2017/02/0-Qj08JYz.jpg", ((NoteVideoViewHolder) holder).video, false);

        } else if (holder instanceof NoteDoubleImgViewHolder) {
            new NetTool().getImgNet("http://img.1985t.com/uploads/previews/2017/02/0-Qj08JYz.jpg", ((NoteDoubleImgViewHolder) holder).img1, false);
            new NetTool().getImgNet("http://img.1985t.com/uploads/previews/2017/02/0-Qj08JYz.jpg", ((NoteDoubleImgViewHolder) holder).img2, false);
        } else if (holder instanceof NoteThreeImgViewHolder) {
            new NetTool().getImgNet("http://img.1985t.com/uploads/previews/2017/02/0-Qj08JYz.jpg", ((NoteThreeImgViewHolder) holder).img1, false);
            new NetTool().getImgNet("http://img.1985t.com/uploads/previews/2017/02/0-Qj08JYz.jpg", ((NoteThreeImgViewHolder) holder).img2, false);
            new NetTool().getImgNet("http://img.1985t.com/uploads/previews/2017/02/0-Qj08JYz.jpg", ((NoteThreeImgViewHolder) holder).img3, false);
        } else if (holder instanceof NoteTextViewHolder) {

        }
        // A new listener is set on each bind, replacing the one a recycled row carried. It
        // captures the position from bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is optional; with none set, clicks are ignored.
                if (xListOnItemClickListener2 != null) {
                    xListOnItemClickListener2.onItemClick(getItemViewType(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry must parse as an int, or Integer.parseInt throws NumberFormatException.
        // Example: "6" gives 6 % 4 = 2 and TYPE_IMG_2, and "8" gives 0 and TYPE_TEXT. A negative
        // value such as "-1" gives -1 % 4 = -1 in Java, which matches no branch, so it becomes
        // TYPE_TEXT.
        String s = list.get(position);
        int i = Integer.parseInt(s);
        return i % 4 == 1 ? TYPE_VIDEO : i % 4 == 2 ? TYPE_IMG_2 : i % 4 == 3 ? TYPE_IMG_3 : TYPE_TEXT;
    }

    private XListOnItemClickListener2 xListOnItemClickListener2;

    public void setxListOnItemClickListener2(XListOnItemClickListener2 xListOnItemClickListener2) {
        this.xListOnItemClickListener2 = xListOnItemClickListener2;
    }
}
