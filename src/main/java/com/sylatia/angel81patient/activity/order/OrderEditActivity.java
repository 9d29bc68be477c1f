/*
 * Builds an order form for a hospital service. Intent extras carry the order type, hospital and
 * department; the user fills in the patient's name, phone, note, and a start and end time; the pay
 * button posts DoPostOrder and opens PayTypeActivity. initView reads the extras and binds the
 * views, so it must run before addEvent and initData, which both use those views. Pay stays
 * disabled until DoGetOrderPriceAndType succeeds, and that request then chains DoGetMyInfo to show
 * the VIP ticket row. Both times are picked in one popup of date, hour and minute wheels, whose
 * listeners write per-field strings that feed the labels and the submitted times.
 */
package com.sylatia.angel81patient.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.results.UserResult;
import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.adapter.DateSelectAdapter;
import com.sylatia.angel81patient.bean.OrderType;
import com.sylatia.angel81patient.bean.User;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.angel81patient.ui.MPopView;
import com.sylatia.angel81patient.ui.wheel.OnWheelChangedListener;
import com.sylatia.angel81patient.ui.wheel.WheelView;
import com.sylatia.angel81patient.ui.wheel.adapter.NumericWheelAdapter;
import com.sylatia.angel81patient.utils.CalendarUtils;
import com.sylatia.angel81patient.utils.EditTextUtils;
import com.sylatia.haoxilib.utils.DisplayUtil;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单下订单的页面
 */
public class OrderEditActivity extends AppBaseActivity {

	/** 选择医院的请求码 */
	private static final int REQ_HOSPITAL = 100;
	/** 选择科室的请求码 */
	private static final int REQ_DEPARTMENT = 200;

	/**
	 * Passed as the intent action when the hospital and department lists are opened for a result.
	 */
	public static final String ACTION_RESULT = "action_result";
	// 订单类型
	private TextView tv_order_type;
	// 就医人
	private EditText et_name;
	// 就医人电话
	private EditText et_phone;
	// 订单留言
	private EditText et_remark;
	// 医院信息
	private TextView tv_hospital_info;
	// 科室信息
	private TextView tv_depart_info;
	// 就医开始时间
	private TextView tv_begin_time;
	// 就医结束时间
	private TextView tv_end_time;
	// 选择的下单类型
	private int order_type;
	// 选择的下单类型的名称
	private String order_type_str;
	// 选择的医院名称
	private String hospitalName;
	// 选择的医院ID
	private String hospitalId;
	// 选择的科室名称
	private String departmentName;
	// 选择的科室ID
	private String departmentId;
	// 显示日期选择的控件FOR MPOP
	private View v_pop;
	// 是否是VIP
	private LinearLayout ll_isvip;
	// 是否使用VIP
	private ImageButton ivbtn_switch;
	// 用户会员数
	private TextView tv_vip_count;
	// 金额
	private TextView tv_money;
	// 总计需要支付金额
	private TextView tv_total;
	// 取消订单按钮
	private Button btn_cancel;
	// 最下面的两个按钮
	private LinearLayout ll_buttons;
	// 提交支付按钮
	private Button btn_pay;
	private ScrollView mScrollView;
	/**
	 * Price of the matching order type, set by getPrice; it stays null until that request finds a
	 * match, and the VIP switch shows it again when turned off.
	 */
	private String factPrice;
	/**
	 * Format string for the ticket count label, filled with the count as a string.
	 */
	private String vipcountStr;
	/**
	 * Format string for the total label, filled with factPrice or with "0".
	 */
	private String totalStr;
	/**
	 * Usable VIP tickets: 6 from initView until loadUser replaces it for a VIP user. The switch
	 * only displays one less and never changes this value.
	 */
	private int vipcount;

	/** 用于验证是否输入 **/
	private int[] errorMsgs = { R.string.order_name, R.string.order_tel,
			R.string.order_remark, R.string.order_begin_time, R.string.order_end_time };

	/** 选择日期器 **/
	private WheelView lv_date;
	/** 选择时间器 **/
	private WheelView lv_hour;
	/**
	 * Two-digit hour and minute strings for each field, set by setDate and the wheel listeners,
	 * and read by setTextDate and at submit.
	 */
	private String beginHour, beginMinute, endHour, endMinute;
	/** 选择分钟器 **/
	private WheelView lv_minute;
	/** 时间分割线 **/
	private WheelView lv_split;
	/** 显示时间选择器 **/
	private MPopView mPopView;
	/**
	 * Handler() binds to the creating thread's looper; it is used to post the scroll to the bottom
	 * when the popup opens.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Rows shown on each wheel, and the multiplier of the 30dp row height for the popup, so 5 rows
	 * give 150dp.
	 */
	private int visibleItem = 5;
	/** 日期的适配器 **/
	private DateSelectAdapter dateSelectAdapter;
	/** 小时的适配器 **/
	private NumericWheelAdapter hourSelectAdapter;
	/** 分钟的适配器 **/
	private NumericWheelAdapter minuteSelectAdapter;
	/** 日期与星期对应的数组 **/
	private String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Picked date for each field: a dateList entry with its weekday, or today's date without one
	 * when index 0 is picked.
	 */
	private String beginDate, endDate;
	/**
	 * Rebuilt by setDate on each popup open, and read by index in the date wheel listener.
	 */
	private List<String> dateList = new ArrayList<>();

	private String mAction;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_edit);
		initHeader(R.string.title_order_edit);
		Intent intent = getIntent();
		mAction = intent.getAction();
		hospitalName = intent.getStringExtra(IntentConfig.HOSPITAL_NAME);
		hospitalId = intent.getStringExtra(IntentConfig.HOSPITAL_ID);
		departmentName = intent.getStringExtra(IntentConfig.DEPARTMENT_NAME);
		departmentId = intent.getStringExtra(IntentConfig.DEPARTMENT_ID);
		// Defaults to 0 when the extra is missing; getPrice matches this value against the
		// server's order types.
		order_type = intent.getIntExtra(IntentConfig.ORDER_TYPE, 0);
		order_type_str = intent.getStringExtra(IntentConfig.ORDER_TYPE_STR);

		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		tv_hospital_info = (TextView) findViewById(R.id.tv_hospital_info);
		tv_depart_info = (TextView) findViewById(R.id.tv_depart_info);
		tv_order_type = (TextView) findViewById(R.id.tv_order_type);
		tv_money = (TextView) findViewById(R.id.tv_money);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		v_pop = findViewById(R.id.v_pop);
		// 会员信息
		tv_vip_count = (TextView) findViewById(R.id.tv_vip_count);
		vipcountStr = getResources().getString(R.string.tv_vip_is_counted);
		// 默认会员数
		vipcount=6;
		// Until loadUser replaces it, the label shows the default of 6 tickets.
		String tempvip = String.format(vipcountStr, vipcount + "");
		tv_vip_count.setText(tempvip);

		ivbtn_switch = (ImageButton) findViewById(R.id.ivbtn_switch);
		ll_isvip = (LinearLayout) findViewById(R.id.ll_isvip);
		ll_buttons = (LinearLayout) findViewById(R.id.ll_buttons);
		tv_total = (TextView) findViewById(R.id.tv_total);
		totalStr = getResources().getString(R.string.tv_total_money);
		// The total shows 0 until getPrice finds the price for the order type.
		String tempStr = String.format(totalStr, "0");
		tv_total.setText(tempStr);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setVisibility(View.GONE);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		// Pay stays disabled and grey until the price request succeeds.
		btn_pay.setEnabled(false);
		btn_pay.setBackgroundColor(getResources().getColor(R.color.app_grey));
		// The VIP row stays hidden until loadUser confirms a VIP user.
		ll_isvip.setVisibility(View.GONE);

	}

	@Override
	protected void addEvent() {
		// 点击修改医院
		tv_hospital_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt(IntentConfig.ORDER_TYPE, order_type);
				bundle.putString(IntentConfig.ORDER_TYPE_STR, order_type_str);
				// Only the order type is passed; the chosen hospital and department come back
				// through onActivityResult with REQ_HOSPITAL.
				UIHelper.startActivityForResultWithBundle(OrderEditActivity.this, HospitalListActivity.class, ACTION_RESULT, REQ_HOSPITAL, bundle);
			}
		});
		// 点击修改科室
		tv_depart_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(IntentConfig.HOSPITAL_NAME, hospitalName);
				bundle.putString(IntentConfig.HOSPITAL_ID, hospitalId);
				bundle.putInt(IntentConfig.ORDER_TYPE, order_type);
				bundle.putString(IntentConfig.ORDER_TYPE_STR, order_type_str);
				// Passes the current hospital and order type along; the result returns with
				// REQ_DEPARTMENT.
				UIHelper.startActivityForResultWithBundle(OrderEditActivity.this, DepartmentListActivity.class, ACTION_RESULT, REQ_DEPARTMENT,
						bundle);
			}
		});
		// 选择开始时间
		tv_begin_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopView(tv_begin_time);
			}
		});
		// 选择结束时间
		tv_end_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopView(tv_end_time);
			}
		});
		// 使用vip点击按钮
		ivbtn_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning VIP off restores the loaded price as the total and shows the full ticket
				// count again.
				if (ivbtn_switch.isSelected()) {
					ivbtn_switch.setSelected(false);
					String tempStr = String.format(totalStr, factPrice);
					tv_total.setText(tempStr);
					String tempvip = String.format(vipcountStr, vipcount + "");
					tv_vip_count.setText(tempvip);

				} else {
					// Turning VIP on shows a total of 0 and one ticket fewer (for example 6 shown
					// as 5) without changing vipcount, so repeated toggling never drifts the
					// count.
					String tempStr = String.format(totalStr, "0");
					tv_total.setText(tempStr);
					int tempVipCount = vipcount - 1;
					String tempvip = String.format(vipcountStr, tempVipCount + "");
					tv_vip_count.setText(tempvip);
					ivbtn_switch.setSelected(true);
				}
			}
		});
		// 提交支付
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The views here follow the order of errorMsgs, so keep both arrays in step when
				// adding a field.
				if (EditTextUtils.validateIsInput(new View[] { et_name,et_phone, et_remark, tv_begin_time, tv_end_time}, errorMsgs)) {
					// The order carries an address and coordinates, so submission stops when no
					// location with an address is held.
					if (AppContext.mLocation == null || StringUtils.isEmpty(AppContext.mLocation.getAddress())) {
						showFailMsg("未获取到当前位置");
						return;
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("hospital_id", hospitalId);
					params.put("hospital_dept_id", departmentId);
					params.put("order_type", order_type);
					// The switch's selected state is the only record of whether a VIP ticket is
					// used.
					params.put("is-use-vip", ivbtn_switch.isSelected());
					params.put("realname", et_name.getText().toString());
					params.put("contact", et_phone.getText().toString());
					params.put("serve_note", StringUtils.toString(et_remark.getText().toString()));
					params.put("address", AppContext.mLocation.getAddress());
					params.put("lng", AppContext.mLocation.getLongitude());
					params.put("lat", AppContext.mLocation.getLatitude());
					// The date is converted from the picker format to yyyy-MM-dd and joined with
					// the picked hour and minute, so "09" and "05" end as "09:05:00".
					String startTime = CalendarUtils.getTime(beginDate, "yyyy年MM月dd号", "yyyy-MM-dd") + " " + beginHour + ":" + beginMinute
							+ ":00";
					params.put("serve_start_time", startTime);
					String endTimes = CalendarUtils.getTime(endDate, "yyyy年MM月dd号", "yyyy-MM-dd") + " " + endHour + ":" + endMinute
							+ ":00";
					params.put("serve_end_time", endTimes);
					// On success the form closes, and PayTypeActivity opens without extras.
					requestData("DoPostOrder", params, new ApiRequestCallback() {
						
						@Override
						public void onSuccess(HaoResult haoResult) {
							UIHelper.startActivity(OrderEditActivity.this, PayTypeActivity.class);
							finish();
						}
					});
					
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Shows the names passed in; getPrice may later replace the order type label with the
		// server's text.
		tv_order_type.setText(order_type_str);
		tv_hospital_info.setText(hospitalName);
		tv_depart_info.setText(departmentName);
		
		User loginUser = AppContext.getInstance().getLoginUser();
		// Name and phone are prefilled only when a user is logged in.
		if(loginUser!=null){
			et_name.setText(loginUser.getRealName());
			et_phone.setText(loginUser.getPhone());
		}
		// Starts the chained price and user-info requests.
		getPrice();
	}

	private void getPrice() {
		requestData("DoGetOrderPriceAndType", null, new ApiRequestCallback() {
			@Override
			public void onSuccess(HaoResult haoResult) {
				// Pay is enabled on any success, before parsing; factPrice stays null when no
				// listed type matches order_type.
				btn_pay.setEnabled(true);
				btn_pay.setBackgroundColor(getResources().getColor(R.color.app_color));
				try {
					if (haoResult.results != null) {
						List<OrderType> list = new OrderType().parseData(haoResult.results.getAsJsonArray());
						// This early return still runs the finally block, so loadUser is called on
						// every success path.
						if (list == null || list.size() <= 0)
							return;
						for (int i = 0; i < list.size(); i++) {
							// The first entry whose type equals order_type sets the price, the
							// money label, the type label and the total.
							if (list.get(i).getOrderType() == order_type) {
								factPrice = list.get(i).getPrice();
								tv_money.setText("￥ " + factPrice + "元");
								tv_order_type.setText(list.get(i).getStr());
								String tempStr = String.format(totalStr, factPrice);
								tv_total.setText(tempStr);
								break;
							}
						}
					}
				} catch (Exception e) {
					// A parse error shows a generic message, but pay stays enabled.
					showFailMsg(getResources().getString(R.string.error_data));
				} finally {
					// loadUser runs after the price request in every outcome, so the VIP row can
					// only appear once that request has finished.
					loadUser();
				}
			}

			@Override
			public void onFail(HaoResult haoResult) {
				super.onFail(haoResult);
				// A failure still loads the user info but keeps pay disabled.
				loadUser();
				btn_pay.setEnabled(false);
				btn_pay.setBackgroundColor(getResources().getColor(R.color.app_grey));
			}
		});
	}

	/**
	 * Only a findVip value of 1 shows the VIP row and replaces vipcount, and its label, with the
	 * usable ticket count; any other value hides the row.
	 */
	private void loadUser() {
		requestData("DoGetMyInfo", null, new ApiRequestCallback() {
			@Override
			public void onSuccess(HaoResult haoResult) {
				// The cast assumes DoGetMyInfo yields a UserResult; any other subtype throws
				// ClassCastException here.
				UserResult userResult = (UserResult) haoResult;
				if (StringUtils.toInt(userResult.findVip()) == Config.USER_TYPE_VIP) {
					vipcount = StringUtils.toInt(userResult.findVipTicketUsable());
					tv_vip_count.setText(String.format(vipcountStr, vipcount + ""));
					ll_isvip.setVisibility(View.VISIBLE);
				} else {
					ll_isvip.setVisibility(View.GONE);
				}
			}
		});
	}

	/** 显示日期时间选择器 **/
	private void showPopView(TextView parentView) {
		// v_pop is made visible while the popup is open and is hidden again by the dismiss
		// listener below.
		v_pop.setVisibility(View.VISIBLE);
		// A new wheel layout and new listeners are built on each open, so state carries over only
		// through the activity's fields.
		View viewWheel = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_wheel, null);
		LinearLayout ll_pop = (LinearLayout) viewWheel.findViewById(R.id.ll_pop);
		// The begin field gets date_pop_bg and the end field gets date_pop_bg_right; only the
		// background differs.
		if (parentView.getId() == tv_begin_time.getId()) {
			ll_pop.setBackgroundResource(R.mipmap.date_pop_bg);
		} else {
			ll_pop.setBackgroundResource(R.mipmap.date_pop_bg_right);
		}
		// 计算pop高度
		int pHeight = DisplayUtil.dip2px(OrderEditActivity.this, 30f) * visibleItem;
		// Width is the screen width less 20dp; the height above is 30dp per row, so 5 rows give
		// 150dp converted to pixels.
		int pWidth = AppContext.screenWidth - DisplayUtil.dip2px(OrderEditActivity.this, 20f);
		lv_date = (WheelView) viewWheel.findViewById(R.id.mWheelYear);
		lv_hour = (WheelView) viewWheel.findViewById(R.id.mWheelHour);
		lv_minute = (WheelView) viewWheel.findViewById(R.id.mWheelMunute);
		lv_split = (WheelView) viewWheel.findViewById(R.id.mWheelSplit);
		lv_date.setVisibleItems(visibleItem);
		lv_hour.setVisibleItems(visibleItem);
		lv_minute.setVisibleItems(visibleItem);
		lv_split.setVisibleItems(visibleItem);
		lv_date.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					dateSelectAdapter.setCheckedPos(newValue);
					dateSelectAdapter.notifyDataChangedEvent();
					// Index 0 (today) gives today's date without a weekday. Only the field that
					// opened the popup changes its date.
					String pickedDate = newValue == 0 ? CalendarUtils.getTime("yyyy年MM月dd号") : dateList.get(newValue);
					if (parentView.getId() == tv_begin_time.getId()) {
						beginDate = pickedDate;
					} else {
						endDate = pickedDate;
					}
					// setTextDate posts the label update rather than setting it inline.
					setTextDate(parentView);
				} catch (Exception e) {
					showFailMsg(e.getMessage());
				}
			}
		});

		lv_hour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					hourSelectAdapter.setCheckedPos(newValue);
					hourSelectAdapter.notifyDataChangedEvent();
					// The disabled split wheel follows the hour index, so both stay on the same
					// row.
					lv_split.setCurrentItem(newValue);
					// The hour adapter runs 0 to 23 like the wheel index, so index 0 gives "00",
					// index 9 gives "09" and index 23 gives "23". Values stay two digits for the
					// display and for the submitted time string.
					String tempHourStr = newValue + "";
					if (newValue < 10) {
						tempHourStr = "0" + newValue;
					}
					if (parentView.getId() == tv_begin_time.getId()) {
						beginHour = tempHourStr;
					} else {
						endHour = tempHourStr;
					}
					setTextDate(parentView);
				} catch (Exception e) {
					showFailMsg(e.getMessage());
				}
			}
		});
		lv_minute.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					minuteSelectAdapter.setCheckedPos(newValue);
					minuteSelectAdapter.notifyDataChangedEvent();
					// Minutes are shifted by one, as their adapter starts at 1: index 0 gives "01"
					// and index 58 gives "59".
					int temp = newValue + 1;
					String tempStr = temp + "";
					if (temp < 10) {
						tempStr = "0" + temp;
					}
					if (parentView.getId() == tv_begin_time.getId()) {
						beginMinute = tempStr;
					} else {
						endMinute = tempStr;
					}
					setTextDate(parentView);
				} catch (Exception e) {
					showFailMsg(e.getMessage());
				}
			}
		});
		mPopView = new MPopView(viewWheel, pWidth, pHeight, true);
		mPopView.setAnimationStyle(R.style.anim_popup_wheel);
		// Both fields anchor the popup 5px under tv_begin_time.
		mPopView.showAsDropDown(tv_begin_time, 0, 5);
		mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				v_pop.setVisibility(View.GONE);
			}
		});
		// Posted so the scroll runs after the current work and brings the bottom of the form into
		// view.
		mHandler.post(new Runnable() {
			public void run() {
				mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		// Runs after the listeners are attached. It resets the opened field's hour and minute
		// strings to "00" and "01"; the other field keeps its picked time.
		setDate(parentView);
	}

	/**
	 * Builds the date list: index 0 is "今天" plus the weekday, then one "yyyy年MM月dd号 周X" entry per
	 * later day, from tomorrow to the end of tomorrow's month, e.g. 10 entries (21st to 30th) on the
	 * 20th of a 30-day month; on the last day of a month, the whole next month from its 1st.
	 * DAY_OF_WEEK runs 1 (Sunday) to 7, so minus 1 indexes weeks, which starts at 周日.
	 */
	private void setDate(TextView parentView) {
		// Cleared first because each popup open rebuilds the list.
		dateList.clear();
		Calendar calendar = Calendar.getInstance();
		int currWeek = calendar.get(Calendar.DAY_OF_WEEK);
		dateList.add("今天" + "  " + weeks[currWeek - 1]);
		// Advancing one day before the loop makes index 1 tomorrow.
		calendar.add(Calendar.DATE, 1);
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = calendar.get(Calendar.DAY_OF_MONTH); i <= maxDays; i++) {
			Date date = calendar.getTime();
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			dateList.add(CalendarUtils.getDayStr(date, "yyyy年MM月dd号 " + weeks[week - 1]));
			calendar.add(Calendar.DATE, 1);
		}
		dateSelectAdapter = new DateSelectAdapter(this, dateList);
		lv_date.setViewAdapter(dateSelectAdapter);
		hourSelectAdapter = new NumericWheelAdapter(this, 0, 23, "dd");
		lv_hour.setViewAdapter(hourSelectAdapter);
		lv_hour.setCurrentItem(0);

		// The split wheel is disabled, so it moves only through the hour listener.
		lv_split.setViewAdapter(new NumericWheelAdapter(this, 0, 23, true));
		lv_split.setEnabled(false);
		// 设置分钟
		minuteSelectAdapter = new NumericWheelAdapter(this, 1, 59, "dd");
		lv_minute.setViewAdapter(minuteSelectAdapter);
		// "00" and "01" match index 0 of the hour and minute wheels selected just above and below.
		if (parentView.getId() == tv_begin_time.getId()) {
			beginHour = "00";
			beginMinute = "01";
		} else {
			endHour = "00";
			endMinute = "01";
		}
		lv_minute.setCurrentItem(0);
		lv_split.setCurrentItem(0);
		// The date wheel starts on index 1, tomorrow, rather than today.
		lv_date.setCurrentItem(1);
	}

	/** 赋值文本 **/
	private void setTextDate(final TextView textView) {
		// Posting to a handler on this thread's looper sets the text after the current wheel
		// callback returns.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (textView.getId() == tv_begin_time.getId()) {
						// 去掉日期后面的星期（今天的日期不带星期）
						int weekIndex = beginDate.indexOf("周");
						// Text before 周 is parsed as yyyy年MM月dd号 and shown as yyyy.MM.dd, with
						// hh:mm appended. A field whose date was never picked throws on the null
						// date, and that message is shown instead.
						String tempDate =	CalendarUtils.getTime(weekIndex >= 0 ? beginDate.substring(0, weekIndex) : beginDate, "yyyy年MM月dd号", "yyyy.MM.dd");
						textView.setText(	tempDate + " " + beginHour + ":" + beginMinute);
					} else {
						int weekIndex = endDate.indexOf("周");
						String tempDate =	CalendarUtils.getTime(weekIndex >= 0 ? endDate.substring(0, weekIndex) : endDate, "yyyy年MM月dd号", "yyyy.MM.dd");
						textView.setText(	tempDate + " " + endHour + ":" + endMinute);
					}
				} catch (Exception e) {
					showFailMsg(e.getMessage());
				}
			}
		});
	}

	/** 从医院或科室列表选回的医院和科室 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes read all four extras, so either list must return the hospital and the
		// department; getStringExtra gives null for a missing extra, and that null replaces the
		// held value.
		if (resultCode == RESULT_OK && (requestCode == REQ_HOSPITAL || requestCode == REQ_DEPARTMENT)) {
			hospitalName = data.getStringExtra(IntentConfig.HOSPITAL_NAME);
			hospitalId = data.getStringExtra(IntentConfig.HOSPITAL_ID);
			departmentName = data.getStringExtra(IntentConfig.DEPARTMENT_NAME);
			departmentId = data.getStringExtra(IntentConfig.DEPARTMENT_ID);
			tv_hospital_info.setText(hospitalName);
			tv_depart_info.setText(departmentName);
		}
	}

}
