/*
 * Shows one order built entirely from string extras of the starting Intent; nothing is fetched.
 * orderStatus is a digit string used as an index into STATUS_NAMES. The five timestamps are joined
 * into one multi-line text, with missing ones left blank. The cancelled label is set only when
 * cancel_status is "1".
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevo.didirepaircarbusiness.R;

/**
 * 订单详情：shows the order that MyOrdersActivity hands over in its extras.
 */
public class OrderDetailsActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_times)
    TextView tvTimes;
    @BindView(R.id.tv_cancel_status)
    TextView tvCancelStatus;

    /**
     * Status index to label, in order "0" to "4": appointment, wait confirmed, repairing, wait
     * pay, completed. For example, orderStatus "2" shows repairing, and only "0" to "4" have a
     * label.
     */
    private static final int[] STATUS_NAMES = {R.string.appointment, R.string.wait_confirmed, R.string.repairing, R.string.wait_pay, R.string.completed};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.order_details));

        String orderStatus = getIntent().getStringExtra("orderStatus");
        // The extra is parsed to an int and used as the array index; "4" gives the completed
        // label.
        tvOrderStatus.setText(getResources().getString(STATUS_NAMES[Integer.parseInt(orderStatus)]));
        tvName.setText(getIntent().getStringExtra("name"));
        tvMobile.setText(getIntent().getStringExtra("mobile"));
        tvAddress.setText(getIntent().getStringExtra("userLocation"));
        tvTimes.setText("下单时间：" + text("time")
                + "\n确认时间：" + text("confirm_time")
                + "\n维修时间：" + text("repair_time")
                + "\n付款时间：" + text("pay_time")
                + "\n完成时间：" + text("complete_time"));
        // cancel_status 1: the order was cancelled
        if ("1".equals(getIntent().getStringExtra("cancel_status"))) {
            tvCancelStatus.setText(getResources().getString(R.string.cancelled));
        }
    }

    /**
     * Returns the extra for key, or an empty string when it is absent, so a missing time shows as
     * a blank after its label instead of the word null from string concatenation.
     */
    private String text(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    public void onBack(View view) {
        finish();
    }
}
