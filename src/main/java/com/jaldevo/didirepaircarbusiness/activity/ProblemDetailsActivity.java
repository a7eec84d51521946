/*
 * Shows one common-problem entry whose title, time and content all come as string extras of the
 * starting Intent; the back handler simply finishes the screen.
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
 * 常见问题详情
 */
public class ProblemDetailsActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_problem_title)
    TextView tvProblemTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_details);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.problem_details));
        // A missing extra gives null, and setText(null) leaves the TextView empty rather than
        // showing the word null.
        tvProblemTitle.setText(getIntent().getStringExtra("title"));
        tvTime.setText(getIntent().getStringExtra("time"));
        tvContent.setText(getIntent().getStringExtra("content"));
    }

    public void onBack(View view) {
        finish();
    }
}
