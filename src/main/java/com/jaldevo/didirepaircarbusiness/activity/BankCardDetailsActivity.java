/*
 * Shows one bound bank card and lets the user unbind it. onCreate reads the bank name, card number
 * and card id from the intent extras, then shows the name and the last four digits. A click on the
 * "解除绑定" view sends a GET carrying the card id. A msgcode of 0 shows the server's message and
 * closes the screen.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡详情
 *
 */

public class BankCardDetailsActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_bank_type1)
    TextView tvBankType1;
    @BindView(R.id.tv_bank_type)
    TextView tvBankType;
    @BindView(R.id.tv_bank_type2)
    TextView tvBankType2;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_num)
    TextView tvBankNum;
    private Context mContext = this;
    /**
     * The id of the card, taken from the "id" extra and sent as the only parameter of the unbind
     * request.
     */
    private String id = ""; //银行卡id
    private int code;
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_details);
        ButterKnife.bind(this);

        // The title and the action text are fixed strings here rather than string resources.
        tvTitle.setText("银行卡");
        tvSure.setText("解除绑定");

        //获取传递的参数
        tvBankName.setText(getIntent().getStringExtra("name"));
        String str = getIntent().getStringExtra("num");
        // Keeps only the last four characters, so "6222020200001234" shows as "1234". The "num"
        // extra must be present and at least 4 characters long, or substring throws.
        String num = str.substring(str.length() - 4, str.length());
        tvBankNum.setText(num);
        id = getIntent().getStringExtra("id");
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        finish();
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        // Sends the unbind request at once on click; no confirmation step comes before it.
        getData();
    }

    private void getData() {
        //打开加载框
        ViewUtils.createLoadingDialog((Activity) mContext);
        //请求网络接口，解除绑定银行卡
        OkHttpUtils
                .get()
                .url("https://www.carrepair.example/DdxcApi/Public/Ddxc/?service=YwyLogin.DeleteUsersBank")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    // Inside these callbacks the int id is the callback's request id and shadows
                    // the card id field. The field was already added to the request before
                    // execute.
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
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing msgcode or msg throws JSONException, which leads to
                                // the generic failure toast below.
                                code = jsonObject.getInt("msgcode");
                                msg = jsonObject.getString("msg");

                                // After a successful unbind the screen closes; the bank card list
                                // reloads in its onResume, so the removed card disappears there.
                                if (code == 0) {
                                    ToastUtils.showToast(mContext, msg);
                                    finish();
                                } else {
                                    //提示服务端返回错误信息
                                    ToastUtils.showToast(mContext, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }
}
