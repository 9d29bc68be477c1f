/*
 * An image picker screen. It reads its options from the launching intent, scans photo folders on a
 * background thread and shows their images in a grid, with an optional camera tile at index 0. A
 * side panel lets the user switch folders, and the adapter's selection is mirrored into
 * mSelectedList through onSelectedChanged. The result goes to the static callback held by
 * HaoUiUtil, and the activity then finishes. initData depends on views that initView finds, and
 * initView calls initVariables before using columnCount.
 */
package com.sylatia.angel81patient.activity.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.adapter.HuAlbumAdapter;
import com.sylatia.angel81patient.adapter.HuDirectoryAdapter;
import com.sylatia.angel81patient.bean.HuImage;
import com.sylatia.angel81patient.bean.HuPhotoDirectory;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.utils.AppManager;
import com.sylatia.angel81patient.utils.HaoUiUtil;
import com.sylatia.angel81patient.utils.PhotoTools;
import com.sylatia.haoxilib.interfaces.PauseOnScrollListener;
import com.sylatia.haoxilib.interfaces.UILPauseOnScrollListener;
import com.sylatia.haoxilib.utils.CompressImageUtil;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HuAlbumActivity extends AppBaseActivity implements HuAlbumAdapter.OnSelectedChangedListener{
	private static final String TAG = "HuAlbumActivity";
	/**
	 * Upper limit on selected images; 1 means single mode with a single path extra, above 1 means
	 * a list extra is read.
	 */
	private int maxSize = 1;

	private TextView tv_empty_view, id_total_count,tv_selectedCount;
	private Button id_choose_dir,btn_ok;
	private LinearLayout ll_folder_panel;
	private GridView mGirdView;

	/**
	 * Static, so it is shared by all instances; set from the chosen folder's cover photo, or null
	 * for folder position 0.
	 */
	protected static String mPhotoTargetFolder;
	private ListView lv_folder_list;
	private HuAlbumAdapter albumAdapter;
	private HuDirectoryAdapter directoryAdapter;

	private ProgressDialog mProgressDialog;
	private String selectedImagePath;
	/**
	 * Rebuilt wholesale from the adapter's path list on every onSelectedChanged call.
	 */
	private ArrayList<HuImage> mSelectedList = new ArrayList<HuImage>();
	private HandlerThread scannedThread;
	/**
	 * mHandler is created during construction on the main thread, so runnables posted to it may
	 * touch views and adapters.
	 */
	private Handler scannedHandler, mHandler = new Handler();
	private List<HuPhotoDirectory> mAllPhotoFolderList;
	/**
	 * Backing list of the grid; when needCamera is set, index 0 holds the camera tile and every
	 * image sits one position later.
	 */
	private List<HuImage> mDatas;
	private Context context;
	private int columnCount;
	private int itemWidth;

	private String mAction;
	private Intent intent;

	public static final int REQ_TAKE_CROP = 103;
	/**
	 * Path of the most recent capture, read back in onActivityResult after the camera returns.
	 */
	private static String TEMP_IMAGE_PATH;

	private static final int MARGIN_LEFT = 8, MARGIN_RIGHT = 8, HORIZON_SPACE = 5;
	private boolean needCamera = true, preview = true, compress = true;
	private boolean backDirect = false;
	private ArrayList<String> mSelectedUrl;

	/**
	 * Defaults are camera, preview and compress on, 4 columns and a maximum of 1; a maxSize of 0
	 * or less reads neither selection extra, so mSelectedUrl stays null.
	 */
	protected void initVariables() {//初始化variables
		intent = getIntent();
		mAction = intent.getAction();
		needCamera = intent.getBooleanExtra(Config.NEEDEDCAMERA, true);
		preview = intent.getBooleanExtra(Config.CANPREVIEW, true);
		compress = intent.getBooleanExtra(Config.NEEDCOMPRESS, true);
		backDirect = intent.getBooleanExtra(Config.BACKDIRECT, false);
		columnCount = intent.getIntExtra(Config.COLUMN_COUNT, 4);
		maxSize = intent.getIntExtra(Config.MAX_SIZE, 1);
		if (maxSize == 1) {
			selectedImagePath = intent.getStringExtra(Config.SELECTED_IMAGE_PATH);
		} else if (maxSize > 1) {
			ArrayList<HuImage> newList = intent.getParcelableArrayListExtra(Config.SELECTED_IMAGE_PATHS);
			if (newList != null && newList.size() > 0) {
				mSelectedList.addAll(newList);
			}
			// Path list made from the preselected images; initData loads it into the adapter's
			// selected set.
			mSelectedUrl = new HuImage().getImages(mSelectedList);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_hu_album);
        initHeader(R.string.tv_ablum);
		context = this;
		initVariables();
		// Depends on columnCount from initVariables just above, so the call order here matters.
		itemWidth = UIHelper.getGridItemWidth(context, columnCount, MARGIN_LEFT, MARGIN_RIGHT, HORIZON_SPACE);

		tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mGirdView.setEmptyView(tv_empty_view);
		ll_folder_panel = (LinearLayout) findViewById(R.id.ll_folder_panel);
		lv_folder_list = (ListView) findViewById(R.id.lv_folder_list);
		id_choose_dir = (Button) findViewById(R.id.id_choose_dir);
		id_total_count = (TextView) findViewById(R.id.id_total_count);
		
		tv_selectedCount = (TextView) findViewById(R.id.tv_selectedCount);
		tv_selectedCount.setVisibility(View.GONE);
		tv_selectedCount.setText("");
		btn_ok =(Button) findViewById(R.id.btn_ok);
	}

	@Override
	protected void addEvent() {
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The single-choose, multi-edit and multi-add actions deliver the selection; any
				// other action makes the button do nothing.
				if(mSelectedList!=null&&mSelectedList.size()>0){
					if (mAction.equals(Config.ACTION_TYPE_SINGLE_CHOOSE)) {
						callBackResult(mSelectedList);
					}else if (mAction.equals(Config.ACTION_TYPE_MULTI_EDIT) || mAction.equals(Config.ACTION_TYPE_MULTI_ADD)) {
						callBackResult(mSelectedList);
					}
				}else{
					Toast.makeText(HuAlbumActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// With the camera tile, position 0 captures a photo and the rest shift down, e.g.
				// grid position 3 previews image 2.
				if (needCamera) {
					if (position == 0) {
						doTakePicture();
					} else {
						previewImage(position - 1);
					}
				} else {
					previewImage(position);
				}

			}
		});

		lv_folder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ll_folder_panel.setVisibility(View.GONE);

				// Rebuilds the grid for the chosen folder, with the camera tile first so the
				// position offset still holds.
				mDatas.clear();
				if (needCamera) {
					mDatas.add(new HuImage(true, R.mipmap.camera));
				}
				HuPhotoDirectory photoFolderInfo = mAllPhotoFolderList.get(position);
				if (photoFolderInfo.getPhotoList() != null) {
					mDatas.addAll(photoFolderInfo.getPhotoList());
				}
				albumAdapter.notifyDataSetChanged();

				// Folder 0 clears the target; otherwise the cover photo's parent directory is
				// used, e.g. cover /sdcard/DCIM/a.jpg gives /sdcard/DCIM.
				if (position == 0) {
					mPhotoTargetFolder = null;
				} else {
					HuImage photoInfo = photoFolderInfo.getCoverPhoto();
					if (photoInfo != null && !StringUtils.isEmpty(photoInfo.getUri())) {
						mPhotoTargetFolder = new File(photoInfo.getUri()).getParent();
					}else {
						mPhotoTargetFolder = null;
					}
				}
				id_choose_dir.setText(photoFolderInfo.getFolderName());
				// The camera tile, when shown, is not counted, e.g. 21 entries with it show "20张".
				id_total_count.setText(mDatas.size() - (needCamera ? 1 : 0) + "张");
				// Only an empty folder with no camera tile reaches size 0 here.
				if (mDatas.size() == 0) {
					tv_empty_view.setText(R.string.no_photo);
				}
			}
		});

		id_choose_dir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Drawable drawable;
				// Toggles the panel and swaps the arrow icon to match the new state.
				if (ll_folder_panel.getVisibility() == View.VISIBLE) {
					drawable = getResources().getDrawable(R.mipmap.top_arrow);
					ll_folder_panel.setVisibility(View.GONE);
					ll_folder_panel.setAnimation(AnimationUtils.loadAnimation(HuAlbumActivity.this, R.anim.gf_flip_horizontal_out));
				} else {
					drawable = getResources().getDrawable(R.mipmap.bottom_arrow);
					ll_folder_panel.setAnimation(AnimationUtils.loadAnimation(HuAlbumActivity.this, R.anim.gf_flip_horizontal_in));
					ll_folder_panel.setVisibility(View.VISIBLE);
				}
				// setCompoundDrawables draws using the drawable's own bounds, so bounds are set to
				// its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				id_choose_dir.setCompoundDrawables(null, null, drawable, null);
			}
		});
		
		PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
        mGirdView.setOnScrollListener(pauseOnScrollListener);
	}

	/**
	 * Each capture path is appended here.
	 */
	private ArrayList<String> tempFile = new ArrayList<String>();

	private void doTakePicture() {//开始拍照
		// File name is the current time in milliseconds under the external storage root, e.g.
		// 12345 ms gives "<root>/12345.png".
		TEMP_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".png";
		tempFile.add(TEMP_IMAGE_PATH);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri photoUri = Uri.fromFile(new File(TEMP_IMAGE_PATH));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// The camera writes the image to EXTRA_OUTPUT, and the result comes back through
		// onActivityResult with REQ_TAKE_CROP.
		startActivityForResult(intent, REQ_TAKE_CROP);
	}

	/**
	 * Collects the URIs of the shown images and skips the camera tile when present, so position
	 * counts images only.
	 */
	private void previewImage(int position) {
		if (preview) {
			String[] urls;
			if (needCamera) {
				urls = new String[mDatas.size() - 1];
				for (int i = 1; i < mDatas.size(); i++) {
					urls[i - 1] = mDatas.get(i).getUri();
				}
			} else {
				urls = new String[mDatas.size()];
				for (int i = 0; i < mDatas.size(); i++) {
					urls[i] = mDatas.get(i).getUri();
				}
			}
		}
	}

	@Override
	protected void initData() {
		mDatas = new ArrayList<HuImage>();
		mAllPhotoFolderList = new ArrayList<HuPhotoDirectory>();
		directoryAdapter = new HuDirectoryAdapter(HuAlbumActivity.this, mAllPhotoFolderList);
		lv_folder_list.setAdapter(directoryAdapter);
		// The adapter gets the shared mDatas list, the selection limit and the item width computed
		// in initView.
		albumAdapter = new HuAlbumAdapter(HuAlbumActivity.this, mDatas, maxSize, itemWidth);
		albumAdapter.setPreview(preview);
		mGirdView.setAdapter(albumAdapter);
		// Preselects images passed in the intent by adding their paths to the adapter's selected
		// set.
		if (maxSize == 1) {
			if (selectedImagePath != null && !TextUtils.isEmpty(selectedImagePath)) {
				albumAdapter.mSelectedImage.add(selectedImagePath);
			}
		} else {
			if (mSelectedList != null && mSelectedList.size() > 0) {
				albumAdapter.mSelectedImage.addAll(mSelectedUrl);
			}
		}
		albumAdapter.setOnSelectedChangedListener(this);
		// Runs after both adapters are attached, because the scan result is posted into their
		// lists.
		backgroundGetImages();

	}
	@Override
	public void onSelectedChanged(ArrayList<String> mSelectedImage) {
		if (mSelectedImage != null) {
			tv_selectedCount.setText(mSelectedImage.size() + "");
			mSelectedList.clear();
			mSelectedList.addAll(new HuImage().getImagesList(mSelectedImage));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A scan that onPause dropped before it started is sent again.
		if (scanDropped) {
			scanDropped = false;
			scannedHandler.sendEmptyMessage(Config.MSG_SCANNED_IMAGE);
		}
	}

	/**
	 * Stays true across repeated pauses because of the |=, until onResume resends the scan and
	 * clears it.
	 */
	private boolean scanDropped;

	@Override
	protected void onPause() {
		super.onPause();
		if (scannedHandler != null) {
			// Drops the scan message from backgroundGetImages if it has not started yet; onResume
			// sends it again.
			scanDropped |= scannedHandler.hasMessages(Config.MSG_SCANNED_IMAGE);
			scannedHandler.removeMessages(Config.MSG_SCANNED_IMAGE);
		}
		
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Clears the image loader's memory cache at every trim level.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
        // Also clears the image loader's disk cache, and quits the scan thread's looper so the
        // thread can end.
        ImageLoader.getInstance().clearDiskCache();
        if (scannedThread != null) {
            scannedThread.quit();
        }
        System.gc();
	}

	/**
	 * 获取图片文件夹
	 */
	private void backgroundGetImages() {
		// Without mounted external storage no thread or handler is made, so scannedHandler stays
		// null, which onPause checks.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

		// Shown until the posted runnable dismisses it after the scan.
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		scannedThread = new HandlerThread("scanned");
		scannedThread.start();
		// The grid is cleared and the camera tile added before scanning, so the scanned photos
		// append after it.
		mDatas.clear();
		if (needCamera) {
			mDatas.add(new HuImage(true, R.mipmap.camera));
		}
		// Folder scanning runs on scannedThread; the lists and views are updated in what is posted
		// to mHandler, which was created on the main thread.
		scannedHandler = new Handler(scannedThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Runs on scannedThread, so the folder query does not block the main thread.
				final List<HuPhotoDirectory> allFolderList = PhotoTools.getAllPhotoFolder(HuAlbumActivity.this);

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mAllPhotoFolderList.clear();
						mAllPhotoFolderList.addAll(allFolderList);
						// Fills the grid with the first folder, matching folder-list position 0
						// and its null target folder.
						if ((allFolderList.size() > 0) && (allFolderList.get(0).getPhotoList() != null)) {
							mDatas.addAll(allFolderList.get(0).getPhotoList());
						}
						mProgressDialog.dismiss();
						directoryAdapter.notifyDataSetChanged();
						albumAdapter.notifyDataSetChanged();
						id_total_count.setText(mDatas.size() - (needCamera ? 1 : 0) + "张");
					}
				});
			}
		};
		// onPause may remove this message before it runs; onResume then sends it again.
		scannedHandler.sendEmptyMessage(Config.MSG_SCANNED_IMAGE);
	}

	/**
	 * Counts successful compressions across the callbacks of one compressedImages call.
	 */
	private int count = 0;

	/**
	 * Starts one compression per photo; each success stores the compressed path, and when count
	 * equals the list size, e.g. 3 of 3, the list is delivered and count is reset; a failure sets
	 * count back to 0.
	 */
	private void compressedImages(final ArrayList<HuImage> photoList) {
		for (int i = 0; i < photoList.size(); i++) {
			final int index = i;
			CompressImageUtil compressImageUtil = new CompressImageUtil();
			compressImageUtil.compressImageByPixel(photoList.get(i).getFilePath(), new CompressImageUtil.CompressListener() {
				@Override
				public void onCompressSuccessed(String imgPath) {
					UIHelper.HxLog("压缩后的第" + index + "个新图片--------->" + imgPath);
					photoList.get(index).setCompressedFilePath(imgPath);
					photoList.get(index).setCompressedSuccess(true);
					count++;
					if (count == photoList.size()) {
						callBackResult(photoList);
						count = 0;
					}
				}

				@Override
				public void onCompressFailed(String msg) {
					count = 0;
					photoList.get(index).setCompressedSuccess(false);
				}
			});
		}
	}

	/**
	 * The callback and request code are read from HaoUiUtil's static state; an empty or null list
	 * reports onFail, and the activity finishes even when no callback is registered.
	 */
	protected void callBackResult(ArrayList<HuImage> photoList) {
		HaoUiUtil.OnHandleResultCallBack callback = HaoUiUtil.getmCallBack();
		int requestCode = HaoUiUtil.getRequestCode();
		if (callback != null) {
			if (photoList != null && photoList.size() > 0) {
				callback.onSuccess(requestCode, photoList);
			} else {
				callback.onFail(requestCode, getString(R.string.photo_list_empty));
			}
		}
		AppManager.getInstance().finishActivity(this);
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A photo taken with the camera goes back like a picked one and closes the picker.
			if (requestCode == REQ_TAKE_CROP && maxSize == 1) {
				ArrayList<String> taken = new ArrayList<>();
				taken.add(TEMP_IMAGE_PATH);
				callBackResult(new HuImage().getImagesList(taken));
			} else if (requestCode == REQ_TAKE_CROP && maxSize > 1) {
				// In multi-select it joins the grid after the camera tile, selected while there is
				// room.
				mDatas.add(1, new HuImage(TEMP_IMAGE_PATH));
				// The taken photo is always added to the grid but selected only below the limit,
				// e.g. with maxSize 3 and 3 selected it stays unselected.
				if (albumAdapter.mSelectedImage.size() < maxSize) {
					albumAdapter.mSelectedImage.add(TEMP_IMAGE_PATH);
					onSelectedChanged(albumAdapter.mSelectedImage);
				}
				albumAdapter.notifyDataSetChanged();
				// Subtracts 1 unconditionally because doTakePicture is reached only through the
				// camera tile, so that tile is at index 0, which the insert at index 1 also relies
				// on.
				id_total_count.setText(mDatas.size() - 1 + "张");
			}
			// The preview's result is acted on only when the result says the image was saved.
			if (requestCode == Config.REQ_PREVIEW_WITHEDIT) {
				boolean issaved = data.getBooleanExtra(Config.IS_SAVED, false);
				String filePath = data.getStringExtra(Config.SELECTED_IMAGE_PATH);

				ArrayList<HuImage> photoList = new ArrayList<>();

				if (issaved) {
					// In single mode the edited file is delivered, and callBackResult finishes the
					// activity before setResult and finish run here.
					if (maxSize == 1) {
						photoList.add(new HuImage(filePath));
						callBackResult(photoList);
					} else if (maxSize > 1) {
					}
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// An unsaved preview only refreshes the grid, so any selection change made
					// during the preview shows.
					albumAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
}
