/*
 * Uploads one local image to Qiniu storage and reports the resulting preview URL. uploadImg checks
 * that the file exists, then asks for an upload token through QiniuConnect, sending the file's
 * MD5, size and format. If the response says the file is already stored, its preview URL is
 * reused. Otherwise an AsyncTask uploads the decoded bitmap to the returned server. Every outcome
 * after the token request dismisses the progress dialog, and successes end in uploadImgSuccess.
 */
package com.sylatia.angel81patient.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.QiniuConnect;
import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.ui.MyProgressDialog;
import com.sylatia.haoxilib.utils.FileUtils;
import com.sylatia.haoxilib.utils.ImageUtils;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadImageHelp {
    private static final String TAG_UPDATE = "tag_update";

    public interface OnUploadImageListener{
        void onSuccess(String url);
        void onFail(String msg);
    }

    /**
     * cpd must not be null, because every path after the token request calls dismiss on it. The
     * two file checks before the request return with a toast only, leaving cpd open and the
     * listener uncalled.
     */
    public static void uploadImg(final MyProgressDialog cpd,final String imgPath,final OnUploadImageListener onUploadImageListener){
        if (StringUtils.isEmpty(imgPath)){
            ToastUtils.toast("文件不存在");
            return;
        }
        final File imgFile = new File(imgPath);
        if (!imgFile.exists()){
            ToastUtils.toast("文件不存在");
            return;
        }
        Map<String,Object> params = new HashMap<>();
        // These three values are all the token request sends; the file itself is sent later, and
        // only when the response says it is not already stored.
        params.put("md5",UIHelper.getFileMD5(imgFile));
        params.put("filesize",imgFile.length() + "");
        params.put("filetype",FileUtils.getFileFormat(imgPath));
        QiniuConnect.requestGetUploadTokenForQiniu(params, new HaoResultHttpResponseHandler(){
            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                cpd.dismiss();
                // With no listener, the server's error text is shown as a toast instead.
                if (onUploadImageListener != null) {
                    onUploadImageListener.onFail(result.errorStr);
                } else {
                    ToastUtils.toast(result.errorStr);
                }
            }

            @Override
            public void onSuccess(HaoResult result) {
                try {
                    // A missing key makes get() return null and throws here. The outer catch then
                    // dismisses cpd and tells the listener.
                    JsonObject results = result.results.getAsJsonObject();
                    final String uploadToken = results.get("uploadToken").getAsString();
                    final String uploadServer = results.get("uploadServer").getAsString();
                    final String urlPreview = results.get("urlPreview").getAsString();
                    boolean fileExist = results.get("isFileExistInQiniu").getAsBoolean();
                    // These two checks report by toast only, so the listener gets no call for an
                    // empty server address or token.
                    if (StringUtils.isEmpty(uploadServer)) {
                        cpd.dismiss();
                        ToastUtils.toast("上传地址不存在！");
                        return;
                    }
                    if (StringUtils.isEmpty(uploadToken)){
                        cpd.dismiss();
                        ToastUtils.toast("上传Token不存在！");
                        return;
                    }
                    // An already-stored file skips the upload, and the urlPreview from the token
                    // response becomes the result.
                    if (fileExist){
                        cpd.dismiss();
                        uploadImgSuccess(urlPreview, onUploadImageListener);
                    }else {
                        AsyncTask<String, String, Map<String, Object>> upload = new AsyncTask<String, String, Map<String, Object>>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Map<String, Object> doInBackground(String... params) {
                                Map<String, String> para = new HashMap<>();
                                para.put("token", uploadToken);
                                Bitmap bt = ImageUtils.getBitmapByPath(imgFile.getPath());
                                Map<String, Object> result = null;
                                try {
                                    result = UpData.upPicAndTextForPost1(uploadServer,para,bt);
                                }catch (Exception e){
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Map<String, Object> result) {
                                super.onPostExecute(result);
                                Log.e("result", "" + result);
                                cpd.dismiss();
                                try {
                                    // A non-empty result map counts as success. Its urlPreview
                                    // entry is turned into text by string concatenation and passed
                                    // on.
                                    if (result != null && result.size() > 0) {
                                        String qiniufilepath = result.get("urlPreview")+"";
                                        UIHelper.HxLog("图片上传成功："+qiniufilepath);
                                        uploadImgSuccess(qiniufilepath,onUploadImageListener);
                                    } else if (onUploadImageListener != null) {
                                        onUploadImageListener.onFail("上传失败");
                                    } else {
                                        ToastUtils.toast("上传失败");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    if(onUploadImageListener!=null){
                                        onUploadImageListener.onFail("操作异常，请重新尝试");
                                    }
                                }
                            }
                        };
                        // Started with no arguments; doInBackground ignores its params and uses
                        // the captured token, server and file.
                        upload.execute();
                    }
                }catch (Exception e){
                    cpd.dismiss();
                    e.printStackTrace();
                    if(onUploadImageListener!=null){
                        onUploadImageListener.onFail("操作异常，请重新尝试");
                    }
                }
            }
        },AppContext.getInstance().getApplicationContext());
    }

    public static void uploadImgSuccess(String successFileUrl,OnUploadImageListener onUploadImageListener) {
        // An empty URL ends silently with no listener call, and a null listener also means nothing
        // happens.
        if (StringUtils.isEmpty(successFileUrl)) return;
        if(onUploadImageListener!=null){
            onUploadImageListener.onSuccess(successFileUrl);
        }
    }

}
