/*
 * Shows a web page inside the app in a pull-to-refresh WebView, with a title bar and a bottom
 * toolbar. initView reads the page address (extra "targetValue") and the title from the launching
 * intent, binds the views, loads the toolbar animations and configures the WebView. initData loads
 * that address and sets the title, and pulling to refresh calls initData again. The private
 * WebViewClient and WebChromeClient subclasses pass page events to onUrlLoading, onUrlFinished and
 * onWebTitle, which show or hide the progress dialog and keep mCurrentUrl and the title current. A
 * double tap, caught by a GestureDetector fed from the WebView's touch listener, slides the bottom
 * toolbar in or out.
 */
package com.sylatia.angel81patient.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.angel81patient.ui.MyProgressDialog;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshBase;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshWebView;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;

/**
 * Web页面，内部浏览器功能</br>
 */
public class WebViewActivity extends AppBaseActivity implements
		View.OnClickListener {

	// ui
	private PullToRefreshWebView mWebView;
	private ImageView mImgBack;
	private ImageView mImgForward;
	private ImageView mImgRefresh;
	private ImageView mImgSystemBrowser;
	private ProgressBar mProgress;
	private LinearLayout mLayoutBottom;
	private TextView tvTitle;
	// 当前网页地址
	private String mCurrentUrl = null;
	private GestureDetector mGestureDetector;

	// 手势动画
	private Animation animBottomIn;
	private Animation animBottomOut;

	// 手势动画标记
	private int doubleTapCount = 1;

	private Context context;
	private CookieManager cookie;

	private Intent intent;
	private String mAction,title;

	// 网页加载进度条
	private MyProgressDialog mpd;

	@Override
	protected void initView() {

		setContentView(R.layout.activity_webview);
		context = this;

		mpd = new MyProgressDialog(this);

		intent = getIntent();
		if (intent != null) {
			this.mAction = intent.getAction();
			// 拿到需要通过WebView加载的网页地址
			this.mCurrentUrl = intent.getStringExtra("targetValue");

			// This title is shown by initData, and a page title received later replaces it through
			// onWebTitle.
			title = intent.getStringExtra(IntentConfig.TITLE);

		}
		tvTitle = (TextView) findViewById(R.id.tv_title);

		findViewById(R.id.ivbtn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The header's left button behaves like the hardware back key in
						// onKeyDown: it steps back through the page history while there is any,
						// and closes the activity otherwise.
						if (mWebView.getRefreshableView().canGoBack())
							mWebView.getRefreshableView().goBack();
						else
							finish();

					}
				});


		mProgress = (ProgressBar) findViewById(R.id.progress);
		mProgress.setVisibility(View.GONE);
		mLayoutBottom = (LinearLayout) findViewById(R.id.browser_bottom);
		// The bar starts hidden, which matches doubleTapCount starting odd.
		mLayoutBottom.setVisibility(View.GONE);
		mImgBack = (ImageView) findViewById(R.id.browser_back);
		mImgForward = (ImageView) findViewById(R.id.browser_forward);
		mImgRefresh = (ImageView) findViewById(R.id.browser_refresh);
		mImgSystemBrowser = (ImageView) findViewById(R.id.browser_system_browser);

		mImgBack.setOnClickListener(this);
		mImgForward.setOnClickListener(this);
		mImgRefresh.setOnClickListener(this);
		mImgSystemBrowser.setOnClickListener(this);
		mWebView = (PullToRefreshWebView) findViewById(R.id.mWebView);
		initBarAnim();
		initWebView();
		mGestureDetector = new GestureDetector(context,
				new MyGestureListener());


	}

	@Override
	protected void addEvent() {

		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Every touch on the WebView goes through the detector so it can recognise double
				// taps, and the detector's return value is passed on as this listener's result.
				return mGestureDetector.onTouchEvent(event);
			}
		});
		// 下拉刷新网页
		// Set a listener to be invoked when the list should be refreshed.
		mWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {

				// 刷新功能
				mWebView.onRefreshComplete();
				// The pull indicator is closed at once, not when the page finishes. initData then
				// reloads mCurrentUrl, which by now holds the last address recorded by
				// shouldOverrideUrlLoading or onPageFinished, so a refresh reloads the current
				// page rather than the first one.
				initData();

			}
		});
	}

	@Override
	protected void initData() {


		// With an empty address nothing is loaded, but the title from the intent is still shown.
		if (!StringUtils.isEmpty(mCurrentUrl)) {
			mWebView.getRefreshableView().loadUrl(
					StringUtils.getUrl(mCurrentUrl));
		}
		tvTitle.setText(title);
	}


	// 双击网页显示/隐藏下方菜单栏
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {


			// doubleTapCount parity tracks the bottom bar: odd means hidden. It starts at 1, so the
			// first double tap slides the bar in, the next slides it out, and so on.
			if (doubleTapCount % 2 != 0) {
				doubleTapCount++;
				// A GONE view is not drawn, so its animation would never run: show the bar first.
				mLayoutBottom.setVisibility(View.VISIBLE);
				mLayoutBottom.startAnimation(animBottomIn);
			}

			else {
				doubleTapCount++;
				mLayoutBottom.startAnimation(animBottomOut);
			}

			// SimpleOnGestureListener returns false here, so this handler never reports the double
			// tap as consumed.
			return super.onDoubleTap(e);
		}

	}

	// 初始化底部菜单栏动画
	private void initBarAnim() {
		// Both animations are loaded once and reused for every double tap. Their listeners fix the
		// toolbar's final visibility.
		animBottomIn = AnimationUtils.loadAnimation(context,
				R.anim.anim_bottom_in);
		animBottomOut = AnimationUtils.loadAnimation(context,
				R.anim.anim_bottom_out);

		animBottomIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The bar is already VISIBLE while sliding in; it is hidden only when sliding out ends.
				mLayoutBottom.setVisibility(View.VISIBLE);
			}
		});
		animBottomOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mLayoutBottom.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When there is history, the key is consumed so the activity stays open. With no
			// history, finish() is called and the event still goes on to the superclass.
			if (mWebView.getRefreshableView().canGoBack()) { // 表示按返回键
				mWebView.getRefreshableView().goBack(); // 后退
				return true;
			} else
				finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	// 底部菜单栏按钮事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.browser_back:
			mWebView.getRefreshableView().goBack();
			break;
		case R.id.browser_refresh:
			// clearCache(true) also removes cached files on disk. The page is then reloaded from
			// the WebView's own current URL, not from mCurrentUrl.
			mWebView.getRefreshableView().clearCache(true);
			mWebView.getRefreshableView().loadUrl(
					mWebView.getRefreshableView().getUrl());
			break;
		case R.id.browser_system_browser:
			Uri uri = null;
			try {
				// The last recorded address is opened in another app through ACTION_VIEW. Any
				// exception, such as no app being able to handle the intent, is caught and shown
				// as a toast.
				uri = Uri.parse(mCurrentUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);

			} catch (Exception e) {
				UIHelper.toast(this, "网页地址错误");
			}
			break;
		case R.id.browser_forward:
			mWebView.getRefreshableView().goForward();
			break;
		default:
			break;
		}
	}

	/**
	 * 网页链接事物
	 * 
	 * @param url
	 */
	protected void onUrlLoading(WebView view, String url) {
		// The dialog shown here is closed either in onUrlFinished or once progress passes 90 in
		// onProgressChanged, whichever comes first.
		mpd.show();
	}

	/**
	 * 网页下载完成事物
	 * 
	 * @param url
	 */
	protected void onUrlFinished(WebView view, String url) {
		// Recording the finished URL makes both pull-to-refresh and the system-browser button use
		// the page that loaded last.
		mCurrentUrl = url;

		mpd.dismiss();

	}

	protected void onWebTitle(WebView view, String title) {
		if (context != null && mWebView != null) {
			// The title argument is not used; the text is read back from the WebView's getTitle().
			tvTitle.setText(mWebView.getRefreshableView().getTitle());
		}
	}

	protected void onWebIcon(WebView view, Bitmap icon) {
	}

	// 初始化网页相关设置
	private void initWebView() {

		cookie = CookieManager.getInstance();

		WebSettings webSettings = mWebView.getRefreshableView().getSettings();

		// JavaScript is on, the cache is bypassed for every load, and file access is off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);

		// The file-URL access switches exist only from API 16, and the plugin and zoom-button
		// settings only from API 11, so the calls are guarded by version.
		if (Build.VERSION.SDK_INT >= 16) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		if (Build.VERSION.SDK_INT >= 11) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
			// Built-in pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
			webSettings.setDisplayZoomControls(false);
		}

		mWebView.getRefreshableView().setWebViewClient(new MyWebViewClient());
		mWebView.getRefreshableView().setWebChromeClient(
				new MyWebChromeClient());

	}

	/**
	 * 网页链接重定向和WebView内建把柄
	 * 
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			onUrlLoading(view, url);
			// WebViewClient's default returns false, so the WebView keeps loading the link itself.
			// The dialog is shown and mCurrentUrl is updated on the way through.
			boolean result = super.shouldOverrideUrlLoading(view, url);
			mCurrentUrl = url;
			return result;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			onUrlFinished(view, url);

		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		// 更新标题
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			onWebTitle(view, title);
		}

		// 载入网站图标
		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
			onWebIcon(view, icon);
		}

		// 加载接近完成时关闭进度对话框
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// For example, at progress 95 the dialog closes even though onPageFinished has not
			// fired yet.
			if (newProgress > 90)
				mpd.dismiss();
		}
	}

}
