/*
 * Fills TextViews, found by id in an Activity or View or given directly, pairing each view with
 * the value at the same index.
 */
package com.sylatia.angel81patient.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sylatia.haoxilib.utils.StringUtils;

public class TextViewUtils {
    /**
     * findViewById returns null for an id missing from the layout, so a wrong id fails at setText.
     */
    private static void setTextViewText(Activity activity,int tvId,String text){
        TextView tv = (TextView)activity.findViewById(tvId);
        tv.setText(text);
    }

    public static void setTextViewText(Activity activity,int[] tvIds,Object[] objects){
       // Arrays of different lengths set nothing, and StringUtils.toString turns each object into
       // its text.
       if(tvIds.length == objects.length) for(int i=0;i<tvIds.length;i++) setTextViewText(activity,tvIds[i], StringUtils.toString(objects[i]));
    }

    private static void setTextViewText(View view ,int tvId,String text){
        TextView tv = (TextView)view.findViewById(tvId);
        tv.setText(text);
    }

    public static void setTextViewText(View view,int[] tvIds,Object[] objects){
        if(tvIds.length == objects.length) for(int i=0;i<tvIds.length;i++) setTextViewText(view,tvIds[i], StringUtils.toString(objects[i]));
    }

    /**
     * There is no length check: extra texts are ignored, and fewer texts than views throws after
     * the earlier views are set.
     */
    public static void setTextViewText(TextView[] tvs,String[] texts){
        for(int i = 0;i<tvs.length;i++){
            tvs[i].setText(texts[i]);
        }
    }

}
