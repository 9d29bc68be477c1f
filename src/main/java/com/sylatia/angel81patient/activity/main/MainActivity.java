/*
 * Shows the patient home screen: a slide-menu layout with a map that follows the device's
 * position, plus a bottom panel of entry buttons sized from the screen width. initAmap sets this
 * activity as the map's location source and turns on the location layer, so the map calls
 * activate, which creates the location client. Each fix reaches onLocationChanged and is posted to
 * mHandler, which centres the camera once per resume and moves the single marker whose info window
 * comes from getInfoWindow and render. onResume and onPause restart and stop the client, and
 * onDestroy releases it through deactivate. Clicks work only for a logged-in user; otherwise they
 * open UserTypeActivity.
 */
package com.sylatia.angel81patient.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.BaseSlideMenuActivity;
import com.sylatia.angel81patient.activity.imessage.MessageListActivity;
import com.sylatia.angel81patient.activity.order.HospitalListActivity;
import com.sylatia.angel81patient.bean.User;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.angel81patient.ui.MyProgressDialog;
import com.sylatia.angel81patient.ui.SlideMenu;
import com.sylatia.angel81patient.utils.Utils;
import com.sylatia.haoxilib.utils.DisplayUtil;
import com.sylatia.haoxilib.utils.ScreenUtil;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseSlideMenuActivity implements LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, View.OnClickListener {
    private MapView mapView;
    private AMap aMap;
    private Marker regeoMarker;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private SlideMenu mSlideMenu;
    /**
     * True once the camera has been moved to a fix since the last onPause.
     */
    private boolean cameraCentred;
    private MyProgressDialog mpd;
    private AMapLocation aMapLocation;
    private LatLng latLng;
    /**
     * Pixel width given to the info-window title: the screen width minus 40dp.
     */
    private int infoshowMaxWidth;
    private RelativeLayout rl_left;
    private TextView tv_diagnosis;
    private TextView tv_register;
    private TextView tv_need_diagnosis;
    private LinearLayout ll_right;
    private LinearLayout ll_bottom;
    /**
     * Pixel width of the bottom button panel, split between the left and right parts by the 3:4
     * ratio below.
     */
    private int currentWidth;

    /**
     * Registered in onCreate; it unregisters itself on the login-success broadcast, so onDestroy
     * may find it already gone.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Config.INTENT_LOGIN_SUCCESS)) {
                unregisterReceiver(mReceiver);
            }
        }
    };
    /**
     * With rightBtnWidth this gives the left button 3/7 of currentWidth.
     */
    private static final int leftBtnWidth = 3;
    private static final int rightBtnWidth = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must be in place before initView looks up views with findViewById.
        setSlideRole(R.layout.main_patiner_content);
        setSlideRole(R.layout.left_menu);
        IntentFilter filter = new IntentFilter(Config.INTENT_LOGIN_SUCCESS);
        registerReceiver(mReceiver, filter);
        mpd = new MyProgressDialog(this);
        // mapView is assigned in initView, so initView has to run before mapView.onCreate, and the
        // MapView gets its onCreate before initAmap asks it for the map.
        initView();
        mapView.onCreate(savedInstanceState);
        initAmap();
        addEvent();

        initXinge();
    }

    private void initView() {
        mSlideMenu = getSlideMenu();
        mSlideMenu.setPrimaryShadowWidth(10);
        mapView = (MapView) findViewById(R.id.map);
        // Screen size and density are also stored on AppContext for use outside this screen.
        DisplayMetrics screenSize = ScreenUtil.getScreenSize(this);
        AppContext.getInstance().screenWidth = screenSize.widthPixels;
        AppContext.getInstance().screenHeight = screenSize.heightPixels;
        AppContext.getInstance().density = screenSize.density;
        infoshowMaxWidth = screenSize.widthPixels - DisplayUtil.dip2px(this, 40);
        currentWidth = screenSize.widthPixels - DisplayUtil.dip2px(this, 40);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        // Integer arithmetic, e.g. a 1080px screen at density 3 gives currentWidth 1080 - 120 =
        // 960 and leftWidth 960 * 3 / 7 = 411; the right part is then 960 - 411 - 3 = 546px, and
        // the panel is 411px high.
        int leftWidth = currentWidth * leftBtnWidth / (leftBtnWidth + rightBtnWidth);
        int lineWidth = DisplayUtil.dip2px(this, 1);
        UIHelper.HxLog(currentWidth + " " + leftWidth);
        RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
        lpBottom.height = leftWidth;
        ll_bottom.setLayoutParams(lpBottom);
        // The left button is a leftWidth square; the right column takes the remaining width less a
        // 1dp divider, at the same height.
        rl_left.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, leftWidth));
        ll_right.setLayoutParams(new LinearLayout.LayoutParams(currentWidth - leftWidth - lineWidth, leftWidth));

        tv_diagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_need_diagnosis = (TextView) findViewById(R.id.tv_need_diagnosis);
        // Each tag holds an order type that startDiagnosis parses back with Integer.parseInt, so
        // it must read as an integer.
        tv_diagnosis.setTag(Config.MAIN_DIAGNOSIS);
        tv_register.setTag(Config.MAIN_REGSITER);
        tv_need_diagnosis.setTag(Config.MAIN_NEED_DIAGNOSIS);
    }

    private void addEvent() {
        findViewById(R.id.ivbtn_toggle).setOnClickListener(this);
        findViewById(R.id.ivbtn_message).setOnClickListener(this);
        rl_left.setOnClickListener(this);
        findViewById(R.id.rl_register).setOnClickListener(this);
        findViewById(R.id.rl_need_diagnosis).setOnClickListener(this);
    }

    /**
     * Opens HospitalListActivity with the button's order type from its tag and its visible text as
     * the label.
     */
    private void startDiagnosis(TextView tv) {
        Bundle bundle = new Bundle();
        bundle.putInt(IntentConfig.ORDER_TYPE, Integer.parseInt(tv.getTag().toString()));
        bundle.putString(IntentConfig.ORDER_TYPE_STR, tv.getText().toString());
        UIHelper.startActivity(this, HospitalListActivity.class, bundle);
    }

    /**
     * 初始化AMap对象
     */
    private void initAmap() {
        // Runs once per activity, since aMap stays set after the first call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setInfoWindowAdapter(this);
            // The one marker is created without a position; mHandler moves it to each fix.
            regeoMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.location_marker))
                    .draggable(false));
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);// 设置是否显示缩放按钮
            uiSettings.setMyLocationButtonEnabled(false);// 设置定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
        }
    }

    /**
     * Registers the app for push; success and failure both send the pre-obtained message m to
     * HandlerExtension, which then asks XGPushConfig for the token.
     */
    private void initXinge() {
        Handler mqqHandler = new HandlerExtension(this);
        m = mqqHandler.obtainMessage();
        XGPushManager.registerPush(getApplicationContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        UIHelper.HxLog("+++ register push sucess. token:" + data);
                        m.obj = "+++ register push sucess. token:" + data;
                        m.sendToTarget();
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        m.sendToTarget();
                    }
                });
    }

    /**
     * Holds the activity through a WeakReference, so a queued push message does not keep the
     * activity alive.
     */
    private static class HandlerExtension extends Handler {
        WeakReference<MainActivity> mActivity;

        HandlerExtension(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity theActivity = mActivity.get();
            if (theActivity == null) {
                theActivity = new MainActivity();
            }
            if (msg != null) {
                XGPushConfig.getToken(theActivity);
            }
        }

    }

    Message m = null;
    /**
     * Created while the activity is built on the main thread, so location results posted here
     * update the map on that thread. Codes: 1 = fix in obj, 2 = location stopped, 3 = fix failed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Every message, including a stop or failure, dismisses the progress dialog shown by
            // activate.
            mpd.dismiss();
            switch (msg.what) {
                case 1:
                    aMapLocation = (AMapLocation) msg.obj;
                    AppContext.mLocation = aMapLocation;
                    String result = Utils.getLocationStr(aMapLocation);
                    UIHelper.HxLog(result);
                    aMap.getMapScreenMarkers().clear();
                    latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // The camera centres on the user at zoom 20 once per resume. onPause clears
                    // cameraCentred, so later fixes only move the marker.
                    if (!cameraCentred) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
                        cameraCentred = true;
                    }
                    regeoMarker.setPosition(latLng);
                    // render reads this title back when it fills the info window.
                    regeoMarker.setTitle("当前地址：" + aMapLocation.getAddress());
                    regeoMarker.showInfoWindow();
                    break;
                case 2:
                    UIHelper.HxLog("定位停止");
                    break;
                case 3:
                    UIHelper.HxLog("定位失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent when the activity is reused.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        User user = AppContext.getInstance().getLoginUser();
        // Without a logged-in user (null, empty id or id "0"), an open menu is closed on return to
        // this screen.
        if ((user == null || StringUtils.isEmpty(user.getIdString()) || user.getIdString().equals("0"))
                && mSlideMenu.isOpen()) {
            mSlideMenu.close(true);
        }
        mapView.onResume();
        // The client exists only between activate and deactivate; this restarts what onPause
        // stopped.
        if (mlocationClient != null) {
            mlocationClient.startLocation();// 启动定位
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Cleared so the first fix after the next resume centres the camera again.
        cameraCentred = false;
        // Message 2 logs the stop and dismisses any progress dialog still showing.
        mHandler.sendEmptyMessage(2);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Stops and destroys the location client and drops the map's listener.
        deactivate();
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // 登录成功后接收器已注销
        }
        super.onDestroy();
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Acts only while mListener is set, that is between activate and deactivate. An error code
        // of 0 marks a good fix, which goes to the map's listener for the location dot and to
        // mHandler as message 1; any other code sends message 3 and logs the code and its text.
        Message msg = mHandler.obtainMessage();
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                msg.obj = amapLocation;
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else {
                msg.what = 3;
                mHandler.sendMessage(msg);
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                UIHelper.HxLog(errText);
            }
        }
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is built only on the first call after creation or after deactivate; later
        // calls just replace the listener. It reports every 10000 ms in high-accuracy mode, and
        // the progress dialog shown here stays until mHandler gets its first message.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationOption.setInterval(10000);//定位间隔，10秒
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mpd.showWithTitle("正在获取当前位置");
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore late fixes; nulling the
        // client lets the next activate build a fresh one.
        mListener = null;
        mHandler.sendEmptyMessage(2);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * Fills the title view from the marker's title, showing empty text when the title is null.
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = (TextView) view.findViewById(R.id.title);
        // Only the width is fixed, so long addresses wrap instead of widening
        // the window.
        titleUi.setLayoutParams(new LinearLayout.LayoutParams(infoshowMaxWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (title != null) {
            titleUi.setText(title);
        } else {
            titleUi.setText("");
        }
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow supplies the whole window view.
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated with no parent each time the map asks for the window.
        View infoWindow = getLayoutInflater().inflate(R.layout.cust_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public void onClick(View view) {
        // Same login test as onResume: a user with a non-empty id other than "0". Otherwise every
        // click on any of the five views opens UserTypeActivity.
        User user = AppContext.getInstance().getLoginUser();
        if (user != null && !StringUtils.isEmpty(user.getIdString()) && !user.getIdString().equals("0")) {
            switch (view.getId()) {
                case R.id.ivbtn_toggle:
                    mSlideMenu.open(false, true);
                    break;
                case R.id.ivbtn_message:
                    UIHelper.startActivity(this, MessageListActivity.class);
                    break;
                case R.id.rl_left:
                    startDiagnosis(tv_diagnosis);
                    break;
                case R.id.rl_register:
                    startDiagnosis(tv_register);
                    break;
                case R.id.rl_need_diagnosis:
                    startDiagnosis(tv_need_diagnosis);
                    break;
            }
        } else {
            UIHelper.startActivity(this, UserTypeActivity.class);
        }
    }
}
