/*
 * Shows orders as rows of contact name, mobile, address and creation time through TextRowAdapter.
 * The ids in the constructor must follow the order of the texts; for example, the third text, the
 * site, goes into tv_address.
 */
package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.OrderListBean;

import java.util.List;

/**
 * 订单列表：联系人、电话、地址和下单时间
 */
public class MyOrdersAdapter extends TextRowAdapter<OrderListBean.OrderList> {

    public MyOrdersAdapter(Context context, List<OrderListBean.OrderList> list) {
        super(context, list, R.layout.lv_item_my_orders, R.id.tv_name, R.id.tv_mobile, R.id.tv_address, R.id.tv_time);
    }

    @Override
    protected String[] texts(OrderListBean.OrderList bean) {
        return new String[]{bean.getLxr_name(), bean.getMobile(), bean.getXq_site(), bean.getCreate_time()};
    }
}
