/*
 * Shows each review as a row of reviewer name, content and time through TextRowAdapter; the three
 * ids in the constructor match the three texts from texts() by position.
 */
package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.UserEvaluateBean;

import java.util.List;

/**
 * 用户评价：评价人、内容和时间
 */
public class UserEvaluateAdapter extends TextRowAdapter<UserEvaluateBean.UserEvaluateList> {

    public UserEvaluateAdapter(Context context, List<UserEvaluateBean.UserEvaluateList> list) {
        super(context, list, R.layout.lv_item_user_evaluate, R.id.tv_name, R.id.tv_content, R.id.tv_time);
    }

    @Override
    protected String[] texts(UserEvaluateBean.UserEvaluateList bean) {
        return new String[]{bean.getName(), bean.getContent(), bean.getCreate_time()};
    }
}
