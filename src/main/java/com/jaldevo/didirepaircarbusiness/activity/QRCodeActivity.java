/*
 * Encodes a fixed URL prefix followed by the mobile number from shared preferences as a QR code
 * and shows it, passing the app logo bitmap to EncodingHandler with it.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.zxing.EncodingHandler;

public class QRCodeActivity extends AppCompatActivity{
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    String mobile = "";
    /**
     * The prefix ends in "mobile=", so appending the stored number completes the query; an empty
     * preference leaves only the prefix.
     */
    private String url = "http://www.repairshop.example/index.php?g=user&m=login&a=index&type=2&mobile=";
    private String content = "";
    /**
     * Holds the last encoded bitmap and stays null until an encoding succeeds.
     */
    Bitmap img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        mobile = SharedPreferencesUtils.getString(this,"mobile","");
        content = url + mobile;
        Log.i("SSS",content);
        tvTitle.setText("推广二维码");
        createQR(content);
    }

    /**
     * 生成二维码的方法
     *
     * @param text
     */
    private void createQR(String text) {
        try {
            img = EncodingHandler.createCode(text, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo), BarcodeFormat.QR_CODE);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        ivQrCode.setImageBitmap(img);
    }

    /**
     * Closes the screen; it takes a View so it fits the click-handler signature.
     */
    public void onBack(View view) {
        finish();
    }
}
