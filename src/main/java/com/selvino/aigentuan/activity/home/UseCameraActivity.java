/*
 * Launches the system camera to take one photo into a timestamped .jpg in the app's image cache
 * folder. On success it returns that path to the caller under IMAGE_PATH with RESULT_OK; other
 * outcomes finish it without data. The target path is kept in mImageFilePath and saved in instance
 * state. If the activity is recreated while the camera is open, onCreate checks whether the file
 * exists and returns it directly. The static mContext points at the live instance, and
 * onActivityResult finishes through it.
 */
package com.selvino.aigentuan.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.common.until.LLog;
import com.selvino.aigentuan.app.AgtApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 调取照相的activity
 * 
 */

public class UseCameraActivity extends Activity {
	private AgtApp app;

	private String mImageFilePath;
	/**
	 * Request code that onActivityResult matches to recognise the camera's reply.
	 */
	public static final int GET_IMAGE_REQ = 0x1388; // 照相请求

	public static final String IMAGE_PATH = "image_path";
	public static final String IMAGEFILEPATH = "ImageFilePath";

	static Activity mContext;
	private static Context applicationContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AgtApp) getApplicationContext();
		// A saved state means this instance was recreated after the camera was launched, so the
		// saved path is checked instead of starting the camera again.
		if (savedInstanceState != null) {
			mImageFilePath = savedInstanceState.getString(IMAGEFILEPATH);
			LLog.i("123---savedInstanceState", mImageFilePath);

			// onSaveInstanceState appends "" to the path, so a null path comes back as the text
			// "null". The file-existence check then decides the branch.
			File mFile = mImageFilePath == null ? null : new File(mImageFilePath);
			if (mFile != null && mFile.exists()) {
				Intent rsl = new Intent();
				rsl.putExtra(IMAGE_PATH, mImageFilePath);
				this.setResult(RESULT_OK, rsl);
				LLog.i("123---savedInstanceState", "图片拍摄成功");
				this.finish();
			} else {
				LLog.i("123---savedInstanceState", "图片拍摄失败");
			}
		}
		mContext = this;
		applicationContext = getApplicationContext();

		// Only a fresh start launches the camera; a recreated instance never starts it a second
		// time.
		if (savedInstanceState == null) {
			showCamera();
		}
	}

	/**
	 * 调用系统相机
	 */
	private void showCamera() {
		// 判断sd卡是否可用
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 拍摄完后再存入该路径
			File savedir = new File(app.getImageCacheFolder());

			// 如果不存在，则创建该文件夹
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			// 启动相机
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 将当前的时间做为文件名称

			String dateFormat = "yyyyMMddHHmmss";
			SimpleDateFormat formater = new SimpleDateFormat(dateFormat);
			 Date nowDate = new java.util.Date();
			// The folder string is joined directly to the file name, so it must end with a path
			// separator. Two photos taken in the same second get the same name,
			// "yyyyMMddHHmmss.jpg".
			mImageFilePath = app.getImageCacheFolder()
					+ formater.format(nowDate) + ".jpg";
			// EXTRA_OUTPUT makes the camera write the full image to this file, so the result
			// intent's data is not read later.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mImageFilePath)));
			startActivityForResult(intent, GET_IMAGE_REQ);
		} else {
			Toast.makeText(this, "请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			this.finish();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (GET_IMAGE_REQ == requestCode && resultCode == RESULT_OK) {
			// 如果请求相机成功
			Intent rsl = new Intent();
			rsl.putExtra(IMAGE_PATH, mImageFilePath);
			mContext.setResult(RESULT_OK, rsl);

			mContext.finish();
		} else {
			mContext.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only while it still points at this instance, so a newer
		// instance's reference survives this one's teardown.
		if (mContext == this) {
			mContext = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(IMAGEFILEPATH, mImageFilePath + "");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
