package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.OrderListBean;

import java.util.List;

/**
 * 订单列表：联系人、电话、地址和下单时间
 */
public class MyOrdersAdapter extends BaseAdapter {
    private Context context;
    private List<OrderListBean.OrderList> list;

    public MyOrdersAdapter(Context context, List<OrderListBean.OrderList> list) {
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
            convertView = View.inflate(context, R.layout.lv_item_my_orders, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderListBean.OrderList bean = list.get(position);
        holder.tv_name.setText(bean.getLxr_name());
        holder.tv_mobile.setText(bean.getMobile());
        holder.tv_address.setText(bean.getXq_site());
        holder.tv_time.setText(bean.getCreate_time());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_mobile, tv_address, tv_time;
    }
}
