/*
 * Collects a contact name, a mobile number, an ID card number and a business license number, plus
 * three camera photos, and posts them as one multipart request. Each photo slot has a request code
 * from 1 to 3. takePhoto hands the camera an output URI for that code's file, and onActivityResult
 * records the file in photos and previews it once the camera reports success. upload checks that
 * all four texts are non-empty and all three photos are taken, shows a loading dialog, and toasts
 * the reply's msg. It finishes the screen when msgcode is 0.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.ProviderUtil;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资质认证: its views are bound by QualificationCertificationActivity_ViewBinding.
 */
public class QualificationCertificationActivity extends AppCompatActivity {
    EditText etContactName;
    EditText etContactMobile;
    EditText etIdCardNum;
    EditText etBusinessLicenseNum;
    TextView tvTitle;
    LinearLayout llAdd1;
    ImageView ivPositive;
    RelativeLayout rlPositive;
    LinearLayout llAdd2;
    ImageView ivOpposite;
    RelativeLayout rlOpposite;
    LinearLayout llBusinessLicense;
    ImageView ivBusinessLicense;
    RelativeLayout rlBusinessLicense;
    TextView tvUpload;
    private Context mContext = this;
    /**
     * 身份证正面、身份证反面、营业执照（拍照的请求码为下标 + 1）
     */
    private File[] photos = new File[3];
    /**
     * Filled in onCreate from the stored id; it stays empty when none is stored and is sent as
     * u_id either way.
     */
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification_certification);
        ButterKnife.bind(this);
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        tvTitle.setText(getResources().getString(R.string.qualification_certification));
    }

    public void onViewClicked(View view) {
        // Each photo slot reacts both to its add layout and to its preview image, so a photo
        // already taken can be retaken by tapping its preview.
        switch (view.getId()) {
            case R.id.ll_add1:
            case R.id.iv_positive:
                takePhoto(1);
                break;
            case R.id.ll_add2:
            case R.id.iv_opposite:
                takePhoto(2);
                break;
            case R.id.ll_business_license:
            case R.id.iv_business_license:
                takePhoto(3);
                break;
            case R.id.tv_upload:
                upload();
                break;
        }
    }

    /**
     * 拍照：the camera writes the photo to a file shared through the FileProvider.
     */
    private void takePhoto(int requestCode) {
        // The file name depends only on the request code, so retaking a slot overwrites the
        // earlier photo in the same file.
        File file = photoFile(requestCode);
        // The camera gets a content URI from the FileProvider, whose authority ProviderUtil
        // supplies, rather than a plain file path. The write grant flag lets the camera app write
        // to that URI.
        Uri uri = FileProvider.getUriForFile(mContext, ProviderUtil.getFileProviderName(mContext), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The file that the camera writes the photo of this request code to.
     */
    private File photoFile(int requestCode) {
        // getExternalFilesDir(null) is this app's own external files directory; request code 2,
        // for example, gives certification2.jpg there.
        return new File(getExternalFilesDir(null), "certification" + requestCode + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a result from any other request, leaves the slot unchanged; only
        // codes 1 to 3 are valid indexes into photos and images.
        if (resultCode != RESULT_OK || requestCode < 1 || requestCode > 3) {
            return;
        }
        File file = photoFile(requestCode);
        // A slot is marked only after a successful capture, and upload checks exactly these marks.
        // For example, code 3 sets photos[2] and previews in ivBusinessLicense.
        photos[requestCode - 1] = file;
        // The images array follows the same order as photos, so requestCode - 1 picks the matching
        // preview.
        ImageView[] images = {ivPositive, ivOpposite, ivBusinessLicense};
        images[requestCode - 1].setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    private void upload() {
        String name = etContactName.getText().toString().trim();
        String mobile = etContactMobile.getText().toString().trim();
        String idCard = etIdCardNum.getText().toString().trim();
        String license = etBusinessLicenseNum.getText().toString().trim();
        // The texts are trimmed before this check, so input made of only spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(license)) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_complete_info));
            return;
        }
        // This check runs after the text check, so when both texts and photos are missing the user
        // sees only the info prompt.
        if (photos[0] == null || photos[1] == null || photos[2] == null) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_take_photos));
            return;
        }
        // The cast holds because mContext is this activity itself.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("https://www.repairshop.example/DdxcApi/Public/Ddxc/?service=YwyCenter.Certification")
                .addParams("u_id", uid)
                .addParams("name", name)
                .addParams("mobile", mobile)
                .addParams("id_card", idCard)
                .addParams("license_no", license)
                .addFile("id_card_positive", photos[0].getName(), photos[0])
                .addFile("id_card_opposite", photos[1].getName(), photos[1])
                .addFile("business_license", photos[2].getName(), photos[2])
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is cancelled first on both the error and the response path,
                        // so it comes down even if parsing fails.
                        ViewUtils.cancelLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                            // Only msgcode 0 closes the screen; any other code leaves the form
                            // filled in, so the user can correct it after reading msg.
                            if (jsonObject.getInt("msgcode") == 0) {
                                finish();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks msg or msgcode, lands here
                            // and the screen stays open; when msg itself is missing, no toast is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void onBack(View view) {
        finish();
    }
}
