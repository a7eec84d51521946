/*
 * Shows each withdrawal as a row of amount, destination account and time through TextRowAdapter,
 * with the ids and texts in matching order.
 */
package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.WithdrawalListBean;

import java.util.List;

/**
 * 提现记录：金额、到账帐号（支付宝或微信）和时间
 */
public class WithdrawalsRecordListAdapter extends TextRowAdapter<WithdrawalListBean.WithdrawalList> {

    public WithdrawalsRecordListAdapter(Context context, List<WithdrawalListBean.WithdrawalList> list) {
        super(context, list, R.layout.lv_item_withdrawals_record, R.id.tv_money, R.id.tv_account, R.id.tv_time);
    }

    @Override
    protected String[] texts(WithdrawalListBean.WithdrawalList bean) {
        // A withdrawal goes to the Alipay account when one is given, else to the WeChat id.
        String account = bean.getAlipay() != null && !bean.getAlipay().equals("") ? "支付宝 " + bean.getAlipay() : "微信 " + bean.getWxpay();
        // A minus sign marks money going out. For example, user_money 100 with an empty alipay and
        // a wxpay of abc shows -100 and 微信 abc.
        return new String[]{"-" + bean.getUser_money(), account, bean.getCreate_time()};
    }
}
