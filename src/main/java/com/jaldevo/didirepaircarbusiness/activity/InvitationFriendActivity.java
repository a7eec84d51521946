/*
 * Displays the user's invitation code one character per box. onCreate reads the code that
 * LoginActivity saved under "invitationCode" and, when it is exactly six characters long, splits
 * it across six text views.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;

public class InvitationFriendActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.tv_six)
    TextView tvSix;
    private Context mContext = this;
    private String invitCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_friend);
        ButterKnife.bind(this);
        invitCode = SharedPreferencesUtils.getString(mContext, "invitationCode", "");
        tvTitle.setText(getResources().getString(R.string.invitation_friend));
        // Any other length, including the empty default when nothing was saved, leaves all six
        // boxes with their layout text. For "AB12CD" the boxes get A, B, 1, 2, C and D.
        if (invitCode.length() == 6) {
            String one = invitCode.substring(0, 1);
            String two = invitCode.substring(1, 2);
            String three = invitCode.substring(2, 3);
            String four = invitCode.substring(3, 4);
            String five = invitCode.substring(4, 5);
            // Because the length is fixed at six here, length()-1 is index 5, so this is the same
            // as substring(5, 6).
            String six = invitCode.substring(invitCode.length() - 1, invitCode.length());

            tvOne.setText(one);
            tvTwo.setText(two);
            tvThree.setText(three);
            tvFour.setText(four);
            tvFive.setText(five);
            tvSix.setText(six);
        }
    }

    public void onBack(View view) {
        finish();
    }
}
