/*
 * Wraps an SVProgressHUD, showing it with or without status text and dismissing it, each only when
 * the HUD exists and its showing state allows.
 */
package com.sylatia.angel81patient.ui;

import android.content.Context;

import com.sylatia.angel81patient.ui.svprogresshud.SVProgressHUD;

public class MyProgressDialog {
	SVProgressHUD svProgressHUD;


	/**
	 * Leaves the HUD null, so every later call does nothing.
	 */
	public MyProgressDialog() {
	}

	public MyProgressDialog(Context context) {
		svProgressHUD = new SVProgressHUD(context);
	}

	public void show() {
		if(svProgressHUD!=null&&!svProgressHUD.isShowing()) {
			svProgressHUD.show();
		}
	}

	public void showWithTitle(String msg) {
		if(svProgressHUD!=null&&!svProgressHUD.isShowing()) {
			svProgressHUD.showWithStatus(msg);
		}
	}
	public void dismiss() {
		if(svProgressHUD!=null&&svProgressHUD.isShowing()) {
			svProgressHUD.dismiss();
		}
	}


	}
