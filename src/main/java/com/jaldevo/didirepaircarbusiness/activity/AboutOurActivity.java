/*
 * Shows the "about us" screen. onCreate binds the views, sets the title and then calls getData.
 * getData opens a loading dialog and sends an asynchronous GET. When a response arrives, fastjson
 * parses it into AboutOurBean, and a msgcode of 0 puts the HTML content into tvText. A failed
 * request closes the dialog and shows a toast instead.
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
import com.jaldevo.didirepaircarbusiness.model.AboutOurBean;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 关于我们
 *
 */

public class AboutOurActivity extends AppCompatActivity {
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tv_version_update)
    TextView tvVersionUpdate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text)
    TextView tvText;
    /**
     * The Activity itself, kept as a Context; getData casts it back to Activity because the
     * loading dialog needs one.
     */
    private Context mContext = this;
    /**
     * Holds the most recent parsed response and is replaced on every call to getData.
     */
    private AboutOurBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        // Must run after setContentView and before tvTitle is used, because the @BindView fields
        // stay null until bind fills them from the inflated layout.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.about_our));

        // Starts the request on each creation of the screen; nothing is cached between visits.
        getData();

    }

    private void getData() {
        //打开加载框
        ViewUtils.createLoadingDialog((Activity) mContext);
        //请求网络接口，获取关于我们的内容
        OkHttpUtils
                .get()
                .url("https://www.carrepair.example/DdxcApi/Public/Ddxc/?service=Center.AboutUs")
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
                            // Turns the whole JSON body into the bean in one step; msgcode, msg
                            // and data.content are then read from it.
                            bean = JSON.parseObject(response, AboutOurBean.class);
                            int code = bean.getMsgcode();
                            String msg = bean.getMsg();
                            // Only msgcode 0 counts as success. For any other code the server's
                            // msg is shown, and msg + "" turns a null message into the text "null"
                            // instead of passing null to the toast.
                            if (code == 0) {
                                //显示内容
                                tvText.setText(Html.fromHtml(bean.getData().getContent()));
                            } else {
                                //提示服务端返回错误信息
                                ToastUtils.showToast(mContext, msg + "");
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
        // Closes this screen and returns to whatever screen opened it; the View parameter is not
        // used.
        finish();
    }
}
