/*
 * Builds a file provider authority as the package name plus ".provider", so a.b gives
 * a.b.provider.
 */
package com.jaldevo.didirepaircarbusiness.utils;

import android.content.Context;

public class ProviderUtil {

    /**
     * 文件Provider的authorities
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }

}
