/*
 * Lets a subclass pick one image from the camera or the system picker, hands the resulting local
 * path to the subclass, then uploads the file in the background. showGetPhotoDialog offers camera,
 * album or cancel; the camera route stores a timestamped target path before launching, while the
 * album route gets a content URI that is resolved to a path when the result arrives.
 * onActivityResult sends both results to hanldeGetImageNoCrop, which calls OnImageSelected and
 * then starts a thread that posts the file and reports through OnUploadImageSuccess or
 * OnUploadImageFail. The pending path and file are saved and restored with instance state, so the
 * camera's target path survives if the activity is recreated.
 */
package com.selvino.aigentuan.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.ImageUtils;
import com.common.until.LLog;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ImageSeleteBaseActivity extends BaseActivity<AgtApp> {
	/**
	 * Request codes for startActivityForResult; onActivityResult here acts only on the camera and
	 * single-pick codes, so results for REQUEST_CODE_GETIMAGE_MORE are left to a subclass
	 * override.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 9900;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 9901;
	/**本地图片多选*/
	public static final int REQUEST_CODE_GETIMAGE_MORE = 9902;
	
	/**
	 * Path of the image being handled: set before the camera launches, replaced by the resolved
	 * URI path for album picks, and set to null by the upload thread once UpLoadImageToServer has
	 * been called.
	 */
	String imageChooseImagePath;
	private File imageChooseFile;
	/**
	 * Kept as a field so the button listeners can dismiss the dialog built in showGetPhotoDialog;
	 * it is replaced each time the dialog is shown.
	 */
	Dialog dialog;
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		
	}

	@Override
	protected void initView(RelativeLayout mContentView) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		// Reads the same two keys that onSaveInstanceState writes.
		super.onCreate(savedInstanceState, persistentState);
		if(savedInstanceState!=null)
		{
			imageChooseImagePath=savedInstanceState.getString("imageChooseImagePath");
			imageChooseFile=(File) savedInstanceState.get("imageChooseFile");
		}
	}
	
	protected void showGetPhotoDialog()
	{
		View view=View.inflate(this, R.layout.layout_popup_istourist, null);
		TextView tv_pop_cancel=(TextView) view.findViewById(R.id.tv_pop_cancel);
		TextView tv_pop_bendi=(TextView) view.findViewById(R.id.tv_pop_bendi);
		TextView tv_pop_cemera=(TextView) view.findViewById(R.id.tv_pop_cemera);
		// The listeners are attached before the dialog exists; they read the dialog field only
		// when clicked, by which time it has been assigned below.
		tv_pop_cemera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				imageChooseFromCamera();
				dialog.dismiss();
			}
		});
		
		tv_pop_bendi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				imageChoosefromAlbum();
				dialog.dismiss();
			}
		});
		
		tv_pop_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog=new Dialog(this, R.style.GetPhotoDialog);
		dialog.setContentView(view);
		// Anchors the sheet to the bottom of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}
	
	protected void imageChooseFromCamera() {
		// If external storage is not mounted, sdCardReady shows a toast and nothing is launched.
		if(sdCardReady()){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
			// The folder string is joined directly to the file name, so it is expected to end with
			// a path separator; the name is the current time as 14 digits (yyyyMMddHHmmss) plus
			// ".jpg".
			imageChooseImagePath = app.getImageCacheFolder() +sdf.format(new Date())+".jpg";
			// With EXTRA_OUTPUT the camera writes the image to this file and the result Intent may
			// be null, a case hanldeGetImageNoCrop covers by falling back to the stored path.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageChooseImagePath)));
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
		}
	}
	
	/**
	 * Returns true only when external storage is mounted, creating the image cache folder first if
	 * it does not exist; otherwise shows a toast and returns false.
	 */
	private boolean sdCardReady() {
		boolean isReady=false;
		if(Environment. getExternalStorageState().equals(
		Environment. MEDIA_MOUNTED )){
			File savedir = new File(app.getImageCacheFolder());
			if(!savedir.exists()) savedir.mkdirs();
			isReady=true;
		}
		else{
			Toast.makeText(this, "请检查SD卡是否挂载", Toast. LENGTH_SHORT ).show();
		}
		return isReady;
	}
	
	/**
	 * 从本地相册选择多张图片
	 */
	protected void imageChooseMoreFromAlum()
	{
		// Opens the library selector for up to 9 images with no camera entry, preview on and crop
		// off; the picked images come back under REQUEST_CODE_GETIMAGE_MORE.
		Intent intent = new Intent(this, ImageSelectorActivity.class);
		// 设置多选
		int selectMode = 1;
		intent.putExtra("MaxSelectNum", 9);
		intent.putExtra("SelectMode",selectMode);
		intent.putExtra("ShowCamera",false);
		intent.putExtra("EnablePreview",true);
		intent.putExtra("EnableCrop",false);
		
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_MORE);
	}
	
	protected void imageChoosefromAlbum() {
		
		// Below KitKat the generic ACTION_GET_CONTENT picker is used, otherwise
		// ACTION_OPEN_DOCUMENT; both use the same request code, so onActivityResult treats them
		// alike.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)
		{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored and leave the pending path as it was.
		if (resultCode == RESULT_OK)
		{ 
			if(requestCode ==REQUEST_CODE_GETIMAGE_BYCAMERA)
			{
				hanldeGetImageNoCrop(data);
			}
			else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) 
			{ 
				hanldeGetImageNoCrop(data);  
			}
		}
	}
	
	/**
	 * Three cases: a camera result with a null Intent or URI falls back to the stored
	 * imageChooseImagePath; an album result with a URI replaces that path with ImageUtils.getPath;
	 * null data with no stored path returns without any callback.
	 */
	protected void hanldeGetImageNoCrop(Intent data) {
		if(data == null){
			LLog.e("hanldeGetImageNoCrop", "data -> null");
			if(imageChooseImagePath == null){
				return;
			}
		}else{
			Uri uri = data.getData();
			if(uri == null){
				LLog.e("hanldeGetImageNoCrop", "uri -> null");
				if(imageChooseImagePath == null){
					return;
				}
			}else{
				 LLog.e("hanldeGetImageNoCrop", "uri: "+" " + uri.toString());
				 imageChooseImagePath = ImageUtils.getPath(this, uri);
			}
		}
		
		LLog.e("hanldeGetImageNoCrop", "ImagePath: "+" " + imageChooseImagePath);
		imageChooseFile = new File(imageChooseImagePath);
		// Continues only when the path is non-empty and the file exists; otherwise the subclass is
		// not told anything.
		if(!TextUtils.isEmpty(imageChooseImagePath)&&imageChooseFile.exists())
		{
			// Called on the calling thread before the upload starts, so the subclass can show the
			// image right away.
			OnImageSelected(imageChooseImagePath,imageChooseFile);
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					LLog.d("debug", "imageChooseImagePath="+imageChooseImagePath+", imageChooseFile="+imageChooseFile);
			        //上传
					UpLoadImageToServer(imageChooseImagePath);
			        
			        // Clearing the field makes a later result with no data or URI return early
			        // instead of reusing this path.
			        imageChooseImagePath = null;
				}
			}).start();
		}
		
	}
	/**
	 * Posts the file as "file1" to UPLOAD_IMAGE and expects JSON with status, desc and resultMap.
	 * Status 1 passes resultMap.message to OnUploadImageSuccess; any other status only shows desc
	 * as a toast. Because resultMap is read before status is checked, a reply without it goes to
	 * OnUploadImageFail with the raw text, as does a network failure.
	 */
	private void UpLoadImageToServer(String imageChooseImagePath) {
		
		doHttpUploadFile(new NetWorkTask(1, "",AgtUrl.UPLOAD_IMAGE, 
				new String[]{"file1"}, 
				new String[]{imageChooseImagePath}, 
				new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						
						try {
							JSONObject jo=new JSONObject(rawRes);
							int status=jo.getInt("status");
							String desc=jo.getString("desc");
							JSONObject resultMap=jo.getJSONObject("resultMap");
							
							if(status==1)
							{
								String imgString=resultMap.getString("message");
								OnUploadImageSuccess(imgString);
							}
							else
							{
								showToast(desc);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							OnUploadImageFail(rawRes,taskId,taskTag);
						}
						
					}
					
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						OnUploadImageFail(rawRes,taskId,taskTag);
					}
				}));
	}  
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LLog.e("ImageSelectBaseActivity", "onRestoreInstanceState~~~");
		if(savedInstanceState!=null)
		{
			imageChooseImagePath=savedInstanceState.getString("imageChooseImagePath");
			LLog.e("ImageSelectBaseActivity", "onRestoreInstanceState~~~"+imageChooseImagePath);
			// Same restore as in onCreate, logging the restored path.
			imageChooseFile=(File) savedInstanceState.get("imageChooseFile");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LLog.e("ImageSelectBaseActivity", "onSaveInstanceState~~~"+imageChooseImagePath);
		outState.putString("imageChooseImagePath", imageChooseImagePath);
		// File implements Serializable, so it can be stored in the Bundle directly.
		outState.putSerializable("imageChooseFile", imageChooseFile);
	}
	
	/**
	 * Receives the path and a File already checked to exist, before the upload begins.
	 */
	public abstract void OnImageSelected(String ImagePath,File imageFile);
	
	/**
	 * Gets the raw response for network failures and for replies that cannot be parsed or lack a
	 * required key.
	 */
	protected abstract void OnUploadImageFail(String rawRes, int taskId, String taskTag);
	
	/**
	 * 上传图片成功回调
	 * @param path 服务器返回的图片地址
	 */
	protected abstract void OnUploadImageSuccess(String path);
}
