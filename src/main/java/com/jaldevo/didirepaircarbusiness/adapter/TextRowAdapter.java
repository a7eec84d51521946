package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists rows whose views are only texts: a subclass names the row layout and its TextViews, and
 * gives each row's texts in the same order. The list is held by reference.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;
    private int layout;
    private int[] textIds;

    protected TextRowAdapter(Context context, List<T> list, int layout, int... textIds) {
        this.context = context;
        this.list = list;
        this.layout = layout;
        this.textIds = textIds;
    }

    /**
     * The texts of one row, in the order of the TextView ids.
     */
    protected abstract String[] texts(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView[] holder;
        if (convertView == null) {
            convertView = View.inflate(context, layout, null);
            holder = new TextView[textIds.length];
            for (int i = 0; i < textIds.length; i++) {
                holder[i] = (TextView) convertView.findViewById(textIds[i]);
            }
            convertView.setTag(holder);
        } else {
            holder = (TextView[]) convertView.getTag();
        }
        String[] texts = texts(list.get(position));
        for (int i = 0; i < holder.length; i++) {
            holder[i].setText(texts[i]);
        }
        return convertView;
    }
}
