/*
 * Home screen that loads a list of frequently asked questions from a remote endpoint when its view
 * is created, and adds one tappable row per question to a vertical container. Tapping a row opens
 * a detail screen with that question's content, title and creation time. Four header buttons send
 * the user to the login screen while no user id is stored. Otherwise each opens its own screen,
 * except the profile button, which posts an "open" event on the default EventBus. The stored id is
 * read again in every onResume, and the bindings made in onCreateView are released in
 * onDestroyView.
 */
package com.jaldevo.didirepaircarbusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.activity.LoginActivity;
import com.jaldevo.didirepaircarbusiness.activity.MyOrdersActivity;
import com.jaldevo.didirepaircarbusiness.activity.ProblemDetailsActivity;
import com.jaldevo.didirepaircarbusiness.activity.RecruitRepairPlantActivity;
import com.jaldevo.didirepaircarbusiness.activity.SettingActivity;
import com.jaldevo.didirepaircarbusiness.model.ProblemListBean;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomepageFragment extends Fragment {
    @BindView(R.id.iv_my)
    ImageView ivMy;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_look_orders)
    TextView tvLookOrders;
    @BindView(R.id.ll_problem)
    LinearLayout llProblem;
    Unbinder unbinder;
    /**
     * An empty string means no logged-in user. It is filled in onResume from the shared
     * preferences key "id", and the click handler checks it.
     */
    private String uid = "";
    private ProblemListBean bean;
    private int code;
    private int orderNum;
    /**
     * Replaced by the server's list on success. Row click listeners read from this field when they
     * are tapped, not when they are built.
     */
    private List<ProblemListBean.ProblemList> list = new ArrayList<>();
    /**
     * Gates the "open" event posted from the profile button.
     */
    private boolean isOpen = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The request is sent on every onCreateView and answers asynchronously, so the rows are
        // added after this view has already been returned.
        getData();
        return view;
    }

    /**
     * Sends a GET to the question-list endpoint, parses the body with fastjson into
     * ProblemListBean, and builds one row per question in the order the server gives.
     */
    private void getData() {
        OkHttpUtils.get().url("https://www.repair-shop.example/DdxcApi/Public/Ddxc/?service=YwyCenter.OftenIssue")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            // Any parse or view error inside this block is printed and stops row
                            // building; rows already added stay in place.
                            try {
                                bean = JSON.parseObject(response, ProblemListBean.class);
                                code = bean.getMsgcode();
                                // Only msgcode 0 counts as success; any other code adds no rows.
                                if (code == 0) {
                                    list = bean.getData();
                                    if (list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            View itemView = View.inflate(getActivity(), R.layout.lv_problem, null);
                                            TextView text = (TextView) itemView.findViewById(R.id.tv_text);
                                            text.setText("Q:" + bean.getData().get(i).getTitle());
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            // These params and the orientation are applied to the
                                            // container, not to the row, and are set again on
                                            // every pass of the loop.
                                            llProblem.setLayoutParams(params);
                                            llProblem.setOrientation(LinearLayout.VERTICAL);
                                            params.setMargins(0, 3, 0, 3);
                                            itemView.setTag(i);
                                            // The index is copied into a final local so the
                                            // anonymous listener can capture it. On a tap, the
                                            // listener reads the entry at that index from list.
                                            final int finalI = i;
                                            itemView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(getActivity(), ProblemDetailsActivity.class);
                                                    intent.putExtra("content", list.get(finalI).getContent());
                                                    intent.putExtra("title", list.get(finalI).getTitle());
                                                    intent.putExtra("time", list.get(finalI).getCreate_time());
                                                    startActivity(intent);
                                                    getActivity().overridePendingTransition(R.anim.translatein, R.anim.translateout);
                                                }
                                            });
                                            // Rows are appended after any the container already
                                            // holds.
                                            llProblem.addView(itemView);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * All four buttons check uid first, so nothing but login is reachable until onResume has read
     * a stored id.
     */
    @OnClick({R.id.iv_my, R.id.iv_setting, R.id.tv_add, R.id.tv_look_orders})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // When logged in, this button posts the "open" string instead of starting a screen;
            // whatever subscribes to it on the default EventBus reacts.
            case R.id.iv_my://我的
                if (uid.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.translatein, R.anim.translateout);
                } else {
                    if (isOpen) {
                        EventBus.getDefault().post("open");
                    }
                }
                break;
            case R.id.iv_setting://设置
                if (uid.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.translatein, R.anim.translateout);
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    getActivity().overridePendingTransition(R.anim.translatein, R.anim.translateout);
                }
                break;
            case R.id.tv_add://招募维修厂
                if (uid.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.translatein, R.anim.translateout);
                } else {
                    startActivity(new Intent(getActivity(), RecruitRepairPlantActivity.class));
                    getActivity().overridePendingTransition(R.anim.translatein, R.anim.translateout);
                }
                break;
            case R.id.tv_look_orders://查看订单
                if (uid.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.translatein, R.anim.translateout);
                } else {
                    startActivity(new Intent(getActivity(), MyOrdersActivity.class));
                    getActivity().overridePendingTransition(R.anim.translatein, R.anim.translateout);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // Read every time the fragment resumes, so a login finished on another screen counts as
        // soon as the user comes back. The default "" means not logged in.
        uid = SharedPreferencesUtils.getString(getActivity(), "id", "");
        super.onResume();
    }
}
