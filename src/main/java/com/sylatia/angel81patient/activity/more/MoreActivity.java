/*
 * Builds the "more" screen. initData walks the more_menu string array and inflates one row for
 * each non-empty entry, using the same index into moreIcon and classes to pick that row's icon and
 * target screen. Empty entries become spacer views instead. Tapping a row that has a target class
 * opens it with the action ACTION_FROM_MORE and the row title in the bundle. The logout button
 * asks for confirmation, calls DoLogout, and on success clears the stored login and closes the
 * screen.
 */
package com.sylatia.angel81patient.activity.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.activity.common.WebViewActivity;
import com.sylatia.angel81patient.activity.user.ForgetPasswordActivity;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.haoxilib.ui.materialdialog.MaterialDialog;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;

public class MoreActivity extends AppBaseActivity {
	/**
	 * Intent action given to each screen opened from a menu row, so that screen can tell it was
	 * reached from here.
	 */
	public final static String ACTION_FROM_MORE = "from_more";
	private LinearLayout ll_views;
	private LayoutInflater mInflater;
	/**
	 * Menu index whose row shows a fixed text on its right side. Its entry in classes is null, so
	 * tapping that row opens nothing.
	 */
	private final static int clear_cache_index = 4;
	// 添加图标，需要按照更多列表添加
	private final static int[] moreIcon = { R.mipmap.more_1, R.mipmap.more_2, 0, R.mipmap.more_4, R.mipmap.more_5, 0, R.mipmap.more_7, R.mipmap.more_8 };
	/**
	 * Index-aligned with moreIcon and with the more_menu array, where a null entry leaves the row
	 * inert and a 0 icon leaves the image unset. Both arrays have eight slots, so more_menu must
	 * have no more than eight entries or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private final static Class[] classes = { SuggestActivity.class, ForgetPasswordActivity.class, null, PushSettingActivity.class, null, null, WebViewActivity.class, WebViewActivity.class };

	@Override
	protected void initView() {
		setContentView(R.layout.activity_more);
		initHeader(R.string.title_more);
		mInflater = getLayoutInflater();
		// initData inflates into ll_views through mInflater, so both must be set here before
		// initData runs.
		ll_views = (LinearLayout) findViewById(R.id.ll_views);
	}

	@Override
	protected void addEvent() {
		findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final MaterialDialog materialDialog = UIHelper.getMaterialDialog(MoreActivity.this, "提示", getResources().getString(R.string.exit_ensure));
				materialDialog.setPositiveButton(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						materialDialog.dismiss();
						// The request goes out only after the dialog is dismissed. The stored
						// login is cleared only in onSuccess, so a failed logout leaves the user
						// signed in on this device.
						requestData("DoLogout", null, new ApiRequestCallback() {

							@Override
							public void onSuccess(HaoResult response) {
								AppContext.getInstance().clearLogin();
								finish();
							}
						});
					}
				});
				materialDialog.show();
			}
		});
	}

	@Override
	protected void initData() {
		final String[] menus = getResources().getStringArray(R.array.more_menu);
		if (menus != null && menus.length > 0) {
			for (int i = 0; i < menus.length; i++) {
				// An empty string marks a spacer slot: it adds a margin view instead of a row but
				// still uses up its index, so later entries keep their places in moreIcon and
				// classes.
				if (!StringUtils.isEmpty(menus[i])) {
					final View itemView = mInflater.inflate(R.layout.layout_menu_item, null);
					ll_views.addView(itemView);
					if (moreIcon[i] != 0) {
						ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
						iv_icon.setImageResource(moreIcon[i]);
					}
					TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
					tv_title.setText(menus[i]);
					TextView tv_right_text = (TextView) itemView.findViewById(R.id.tv_right_text);
					if (i == clear_cache_index) {
						tv_right_text.setText("300k");
					}
					// Copied to a final local so the listener captures this row's index, not the
					// loop counter.
					final int index = i;
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (classes[index] != null) {
								// The row's own menu text becomes the TITLE extra. This is the
								// only thing that tells the two WebViewActivity rows apart.
								final String title = menus[index];
								Bundle bundle = new Bundle();
								bundle.putString(IntentConfig.TITLE, title);
								UIHelper.startActivity(MoreActivity.this, classes[index], MoreActivity.ACTION_FROM_MORE, bundle);
							}
						}
					});
				} else {
					View emptyView = mInflater.inflate(R.layout.layout_empty_margin, null);
					ll_views.addView(emptyView);
				}
			}
		}
	}

}
