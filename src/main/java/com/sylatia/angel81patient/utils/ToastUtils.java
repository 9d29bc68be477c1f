/*
 * Shows short toasts from text or a string resource id using the application context, so callers
 * need no Activity.
 */
package com.sylatia.angel81patient.utils;

import android.widget.Toast;

import com.sylatia.angel81patient.AppContext;

public class ToastUtils {

    public static void toast(String text){
        Toast.makeText(AppContext.getInstance().getApplicationContext(),text,Toast.LENGTH_SHORT).show();
    }

    public static void toast(int id){
        Toast.makeText(AppContext.getInstance().getApplicationContext(),id,Toast.LENGTH_SHORT).show();
    }

}
