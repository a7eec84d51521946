/*
 * Lets the user pick a withdrawal method and opens WithdrawalsActivity for it. The
 * "withdrawalsMoney" extra received here is passed on unchanged as that screen's "money" extra.
 * The tapped row sets "tag": line_alipay sends 1, and ll_bank_card sends 2, which
 * WithdrawalsActivity treats as the wxpay account form.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;

public class WithdrawalsTypeActivity extends AppCompatActivity {



    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line_alipay)
    LinearLayout lineAlipay;
    @BindView(R.id.ll_bank_card)
    LinearLayout llBankCard;

    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_type);

        ButterKnife.bind(this);

        tvTitle.setText("提现");

        // The value is read once in onCreate and forwarded as-is, so a missing extra travels on as
        // null.
        money = getIntent().getStringExtra("withdrawalsMoney");
    }

    @OnClick({R.id.line_alipay, R.id.ll_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.line_alipay:
                Intent intent = new Intent(WithdrawalsTypeActivity.this, WithdrawalsActivity.class);
                intent.putExtra("tag", 1);
                intent.putExtra("money", money);
                startActivity(intent);
                // Calling overridePendingTransition right after startActivity applies the
                // translatein and translateout animations to this screen change.
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.ll_bank_card:
                Intent intent1 = new Intent(WithdrawalsTypeActivity.this, WithdrawalsActivity.class);
                intent1.putExtra("tag", 2);
                intent1.putExtra("money", money);
                startActivity(intent1);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
        }
    }

    public void onBack(View view){
        finish();
    }
}
