/*
 * Opens the system settings page of a given package, where the user can grant permissions by hand.
 */
package com.jaldevo.didirepaircarbusiness.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingUtil {

    /**
     * 打开系统设置中本应用的详情页（用于开启权限）
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        // This flag is needed when context is not an Activity, because such a context cannot start
        // an activity without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
