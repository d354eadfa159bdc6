/*
 * Holds the views of one doctor row, found by id once in the constructor so that binding only sets
 * their contents. DoctorAdapter fills iv, auth, name, level, address and the three counters.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class DoctorItenViewHolder extends RecyclerView.ViewHolder {
    ImageView iv;
    ImageView auth;
    TextView name;
    TextView level;
    TextView address;
    ImageView status;
    TextView order;
    TextView anli;
    TextView fans;
    TextView hos;


    public DoctorItenViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        auth = (ImageView) itemView.findViewById(R.id.auth);// 资质认证图片
        name = (TextView) itemView.findViewById(R.id.name);
        level= (TextView) itemView.findViewById(R.id.level);
        address = (TextView) itemView.findViewById(R.id.address);

        anli = (TextView) itemView.findViewById(R.id.anli);
        fans = (TextView) itemView.findViewById(R.id.fans);
        order = (TextView) itemView.findViewById(R.id.order);
        hos = (TextView) itemView.findViewById(R.id.hos);


    }
}
