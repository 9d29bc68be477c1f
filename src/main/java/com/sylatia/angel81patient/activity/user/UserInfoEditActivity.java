/*
 * Lets the logged-in user edit their real name, sex and avatar, with phone and member type shown
 * read-only. initData takes the cached login user and calls loadData, which fetches DoGetMyInfo,
 * fills the views and copies the results back into the cached user. Tapping the avatar opens a
 * single-image picker and then a crop; onActivityResult compresses the cropped file, uploads it
 * and keeps the returned URL in qiniufilepath. The header save button sends name, sex and a
 * changed avatar through DoSaveMyInfo, then reloads the profile.
 */
package com.sylatia.angel81patient.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.results.UserResult;
import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.bean.HuImage;
import com.sylatia.angel81patient.bean.User;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.ui.MyProgressDialog;
import com.sylatia.angel81patient.utils.HaoUiUtil;
import com.sylatia.angel81patient.utils.ToastUtils;
import com.sylatia.angel81patient.utils.UploadImageHelp;
import com.sylatia.haoxilib.bean.SavedPicture;
import com.sylatia.haoxilib.utils.CompressImageUtil;
import com.sylatia.haoxilib.utils.FileUtils;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserInfoEditActivity extends AppBaseActivity {
    private User loginUser;
    private static final int REQ_CHOOSE = Config.REQ_SELECT_IMAGE;
    private ArrayList<HuImage> picturesList;
    /**
     * Avatar URL to save: set from the loaded profile and replaced by each successful upload.
     */
    private String qiniufilepath;
    /**
     * Crop output returned by startActionCrop; onActivityResult reads the cropped file path from
     * it, so it must be set before the crop result arrives.
     */
    private SavedPicture bean;
    private RadioButton rdo_male, rdo_female;
    private RoundedImageView iv_avator;
    private EditText et_name;
    private TextView tv_telephone;
    private TextView tv_isvip;
    private RadioGroup rgp_sex;
    private View.OnClickListener savedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An avatar is required, so saving is blocked until a profile with an avatar has
            // loaded or an upload has succeeded.
            if (StringUtils.isEmpty(qiniufilepath)) {
                ToastUtils.toast(R.string.info_photo);
                return;
            }
            if (StringUtils.isEmpty(et_name.getText().toString())) {
                ToastUtils.toast(R.string.info_name);
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("id", loginUser.getIdString());
            params.put("realname", et_name.getText().toString());
            // The avatar is only sent when it differs from the cached user's avatar, so an
            // unchanged photo is not resent.
            if (loginUser != null && !loginUser.getAvator().equals(qiniufilepath))
                params.put("avatar", qiniufilepath);
            // Female is sent whenever male is not checked, including when neither button is set.
            params.put("sex", rdo_male.isChecked()?Config.USER_SEX_MALE:Config.USER_SEX_FEMALE);

            requestData("DoSaveMyInfo", params, new ApiRequestCallback() {
                @Override
                public void onSuccess(HaoResult data) {
                    ToastUtils.toast(R.string.save_success);
                    // Reloading redisplays the saved values and writes them into the cached login
                    // user.
                    loadData();
                }
            });
        }
    };

    // initView
    protected void initView() {
        // 设置layout
        setContentView(R.layout.activity_user_info_edit);
        // 初始化头部title
        initHeader(R.string.title_user_info, R.string.btn_save, savedClickListener);
        // 初始化控件
        iv_avator = (RoundedImageView) findViewById(R.id.iv_avator);
        et_name = (EditText) findViewById(R.id.et_name);
        rgp_sex = (RadioGroup) findViewById(R.id.rgp_sex);
        rdo_male = (RadioButton) findViewById(R.id.rdo_male);
        rdo_female = (RadioButton) findViewById(R.id.rdo_female);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        tv_isvip = (TextView) findViewById(R.id.tv_isvip);
    }

    // addEvent
    protected void addEvent() {
        this.iv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The earlier picks in picturesList are passed back in, and the callback replaces
                // them with the new list.
                HaoUiUtil.openAblumMultiChoose(UserInfoEditActivity.this, REQ_CHOOSE, 1, false, false, true, true, picturesList, new HaoUiUtil.OnHandleResultCallBack() {
                    @Override
                    public void onSuccess(int requestCode, ArrayList<HuImage> list) {
                        picturesList = list;
                        // Only the first picked image is cropped; the returned SavedPicture is
                        // kept so onActivityResult can find the cropped file.
                        String filePath = list.get(0).getFilePath();
                        bean = UIHelper.startActionCrop(UserInfoEditActivity.this, Uri.fromFile(new File(filePath)), Config.CROP, Config.CROPH, 1, 1);
                    }

                    @Override
                    public void onFail(int requestCode, String errorMsg) {
                        ToastUtils.toast(errorMsg);
                    }
                });
            }
        });

    }

    // initData
    protected void initData() {
        // loginUser must be set before loadData, because the load callback writes into it.
        loginUser = AppContext.getInstance().getLoginUser();
        loadData();
    }

    private void loadData() {
        requestData("DoGetMyInfo", null, new ApiRequestCallback() {
            @Override
            public void onSuccess(HaoResult hResult) {
                UserResult data = (UserResult) hResult;
                User user = new User(data);
                if (user != null) {
                    setUserData(user);
                    // Only name, avatar and sex are copied onto the cached user before it is saved
                    // through saveLoginUser.
                    loginUser.setRealName(user.getRealName());
                    loginUser.setAvator(user.getAvator());
                    loginUser.setSex(user.getSex());
                    AppContext.getInstance().saveLoginUser(loginUser);
                } else {
                    setUserData(loginUser);
                }
            }
        });
    }

    private void setUserData(User user) {
        et_name.setText(user.getRealName());
        tv_telephone.setText(user.getPhone());
        // A sex value matching neither constant leaves both radio buttons as they were.
        if (user.getSex() == Config.USER_SEX_MALE) {
            rdo_male.setChecked(true);
            rdo_female.setChecked(false);
        } else if (user.getSex() == Config.USER_SEX_FEMALE) {
            rdo_male.setChecked(false);
            rdo_female.setChecked(true);
        }
        // Any user type other than the VIP constant is shown as common.
        if (user.getUserType() == Config.USER_TYPE_VIP) {
            tv_isvip.setText(getResources().getString(R.string.tv_vip));
        } else {
            tv_isvip.setText(getResources().getString(R.string.tv_common));
        }

        // Taking the avatar from the loaded profile drops any uploaded URL that was not yet saved.
        qiniufilepath = user.getAvator();
        UIHelper.setImageView(user.getAvator(), iv_avator, R.mipmap.avator_default);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 0 is handled here, as the crop result.
            if (requestCode == 0) {
                UIHelper.HxLog("剪裁后的地址：" + bean.getProtraitPath());
                UIHelper.HxLog("文件大小：" + FileUtils.getFileSizeKb(bean.getProtraitPath()));

                File newFile = new File(bean.getProtraitPath());

                // An empty path or a missing file is only logged, and the avatar is left
                // unchanged.
                if (StringUtils.isEmpty(bean.getProtraitPath()) || !newFile.exists()) {
                    UIHelper.HxLog("图片处理失败，请重新尝试");
                    return;
                }

                CompressImageUtil compressImageUtil = new CompressImageUtil();
                compressImageUtil.compressImageByPixel(bean.getProtraitPath(), new CompressImageUtil.CompressListener() {
                    @Override
                    public void onCompressSuccessed(String imgPath) {
                        // The compressed local file is shown at once, before the upload finishes.
                        iv_avator.setImageURI(Uri.parse(imgPath));
                        // The progress dialog is created only if not yet present and is handed to
                        // the upload helper.
                        if (progressDialog == null) {
                            progressDialog = new MyProgressDialog(UserInfoEditActivity.this);//等待加载动画
                        }
                        progressDialog.showWithTitle(getResources().getString(R.string.photo_uploading));
                        UploadImageHelp.uploadImg(progressDialog, imgPath, new UploadImageHelp.OnUploadImageListener() {
                            @Override
                            public void onSuccess(String url) {
                                // The uploaded URL is only sent to the server when the save button
                                // is pressed.
                                qiniufilepath = url;
                                UIHelper.setImageView(url, iv_avator, R.mipmap.avator_default);
                                ToastUtils.toast(R.string.photo_upload_success);
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                // On upload failure qiniufilepath keeps its old value while the
                                // view still shows the local image.
                                ToastUtils.toast(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onCompressFailed(String msg) {
                        ToastUtils.toast("图片压缩失败，请重新尝试");
                    }
                });
            }
        }
    }
}
