package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.WithdrawalListBean;

import java.util.List;

/**
 * 提现记录：金额、到账帐号（支付宝或微信）和时间
 */
public class WithdrawalsRecordListAdapter extends BaseAdapter {
    private Context context;
    private List<WithdrawalListBean.WithdrawalList> list;

    public WithdrawalsRecordListAdapter(Context context, List<WithdrawalListBean.WithdrawalList> list) {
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
            convertView = View.inflate(context, R.layout.lv_item_withdrawals_record, null);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WithdrawalListBean.WithdrawalList bean = list.get(position);
        // A withdrawal goes to the Alipay account when one is given, else to the WeChat id.
        String account = bean.getAlipay() != null && !bean.getAlipay().equals("") ? "支付宝 " + bean.getAlipay() : "微信 " + bean.getWxpay();
        holder.tv_money.setText("-" + bean.getUser_money());
        holder.tv_account.setText(account);
        holder.tv_time.setText(bean.getCreate_time());
        return convertView;
    }

    class ViewHolder {
        TextView tv_money, tv_account, tv_time;
    }
}
