/*
 * Shows the feedback layout under a header with a submit button. The button's click listener has
 * an empty body, and addEvent and initData do nothing.
 */
package com.sylatia.angel81patient.activity.more;

import android.view.View;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;

public class SuggestActivity extends AppBaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_suggest);
		initHeader(R.string.title_suggest, R.string.btn_submit, new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
	}

	@Override
	protected void addEvent() {

	}

	@Override
	protected void initData() {

	}

}
