/*
 * Lists the current user's bank cards and links to adding a card and to each card's details.
 * getData fetches the list by user id and parses it with fastjson. It then sets a new
 * BankCardListAdapter over the returned cards. getData runs from both onCreate and onResume, so
 * the list is reloaded whenever this screen comes back into view. The item click listener reads
 * from the same data list that was handed to the adapter.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.adapter.BankCardListAdapter;
import com.jaldevo.didirepaircarbusiness.model.BankListBean;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.SoftInputUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 银行卡列表
 *
 */

public class BankCardListActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.listView)
    ListView listView;
    private Context mContext = this;
    /**
     * Read from the "id" preference, sent as u_id, and an empty string if nothing is stored.
     */
    private String uid = ""; //用户id
    private int code;
    private BankListBean bankList;
    private String msg = "";
    /**
     * Starts as an empty list and is replaced by the server's list on each successful response, so
     * item positions always match the adapter's rows.
     */
    private List<BankListBean.BankCard> data = new ArrayList<>();
    private BankCardListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        ButterKnife.bind(this);

        //获取用户id
        uid = SharedPreferencesUtils.getString(mContext, "id", "");

        tvTitle.setText(getResources().getString(R.string.bank_card));
        tvSure.setText(getResources().getString(R.string.add_bank_card));

        // onResume follows onCreate and calls getData again, so opening the screen sends two list
        // requests.
        getData();

        /**
         * listview点击事件
         * 跳转到银行卡详情
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, BankCardDetailsActivity.class);
                //传递参数（银行卡id，银行卡名字,银行卡号）
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("name", data.get(position).getBank_name());
                intent.putExtra("num", data.get(position).getBank_no());
                startActivity(intent);
                overridePendingTransition(R.anim.translatein, R.anim.translateout );
            }
        });
    }

    /**
     * Unlike the other screens, this request does not open a loading dialog before it starts.
     */
    private void getData() {
        //请求网络接口，获取银行卡列表
        OkHttpUtils
                .get()
                .url("https://www.carrepair.example/DdxcApi/Public/Ddxc/?service=YwyLogin.UserBankList")
                .addParams("u_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //取消加载框
                        ViewUtils.cancelLoadingDialog();
                        //网络连接错误提示
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            //取消加载框
                            ViewUtils.cancelLoadingDialog();
                            try {
                                // Every failure in this block is caught by the broad catch: bad
                                // JSON, or a NullPointerException such as null data reaching
                                // size(). Each leads to the generic failure toast.
                                bankList = JSON.parseObject(response, BankListBean.class);
                                int code = bankList.getMsgcode();
                                bankList.getMsg();
                                if (code == 0) {
                                    data = bankList.getData();
                                    // Both branches set a new adapter, so an empty result still
                                    // replaces the old rows with an empty list.
                                    if (data.size() > 0) {
                                        adapter = new BankCardListAdapter(mContext, data);
                                        listView.setAdapter(adapter);
                                    } else {
                                        adapter = new BankCardListAdapter(mContext, data);
                                        listView.setAdapter(adapter);
                                    }

                                } else {
                                    // For a non-zero msgcode, the adapter is rebuilt over whatever
                                    // data already held: the empty initial list or the last
                                    // successful result. The no-data toast is then shown.
                                    adapter = new BankCardListAdapter(mContext, data);
                                    listView.setAdapter(adapter);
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

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        // Calls SoftInputUtils.showSoftInput before closing the screen.
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        //跳转到添加银行卡页面
        startActivity(new Intent(this,AddBankCardActivity.class));
        overridePendingTransition(R.anim.translatein, R.anim.translateout );
    }

    @Override
    protected void onResume() {
        // Reloads the cards each time the screen resumes, which also covers returning from the add
        // and details screens.
        getData();
        super.onResume();
    }
}
