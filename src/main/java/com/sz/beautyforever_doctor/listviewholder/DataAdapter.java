/*
 * Drives a ListView from any list. getView builds or reuses a row whose holder, made from
 * holderClass, inflates its own layout and binds the item at each position. choiced holds the
 * marked positions: putChoiced changes them, copies them into the ListView's checked state, and
 * the row background shows them.
 */
package com.sz.beautyforever_doctor.listviewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A ListView adapter whose rows are made by a ViewHolder class (public no-arg constructor).
 * With choice type 1 (single choice) putChoiced marks one row; choiced rows are highlighted.
 */
public class DataAdapter extends BaseAdapter {
    public Activity activity;
    private ListView listView;
    private Class<? extends ViewHolder> holderClass;
    private List<?> datas = new ArrayList<>();
    private int choice_type;
    private Set<Integer> choiced = new HashSet<>();

    public DataAdapter(Activity activity, ListView listView, Class<? extends ViewHolder> holderClass) {
        this.activity = activity;
        this.listView = listView;
        this.holderClass = holderClass;
    }

    public void setDatas(List<?> datas) {
        // The list is kept, not copied. null becomes an empty list, and the marks are cleared
        // because they point at positions of the old rows.
        this.datas = datas == null ? new ArrayList<>() : datas;
        choiced.clear();
        notifyDataSetChanged();
    }

    public void setChoice_type(int choice_type) {
        this.choice_type = choice_type;
    }

    /**
     * Type 1 keeps one mark: {2} followed by putChoiced(5) gives {5}. Any other type, including
     * the default 0, toggles: {2} followed by putChoiced(2) gives {}.
     */
    public void putChoiced(int position) {
        if (choice_type == 1) {
            choiced.clear();
            choiced.add(position);
        } else if (!choiced.remove(position)) {
            choiced.add(position);
        }
        listView.setItemChecked(position, choiced.contains(position));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            try {
                // The holder class needs a public no-argument constructor; a failure comes out of
                // getView as an unchecked exception.
                holder = holderClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            convertView = LayoutInflater.from(activity).inflate(holder.getLayout(), parent, false);
            holder.getView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reused holder still carries another row's position and item, so all three fields are
        // set before showView draws.
        holder.position = position;
        holder.item = datas.get(position);
        holder.adapter = this;
        holder.showView();
        convertView.setBackgroundColor(choiced.contains(position) ? 0xFFFFFFFF : 0x00000000);
        return convertView;
    }
}
