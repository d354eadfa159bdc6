/*
 * Caches the views of one live-stream list row so an adapter can fill them without looking them up
 * again. The constructor resolves each view once by id from the inflated row, and the public
 * fields let code outside this package write to them directly.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class LiveItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView tx;//头像
    public ImageView iv;//视频
    public ImageView play;//播放按钮

    public TextView name;//直播用户昵称
    public TextView read_num;//围观次数
    public TextView title;//直播内容

    public TextView award;//打赏


    /**
     * itemView must be inflated from a layout that holds these ids; findViewById returns null for
     * a missing id, so that field stays null instead of failing here.
     */
    public LiveItemViewHolder(View itemView) {
        super(itemView);
        tx = (ImageView) itemView.findViewById(R.id.tx);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        play = (ImageView) itemView.findViewById(R.id.play);

        name = (TextView) itemView.findViewById(R.id.name);
        read_num = (TextView) itemView.findViewById(R.id.read_num);
        title = (TextView) itemView.findViewById(R.id.title);

        award = (TextView) itemView.findViewById(R.id.award);


    }
}
