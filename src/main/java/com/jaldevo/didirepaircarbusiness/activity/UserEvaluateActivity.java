/*
 * Shows the list of reviews for the logged-in account. onCreate binds the views, reads the stored
 * "id" preference into uid, and starts a single GET request with uid as the u_id parameter. The
 * response is parsed with fastjson into UserEvaluateBean. When msgcode is 0 and the data list is
 * non-empty, that list goes to a new UserEvaluateAdapter on the ListView; other outcomes show a
 * toast. A loading dialog opened before the request is closed in both callbacks.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.adapter.UserEvaluateAdapter;
import com.jaldevo.didirepaircarbusiness.model.UserEvaluateBean;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserEvaluateActivity extends AppCompatActivity {

    /**
     * The activity itself serves both as the Context for toasts and adapters and, once cast to
     * Activity, as the owner of the loading dialog.
     */
    private Context mContext = this;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private UserEvaluateBean bean;
    private UserEvaluateAdapter adapter;
    private List<UserEvaluateBean.UserEvaluateList> list = new ArrayList<>();
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_evaluate);

        ButterKnife.bind(this);

        // uid falls back to "" when no "id" has been stored, and that empty value is still sent as
        // u_id.
        uid = SharedPreferencesUtils.getString(mContext, "id", "");

        tvTitle.setText("用户评价");

        initData();
    }

    private void initData() {
        getData();
    }

    private void getData() {

        // The dialog stays visible until onError or onResponse calls cancelLoadingDialog.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.get()
                .url("https://www.repair-api.example/DdxcApi/Public/Ddxc/?service=YwyCenter.CommentList")
                .addParams("u_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            // A parse failure or an exception from reading the bean, such as
                            // calling size() on a null data list, lands in the catch, which prints
                            // the trace and shows request_server_fail.
                            try {
                                bean = JSON.parseObject(response, UserEvaluateBean.class);
                                int code = bean.getMsgcode();
                                String msg = bean.getMsg();
                                // Only msgcode 0 counts as success; any other code shows the
                                // no_data toast, and the server's msg is read but not displayed.
                                if (code == 0) {
                                    // The field is replaced by the parsed list rather than filled,
                                    // so the adapter holds the object fastjson produced.
                                    list = bean.getData();
                                    if (list.size()>0){
                                        adapter = new UserEvaluateAdapter(mContext, list);
                                        listView.setAdapter(adapter);
                                    }else {
                                        ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    public void onBack(View view){
        finish();
    }
}
