/*
 * Shows short toasts through one static Toast, cancelling the previous one first so rapid calls
 * replace messages rather than queue them.
 */
package com.android.apidemoi.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String content) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.show();
    }
}
