/*
 * Collects an application form (name, sex, ID number, car brand, phone and city) and posts it to a
 * remote service. Sex is picked in a small dialog, while car brand and city come back from two
 * other screens started for result with request codes 102 and 101, and onActivityResult copies
 * their extras into fields. The submit button reads the text fields, checks each required value in
 * a fixed order and shows a toast for the first one that is empty; only when all pass does http()
 * show a loading dialog and post the stored fields. On API 23 and above, opening the city screen
 * first needs the fine location permission, and without it a dialog points the user to the app's
 * settings page.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.permission.PermissionsManager;
import com.jaldevo.didirepaircarbusiness.utils.SettingUtil;
import com.jaldevo.didirepaircarbusiness.utils.SoftInputUtils;
import com.jaldevo.didirepaircarbusiness.utils.StringUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitRepairPlantActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_sex)
    TextView etSex;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.tv_car_brand)
    TextView tvCarBrand;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Holds the activity itself; it is cast back to Activity for the loading dialog and soft-input
     * helpers.
     */
    private Context mContext = this;
    private int flag;
    private String name = "";//姓名
    private String phoneNum = "";//电话号码
    private String carTypeId = "";//车型ID
    private String carBrandId = "";//车品牌ID
    private String idNum = "";//身份证号码
    private String uid = "";//用户ID
    /**
     * Stays "" until selectDialog sets "1" or "2"; the submit check treats "" as not selected.
     */
    private String sex = "";
    /**
     * Address text returned by the city screen, used only for display and the non-empty submit
     * check; the request sends latitude and longitude instead.
     */
    private String city = "";//城市
    private String cityName = "";//城市名
    /**
     * Overwritten by every parsed server response in http().
     */
    private int code;
    private String msg = "";//提示信息
    /**
     * Both stay 0.0 until the city screen returns; http() sends them joined as
     * "latitude,longitude", e.g. 30.5 and 114.3 become "30.5,114.3".
     */
    private double latitude;//纬度
    private double longitude;//经度
    /**
     * Brand name shown on screen and tested by the submit check; the id in carBrandId is what gets
     * sent.
     */
    private String carBrand = "";
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_repair_plant);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.recruit_repair_plant));
        tvSure.setText(getResources().getString(R.string.submit));

        // Runs each edit of the name through StringUtils.filterNickname. The text is rewritten
        // only when the filter changed it, so the nested call that setText makes into this
        // listener does nothing once the text is already filtered.
        etName.addTextChangedListener(new TextWatcher() {
            String str;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strs = etName.getText().toString();
                str = StringUtils.filterNickname(strs);
                if (!strs.equals(str)) {
                    etName.setText(str);
                    // setText resets the cursor, so it is moved back to the end of the filtered
                    // text.
                    etName.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_city, R.id.tv_car_brand, R.id.et_sex, R.id.tv_car_type, R.id.tv_sure})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.et_sex:
                selectDialog();
                break;
            case R.id.tv_car_brand:
                intent = new Intent(mContext, CarBrandSelectorActivity.class);
                // Request code 102 must match the car brand branch in onActivityResult.
                startActivityForResult(intent, 102);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.tv_car_type:
                break;
            case R.id.tv_city:
                // Runtime permissions exist only from API 23; below that the city screen is opened
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean isHasPermission = PermissionsManager.getInstance().hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (isHasPermission) {
                        intent = new Intent(mContext, SelectCityActivity.class);
                        startActivityForResult(intent, 101);
                        overridePendingTransition(R.anim.translatein, R.anim.translateout);
                    } else {
                        // Without the permission the city screen is not opened at all; the dialog
                        // only leads to the settings page and does not request the permission.
                        settingDialog();
                    }
                } else {
                    intent = new Intent(mContext, SelectCityActivity.class);
                    startActivityForResult(intent, 101);
                    overridePendingTransition(R.anim.translatein, R.anim.translateout);
                }
                break;
            case R.id.tv_sure:
                // Fields are read again on every submit. Because the checks run in order, only the
                // first gap is reported, e.g. an empty name and no sex shows just the name toast.
                name = etName.getText().toString().trim();
                idNum = etIdCard.getText().toString().trim();
                phoneNum = etPhoneNum.getText().toString().trim();
                if (name.equals("")) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_input_name));
                } else if (sex.equals("")) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_select_sex));
                } else if (idNum.equals("")) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_input_idNum));
                } else if (carBrand.equals("")) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_select_carBrand));
                } else if (phoneNum.equals("")) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_input_contact_type));
                } else if (city.equals("")) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_select_city));
                } else {
                    http();
                }
                break;
        }
    }

    /**
     * Reuses the logout dialog layout with its cancel button hidden, so the single button opens
     * this app's details page in system settings and closes the dialog.
     */
    private void settingDialog(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_logout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView sure = (TextView) view.findViewById(R.id.sure);
        title.setText(R.string.prompt);
        content.setText(R.string.location_perssimion);
        cancel.setVisibility(View.GONE);
        sure.setText(R.string.setting);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).show();
        // Touches outside the dialog do not close it, so the user has to use the settings button.
        dialog.setCanceledOnTouchOutside(false);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingUtil.showInstalledAppDetails(mContext,getPackageName());
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Form parameters come from the fields filled by onViewClicked, selectDialog and
     * onActivityResult; "city" carries the coordinate pair, not the address text.
     */
    private void http() {
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("https://www.api-host.example/DdxcApi/Public/Ddxc/?service=Center.ApplyService")
                .addParams("name", name)
                .addParams("sex", sex)
                .addParams("id_card", idNum)
                .addParams("car_id", carTypeId)
                .addParams("brand_id", carBrandId)
                .addParams("mobile", phoneNum)
                .addParams("city", latitude + "," + longitude)
                .build()
                .execute(new StringCallback() {
                    // Network or HTTP failure: the loading dialog is closed and a generic failure
                    // toast is shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, "" + getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            // Closed before parsing so the loading dialog goes away on both a
                            // parse success and a parse failure.
                            ViewUtils.cancelLoadingDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws JSONException when msgcode is missing or not
                                // numeric, which lands in the catch below. Both results only toast
                                // the server message and the form stays open.
                                code = jsonObject.getInt("msgcode");
                                msg = jsonObject.getString("msg");
                                if (code == 0) {
                                    ToastUtils.showToast(mContext, "" + msg);
                                } else {
                                    ToastUtils.showToast(mContext, "" + msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**
     * Sex picker: tapping a choice stores its code, copies the choice's label into the sex field,
     * darkens the text and closes the dialog.
     */
    private void selectDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_sex, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
        final TextView tv_woman = (TextView) view.findViewById(R.id.tv_woman);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "1";//男性
                // The darker colour marks the field as filled, matching the colour used for the
                // city label.
                etSex.setTextColor(Color.parseColor("#1b1b1b"));
                etSex.setText(tv_man.getText().toString());
                dialog.dismiss();
            }
        });
        tv_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "2";//女性
                etSex.setTextColor(Color.parseColor("#1b1b1b"));
                etSex.setText(tv_woman.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Dialog width is 70% of the screen width, e.g. 1080 px gives (int) 756.0 = 756 px.
        lp.width = (int) (d.widthPixels * 0.7); // 宽度为屏幕宽度的70%
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Only the request code and a non-null data intent are checked; resultCode is not read, and a
     * screen that returns no data leaves the fields unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 101) {
                Bundle bundle = data.getExtras();
                latitude = bundle.getDouble("lat");//纬度
                longitude = bundle.getDouble("lng");//经度
                city = bundle.getString("address");//城市
                tvCity.setTextColor(Color.parseColor("#1b1b1b"));//修改字体颜色
                tvCity.setText(city);
            } else if (requestCode == 102) {
                Bundle bundle = data.getExtras();
                carBrand = bundle.getString("carBrand");
                carBrandId = bundle.getString("carBrandId");
                tvCarBrand.setText(carBrand);
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it calls the soft-input helper and closes
     * the screen.
     */
    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }
}
