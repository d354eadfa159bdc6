/*
 * Displays doctor entries in a RecyclerView, one inflated row per entry showing name, hospital,
 * photo and a checkbox. setBean supplies the list and addData extends it, and both redraw every
 * row. getItemCount reads the list, so setBean must be called before the view is laid out. Tapping
 * a row's frame toggles nothing here: it passes the row position and its checkbox to the
 * FrameClickListen given at construction, which holds the selection logic.
 */
package com.sz.beautyforever_doctor.ui.activity.releaseRequirement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class ChooseDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private FrameClickListen frameClickListen;
    /**
     * Entries to show; null until setBean is called.
     */
    private List<ChooseDocBean.DataBean.InfoBean> bean;

    public ChooseDocAdapter(Context context, FrameClickListen frameClickListen) {
        this.context = context;
        this.frameClickListen = frameClickListen;
    }

    public void setBean(List<ChooseDocBean.DataBean.InfoBean> bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends to the same list instance that setBean received, so a caller holding that list sees
     * the new entries too.
     */
    public void addData(List<ChooseDocBean.DataBean.InfoBean> beens) {
        bean.addAll(beens);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoctorChooseViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_choose_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind sets a new click listener with the current position and sets the checkbox from
        // the entry's check flag, so a recycled row does not keep an earlier row's tick.
        if (holder instanceof DoctorChooseViewHolder) {
            ((DoctorChooseViewHolder) holder).name.setText(bean.get(position).getName());
            ((DoctorChooseViewHolder) holder).hos.setText(bean.get(position).getHospital());
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((DoctorChooseViewHolder) holder).imageView, false);
            ((DoctorChooseViewHolder) holder).frame.setOnClickListener(new FrameListen(position, ((DoctorChooseViewHolder) holder).checkBox));
            ((DoctorChooseViewHolder) holder).checkBox.setChecked(bean.get(position).getCheck());
        }
    }

    /**
     * Keeps the position and checkbox captured at bind time so the callback knows which entry was
     * tapped.
     */
    class FrameListen implements View.OnClickListener {

        int position;
        CheckBox checkBox;

        public FrameListen(int position, CheckBox checkBox) {
            this.position = position;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            frameClickListen.frameClickListen(position, checkBox);
        }
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    /**
     * Implemented by the screen that owns the selection; it receives the position and the checkbox
     * so it can update both the data and the view.
     */
    public interface FrameClickListen {
        void frameClickListen(int position, CheckBox checkBox);
    }
}
