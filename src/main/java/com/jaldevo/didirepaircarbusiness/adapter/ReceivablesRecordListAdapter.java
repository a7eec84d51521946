package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.ReceivablesRecordBean;

import java.util.List;

/**
 * 收款记录：每笔收款的金额和时间
 */
public class ReceivablesRecordListAdapter extends BaseAdapter {
    private Context context;
    private List<ReceivablesRecordBean.ReceivablesRecordList> list;

    public ReceivablesRecordListAdapter(Context context, List<ReceivablesRecordBean.ReceivablesRecordList> list) {
        this.context = context;
        this.list = list;
    }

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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lv_item_receivables_record, null);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReceivablesRecordBean.ReceivablesRecordList bean = list.get(position);
        holder.tv_money.setText("+" + bean.getMoney());
        holder.tv_time.setText(bean.getCreate_time());
        return convertView;
    }

    class ViewHolder {
        TextView tv_money, tv_time;
    }
}
