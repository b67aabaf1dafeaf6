/*
 * Checks the server for a newer app build and, if the user agrees, downloads the installer package
 * and opens it. The constructor reads the installed versionCode and, if the network check passes,
 * sends the AndroidSysUpdateM request with this object as the callback. excuteCallback parses the
 * VersionBean reply, builds the dialogs and compares version codes. The update button prepares the
 * folder and starts DownLoadThead, which streams the file and reports to the handler on the main
 * thread. The fields progress, isDownload and apkSize are shared between the two threads.
 */
package com.meldevel.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.VersionBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.Constants;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.NetConnectionUtil;
import com.meldevel.widget.BadgeView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class UpdateManager implements ICallBack {
	private Context context;

	private VersionBean bean;

	private AlertDialog isNewestDialog;
	private AlertDialog toUpdateDialog;
	private AlertDialog warnDialog;

	private ProgressDialog pd = null;
	private ProgressDialog pdCheckVersion = null;

	private Gson gson = new Gson();

	/**
	 * Percent written by the download thread and read by the handler on HANDLER_CHANGE_PROGRESS.
	 */
	private int progress = 0;

	// 下载状态
	private boolean isDownload = true;
	// 是否有SDCard
	private boolean hasSDCard = false;
	// true:强制更新，false：正常更新
	private boolean isNecessary;
	// 是否自动检查更新
	private boolean isAutoUpdate = true;

	private static final int MAX_PROGRESS = 100;
	private static final int MIN_PROGRESS = 0;
	private static final int HANDLER_CHANGE_PROGRESS = 0;
	private static final int HANDLER_CHANGE_COMPLETED = 1;
	private static final int HANDLER_SPACE_NOT_ENOUGH = 2;
	private static final int HANDLER_ERROR = 3;

	private static final String WARN_TITLE = "提示信息";
	private static final String WARN_MESSAGE = "存储空间不足，请您整理文件后再进行下载！";
	private static final String UPDATE_TITLE = "版本更新";
	private static final String UPDATE_NEEDED = "检测到新版本，是否更新？";
	private static final String UPDATE_NOT_NEEDED = "已经是最新版本，无需更新！";

	public static final String CHECK_TO_UPDATE = "正在检查更新，请稍后...";
	public static final String UPDATE_ERROR = "请求失败，请重试...";
	
	private static final String OK_UPDATE = "立即更新";
	private static final String CANCEL = "取消";
	private static final String OK = "确定";

	// url
	private String downloadUrl = null;
	/**
	 * Relative folder; checkDownloadFile prefixes it with the external storage root when that is
	 * mounted.
	 */
	private String downloadStringFile = "/Hepandai/Download";
	private static final String APK_NAME = "/Hepandai.apk";
	private File apkFile = null;
	private File downloadFile = null;

	// 获取本地版本号
	private int localVersionCode=1;
	// 获取新版本版本号
	private int latestVersionCode=1;

	// 新版本apk大小
	private long apkSize = 0;
	
	private BadgeView badge;//红点提示

	/**
	 * When isAutoUpdate is false the check was asked for by the user: true goes to the network
	 * check, the checking dialog shows, and toasts and the up-to-date dialog are allowed. An
	 * automatic check stays silent unless a newer version exists.
	 */
	public UpdateManager(Activity context, boolean isAutoUpdate, BadgeView badge) {
		this.context = context;
		this.isAutoUpdate = isAutoUpdate;
		localVersionCode = getVersionCode();
		this.badge=badge;

		// The dialogs must exist before any reply arrives, because excuteCallback dereferences
		// pdCheckVersion.
		createProgressDialog();

		if (NetConnectionUtil.checkNetState(context,
				isAutoUpdate ? false : true)) {
			BaseActivity.baseCheckInternet(context, "AndroidSysUpdateM", null,
					this, false);
			
			if (!isAutoUpdate)
				pdCheckVersion.show();
		} 
	}


	/**
	 * Returns 0 if the package lookup fails, so any server version of 1 or more then counts as
	 * newer.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {

		// The checking dialog closes on every reply; a null bean or a false status ends here with
		// no message.
		if (pdCheckVersion.isShowing()) {
			pdCheckVersion.dismiss();
		}
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				String result = baseBean.getDoObject();
				if (result == null) {
					if (!isAutoUpdate)
						ToastUtil.showToastLong(context, "数据加载异常，请重试...");
				} else {

					try {
						// Any exception from parsing or from building the dialogs is caught below
						// and reported only in manual mode.
						bean = gson.fromJson(result, VersionBean.class);
						// 获取最新版本版本号
						latestVersionCode = bean.getVersion();
						downloadUrl = bean.getDownloadUrl();
						// 初始化对话框
						initDialog();

						checkIsToUpdate();
					} catch (Exception e) {
						e.printStackTrace();
						if (!isAutoUpdate)
							ToastUtil.showToastLong(context, UPDATE_ERROR);
					}
				}
			}
		}

	}

	/**
	 * 检测是否需要更新
	 */
	private void checkIsToUpdate() {
		// The comparison is strictly greater: local 5 and latest 6 offers the update, while equal
		// codes count as current.
		boolean isToUpdate = latestVersionCode > localVersionCode ? true
				: false;
		if (isToUpdate) {
			// The badge is toggled only when its visibility must change, so repeated checks keep
			// it matching Constants.hasNewVersion.
			if(badge!=null && !badge.isShown()){//不显示
				badge.toggle();
			}
			Constants.hasNewVersion=true;
			toUpdateDialog.show();
		} else {
			Constants.hasNewVersion=false;
			if(badge!=null && badge.isShown()){//显示
				badge.toggle();
			}
			if (!isAutoUpdate) {
				isNewestDialog.show();
			}
		}
	}

	/**
	 * 初始化不同的对话框
	 */
	private void initDialog() {
		// 构建已经是最新版本的对话框
		Builder builder = new Builder(context);
		builder.setTitle(UPDATE_TITLE);
		builder.setMessage(UPDATE_NOT_NEEDED);
		builder.setPositiveButton(OK, null);
		builder.setNegativeButton(CANCEL, null);
		isNewestDialog = builder.create();
		
		isNewestDialog.setCanceledOnTouchOutside(true);

		// 构建更新对话框
		String title = UPDATE_TITLE;
		// An installed code below the server minimum forces the update. For example, local 3 with
		// minimum 4 adds the title suffix, drops the cancel button and makes the dialog
		// uncancelable, leaving the update button as the only way out.
		isNecessary = bean.getMinVersion() > localVersionCode ? true : false;
		Constants.isNecessaryToUpdate=isNecessary;
		if (isNecessary) {
			title += "(重要更新)";
		}
		// Literal backslash-n sequences in the server text become line breaks; empty text falls
		// back to UPDATE_NEEDED.
		String msg = bean.getUpdateContent().replace("\\n", "\n");
		Builder builderUpdate = new Builder(context);
		builderUpdate.setTitle(title);
		builderUpdate.setMessage(msg.equals("") ? UPDATE_NEEDED : msg);
		builderUpdate.setPositiveButton(OK_UPDATE, new DownloadListener());
		if (!isNecessary) {
			builderUpdate.setNegativeButton(CANCEL, null);
		}
		toUpdateDialog = builderUpdate.create();
		if (isNecessary) {
			toUpdateDialog.setCancelable(false);
		} else {
			toUpdateDialog.setCanceledOnTouchOutside(true);
		}

		// 构建内存不足对话框
		Builder warnBuilder = new Builder(context);
		warnBuilder.setTitle(WARN_TITLE);
		warnBuilder.setMessage(WARN_MESSAGE);
		warnBuilder.setPositiveButton(OK, null);
		warnBuilder.setNegativeButton(CANCEL, null);
		warnDialog = warnBuilder.create();
		warnDialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * 下载监听类
	 *
	 */
	private class DownloadListener implements OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// checkDownloadFile must run before the thread starts, because it sets the apkFile
			// that the thread writes.
			if (NetConnectionUtil.checkNetState(context, true)) {
				checkDownloadFile();
				pd.show();
				// A forced update's progress dialog cannot be cancelled; only an optional one gets
				// the back-key listener.
				pd.setCancelable(isNecessary ? false : true);
				pd.setProgress(MIN_PROGRESS);
				if (!isNecessary) {
					pd.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								// Clearing isDownload ends the loop after the current chunk with
								// no completion message, so nothing is installed. Returning false
								// leaves the back key to cancel the dialog as usual.
								isDownload = false;
								return false;
							}
							return false;
						}
					});
				}
				new DownLoadThead().start();
			}
		}
	}

	
	/**
	 * @description 创建下载进度框
	 */
	private void createProgressDialog() {
		// 创建progressDialog
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCanceledOnTouchOutside(false);
		pd.setMax(MAX_PROGRESS);
		pd.setProgress(MIN_PROGRESS);
		pd.setTitle(UPDATE_TITLE);

		// 检查更新
		pdCheckVersion = new ProgressDialog(context);
		pdCheckVersion.setCancelable(false);
		pdCheckVersion.setTitle(UPDATE_TITLE);
		pdCheckVersion.setMessage(CHECK_TO_UPDATE);

	}
	/**
	 * 
	 * @description 准备下载目录并删除旧的安装包
	 */
	private void checkDownloadFile() {
		// Without mounted external storage the folder path stays relative to the file system root.
		hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (hasSDCard) {
			downloadStringFile = Environment.getExternalStorageDirectory()
					+ downloadStringFile;
		}
		apkFile = new File(downloadStringFile + APK_NAME);
		downloadFile = new File(downloadStringFile);
		// A package left from an earlier download is removed before writing.
		if (apkFile.exists()) {
			apkFile.delete();
		}
		// 检查文件目录是否已存在，不存在则创建目录
		if (!downloadFile.exists()) {
			downloadFile.mkdirs();
		}
	}

	/**
	 * 检查剩余存储空间是否大于安装包大小的两倍
	 */
	private boolean checkRemainSizeIsEnough() {
		// Free space must exceed twice the reported size; for example, a 10 MB package needs more
		// than 20 MB on the chosen storage.
		return (hasSDCard ? apkSize * 2 < MemoryManager.getSDCardRemainSize()
				: apkSize * 2 < MemoryManager.getInsideRemainSize());
	}

	private class DownLoadThead extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// A null downloadUrl ends the thread with no message.
				if (downloadUrl != null) {
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					InputStream is = null;
					FileOutputStream fos = null;
					try {
					conn.connect();
					int length = conn.getContentLength();
					apkSize = length;// 获取下载文件总大小
					if (checkRemainSizeIsEnough()) {
						is = conn.getInputStream();

						fos = new FileOutputStream(apkFile);
						int count = 0;
						byte[] buf = new byte[1024];
						do {
							int numread = is.read(buf);
							count += numread;

							// 下载过程中
							progress = (int) (((float) count / length) * MAX_PROGRESS);// 更新进度
							handler.sendEmptyMessage(HANDLER_CHANGE_PROGRESS);
							// At end of stream read returns -1, so completion is reported and the
							// write is skipped.
							if (numread <= 0) {
								handler.sendEmptyMessage(HANDLER_CHANGE_COMPLETED);// 下载完成通知安装
								break;
							}
							fos.write(buf, 0, numread);
						} while (isDownload);// 点击返回键就停止下载.

						fos.close();
						is.close();
					} else {
						handler.sendEmptyMessage(HANDLER_SPACE_NOT_ENOUGH);
					}
					} finally {
						closeQuietly(fos);
						closeQuietly(is);
						conn.disconnect();
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(HANDLER_ERROR);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes null-safely and logs any IOException instead of throwing, so the finally block cannot
	 * throw.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理下载线程发来的消息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CHANGE_PROGRESS:
				pd.setProgress(progress);
				break;
			case HANDLER_CHANGE_COMPLETED:
				isDownload = false;
				if (pd.isShowing()) {
					pd.dismiss();
				}
				installApk();
				break;
			case HANDLER_SPACE_NOT_ENOUGH:
				if (pd.isShowing()) {
					pd.dismiss();
				}
				warnDialog.show();
				break;
			case HANDLER_ERROR:
				if (pd.isShowing()) {
					pd.dismiss();
				}
				ToastUtil.showToastLong(context,
						UPDATE_ERROR);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 下载完成通知安装
	 */
	private void installApk() {
		// Opens the file with the viewer for the package-archive MIME type; FLAG_ACTIVITY_NEW_TASK
		// lets it start from any Context.
		if (apkFile.exists()) {
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    	context.startActivity(intent);
		}
	}

}
