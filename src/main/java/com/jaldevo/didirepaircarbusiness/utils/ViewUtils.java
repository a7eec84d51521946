/*
 * Shows and hides one loading dialog held in a static field, so every caller works on the same
 * dialog. createLoadingDialog builds and shows a new one unless one is already showing, and
 * cancelLoadingDialog dismisses it.
 */
package com.jaldevo.didirepaircarbusiness.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldevo.didirepaircarbusiness.R;

/**
 * view类的通用帮助类
 */
public class ViewUtils {

    public static Dialog loadingDialog;

    /**
     * 得到自定义的progressDialog
     */
    public static void createLoadingDialog(Activity mActivity, boolean cancelable) {
        //判断当前环境是否存在，否则会引起崩溃
        if (mActivity != null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View v = inflater.inflate(R.layout.view_loading_dialog, null);// 得到加载view
            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
            // A dialog that exists but is not showing gets replaced. One that is showing is kept,
            // so repeated calls do not stack dialogs.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                // An activity hosted inside a parent activity uses that parent as the dialog's
                // context.
                if (mActivity.getParent() != null) {
                    loadingDialog = new Dialog(mActivity.getParent(), R.style.loading_dialog);
                } else {
                    loadingDialog = new Dialog(mActivity, R.style.loading_dialog);// 创建自定义样式dialog
                }
                loadingDialog.setCancelable(cancelable); // 是否可以用“返回键”取消
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
                loadingDialog.setContentView(layout);
                //在activity销毁前不能使用dialog.show,否则会造成一个异常
                if (!mActivity.isFinishing()) {
                    loadingDialog.show();
                }
            }
        }
    }

    public static void createLoadingDialog(Activity mActivity) {
        createLoadingDialog(mActivity, true);
    }

    /**
     * The field is not cleared after dismiss, so the next createLoadingDialog finds a dialog that
     * is not showing and builds a fresh one.
     */
    public static void cancelLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
