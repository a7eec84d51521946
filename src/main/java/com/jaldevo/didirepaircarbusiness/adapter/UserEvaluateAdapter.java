package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.UserEvaluateBean;

import java.util.List;

/**
 * 用户评价：评价人、内容和时间
 */
public class UserEvaluateAdapter extends BaseAdapter {
    private Context context;
    private List<UserEvaluateBean.UserEvaluateList> list;

    public UserEvaluateAdapter(Context context, List<UserEvaluateBean.UserEvaluateList> list) {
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
            convertView = View.inflate(context, R.layout.lv_item_user_evaluate, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserEvaluateBean.UserEvaluateList bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_content.setText(bean.getContent());
        holder.tv_time.setText(bean.getCreate_time());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_content, tv_time;
    }
}
