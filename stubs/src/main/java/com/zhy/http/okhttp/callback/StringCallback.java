/*
 * Replacement, in stubs/, for the OkHttpUtils string callback (see OkHttpUtils): the answer's body
 * as text, or the failure. Both run on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
