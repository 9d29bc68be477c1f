/*
 * Maps key names to URLData records read from the R.xml.url resource, loading them lazily on the
 * first lookup. Each Node element becomes one URLData holding its KeyName, ClassName and
 * MethodName attributes, and findURL returns the first record whose key matches.
 */
package com.sylatia.angel81patient.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.bean.URLData;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class UrlConfigManager {

    /**
     * Null until the first findURL call, then shared by all callers.
     */
    private static ArrayList<URLData> urlList ;

    private static void fetchUrlDataFromXml(){
        // If a parse error stops the loop, the entries read before it stay in the list. A
        // non-empty partial list is never reloaded.
        urlList = new ArrayList<>();
        Context context = AppContext.getInstance().getApplicationContext();
        XmlResourceParser parser = context.getResources().getXml(R.xml.url);
        try {
            int tag = parser.getEventType();
            while (tag != XmlResourceParser.END_DOCUMENT){
                switch (tag){
                    case XmlResourceParser.START_TAG:
                        if ("Node".equals(parser.getName())){
                            URLData urlData = new URLData();
                            // getAttributeValue returns null for a missing attribute, so that
                            // field of the record stays null.
                            String keyName = parser.getAttributeValue(null,"KeyName");
                            urlData.setKeyName(keyName);
                            String className = parser.getAttributeValue(null,"ClassName");
                            urlData.setClassName(className);
                            String methodName = parser.getAttributeValue(null,"MethodName");
                            urlData.setMethodName(methodName);
                            urlList.add(urlData);
                        }
                        break;
                }
                tag = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }
    public static URLData findURL(String findKey){
        // An empty list also triggers a reload, so a resource with no Node elements is parsed
        // again on every call.
        if (urlList == null || urlList.isEmpty()){
            fetchUrlDataFromXml();
        }
        for (URLData url:urlList){
            // equals is called on findKey, so a null key throws. With duplicate keys the first
            // Node wins, and no match returns null.
            if (findKey.equals(url.getKeyName())){
                return url;
            }
        }
        return null;
    }

}
