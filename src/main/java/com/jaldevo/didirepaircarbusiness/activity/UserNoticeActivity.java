/*
 * Loads one piece of HTML text from the server and shows it in tv_content, under a title taken
 * from the intent's "title" extra. The "flag" extra chooses the endpoint in getData: 1 selects
 * Center.NoticeIndex and 2 selects Center.ServerIndex. On msgcode 0 the data's content string is
 * rendered through Html.fromHtml. A network error or a parse exception shows the
 * request_server_fail toast.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.UserNoticeBean;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UserNoticeActivity extends AppCompatActivity {

    private Context mContext = this;
    private UserNoticeBean bean;
    private String url;
    /**
     * Read from the "flag" extra with a default of 0; only the values 1 and 2 assign url.
     */
    private int flag;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice);

        ButterKnife.bind(this);

        // flag must be set before getData runs, because getData reads it to pick the URL.
        flag = getIntent().getIntExtra("flag", 0);
        tvTitle.setText(getIntent().getStringExtra("title"));

        getData();
    }

    private void getData() {

        if (flag == 1) {
            url = "https://www.repair-api.example/DdxcApi/Public/Ddxc/?service=Center.NoticeIndex";
        } else if (flag == 2) {
            url = "https://www.repair-api.example/DdxcApi/Public/Ddxc/?service=Center.ServerIndex";
        }

        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.get()
                .url(url)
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
                            try {
                                bean = JSON.parseObject(response, UserNoticeBean.class);
                                int code = bean.getMsgcode();
                                // A non-zero msgcode leaves tvContent unchanged and shows no
                                // message.
                                if (code == 0) {
                                    // Html.fromHtml converts the server's markup into styled text,
                                    // so tags in content are displayed as formatting rather than
                                    // as literal text.
                                    tvContent.setText(Html.fromHtml(bean.getData().getContent()));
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
