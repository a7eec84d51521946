/*
 * Shows each receipt as a row of amount and time through TextRowAdapter, with the ids listed in
 * the same order as the texts.
 */
package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.ReceivablesRecordBean;

import java.util.List;

/**
 * 收款记录：每笔收款的金额和时间
 */
public class ReceivablesRecordListAdapter extends TextRowAdapter<ReceivablesRecordBean.ReceivablesRecordList> {

    public ReceivablesRecordListAdapter(Context context, List<ReceivablesRecordBean.ReceivablesRecordList> list) {
        super(context, list, R.layout.lv_item_receivables_record, R.id.tv_money, R.id.tv_time);
    }

    @Override
    protected String[] texts(ReceivablesRecordBean.ReceivablesRecordList bean) {
        // A plus sign marks money coming in, so a money value of 50 shows as +50.
        return new String[]{"+" + bean.getMoney(), bean.getCreate_time()};
    }
}
