/*
 * Shows the push settings layout; it adds no listeners and loads no data.
 */
package com.sylatia.angel81patient.activity.more;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;

public class PushSettingActivity extends AppBaseActivity{

	@Override
	protected void initView() {
		setContentView(R.layout.activity_push);
	}

	@Override
	protected void addEvent() {
		
	}

	@Override
	protected void initData() {
		
	}

}
