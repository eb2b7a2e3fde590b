/*
 * Shows the images of one album, received in the "TeamPhotoInfo" extra, as a grid built by
 * splitting the album's comma-separated beauty_photo string. The isDownload flag switches the grid
 * between two modes. Normally a tap opens a zoomable pager over every image URL; in selection mode
 * a tap toggles a per-position checkbox held in the adapter. The first press of the download text
 * in the title bar enters selection mode, and the second collects the checked URLs and hands them
 * to DownloadTask. DownloadTask fetches each image in the background, decodes it and saves it as a
 * PNG, while updating a shared progress dialog. When the pager returns a position, that image is
 * posted to a report endpoint together with the album's ids.
 */
package com.selvino.aigentuan.activity.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.base.ZoomImagePageActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.TeamPhotoDetailAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.TeamPhotoInfo;
import com.yongchun.library.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPhotoDetailActivity extends BaseActivity<AgtApp> implements
		View.OnClickListener {

	GridView gv_team_photo_detail;
	TeamPhotoDetailAdapter adapter;
	TeamPhotoInfo.RowsEntity rowsEntity;
	ArrayList<String> imgUrls;
	TextView tv_title_dowmload;
	private boolean isDownload = false;
	ProgressDialog progressDialog;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar,
				null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		tv_title_dowmload = (TextView) view.findViewById(R.id.tv_title_dowmload);
		tv_title_dowmload.setVisibility(View.VISIBLE);
		tv_title_dowmload.setOnClickListener(this);
		// The album is read here, in title setup, and is used later by initdata and
		// onActivityResult.
		rowsEntity = (TeamPhotoInfo.RowsEntity) getIntent().getSerializableExtra(
				"TeamPhotoInfo");
		tv_title_bar_center.setText(rowsEntity.getUser_nick());
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_team_photo_detail);
		initViews();
		initdata();
		initListener();
	}

	private void initListener() {
		gv_team_photo_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (isDownload) {
					// The view's tag is the adapter's ViewHolder. The checkbox state is recorded
					// in the adapter's map by grid position so that downloadPhoto can read it
					// later.
					TeamPhotoDetailAdapter.ViewHolder holder = (TeamPhotoDetailAdapter.ViewHolder) view.getTag();
					holder.cb.toggle();
					adapter.getIsSelected().put(position, holder.cb.isChecked());
				} else {
					Intent intent = new Intent(TeamPhotoDetailActivity.this,ZoomImagePageActivity.class);
					intent.putExtra("isAblum", "yes");
					intent.putStringArrayListExtra("imageUrls", imgUrls);
					// The pager receives the full URL list and starts at the tapped position, and
					// request code 0 routes its result back to onActivityResult.
					intent.putExtra("position", position);
					startActivityForResult(intent, 0);
				}
			}
		});
		
		gv_team_photo_detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) { 
				// The long press is consumed without any action, so it never falls through to the
				// item click.
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			if (data != null) {
				// If the pager returns no position, this defaults to 0 and the first image is the
				// one reported.
				int position = data.getIntExtra("position", 0);
				LLog.i("position", "position---------------->" + position);
				String image = imgUrls.get(position);
				// Sends the owner's user_id, the album id, the full beauty_photo string and the
				// chosen image URL with the session id. The server's desc is shown whatever the
				// status is, and JSON errors are only logged.
				doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL+"beenReport_saveOrUpdate.action",
						new String[] { "user_id", "id", "beauty_photo","been_report_photo","sessionid" },
						new String[] {rowsEntity.getUser_id(),rowsEntity.getId(), rowsEntity.getBeauty_photo(),image ,app.getSessionId()},
						new NetWorkTask.OnTaskDoneCallBack() {
							
							@Override
							public void onTaskDoneSucess(String rawRes, int taskId,
									String taskTag) {
								try {
									JSONObject jo = new JSONObject(rawRes);
									int status = jo.getInt("status");
									String desc = jo.getString("desc");
									if(status == 1){
										showToast(desc);
									}else{
										showToast( desc);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
								
							}
						}));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initdata() {
		String beauty_photo = rowsEntity.getBeauty_photo();
		if (beauty_photo != null) {    
			// For example, "a.jpg,b.jpg" yields two URLs, and an empty string yields a single
			// empty entry. When beauty_photo is null, imgUrls and adapter stay null, and the
			// download text then does nothing.
			String[] photos = beauty_photo.split(",");
			if (beauty_photo != null) {
				imgUrls = new ArrayList<String>();
				for (int i = 0; i < photos.length; i++) {
					imgUrls.add(photos[i]);
				}
				adapter = new TeamPhotoDetailAdapter(this,imgUrls);
				gv_team_photo_detail.setAdapter(adapter);
			}
		}
	}

	private void initViews() {
		gv_team_photo_detail = (GridView) findViewById(R.id.gv_team_photo_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_back:
			finish();
			break;
		case R.id.tv_title_dowmload:
			// The first press enters selection mode and the second performs the download; nothing
			// happens if no images were loaded.
			if(isDownload){
			 downloadPhoto();
			}else if(imgUrls != null){
				isDownload = true;
				for (int i = 0; i< imgUrls.size(); i++) {
					// Every position's checkbox is marked visible in the adapter's map before the
					// grid is redrawn.
					adapter.getIsVisible().put(i, View.VISIBLE);
					if(adapter !=null){
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void downloadPhoto() {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < imgUrls.size(); i++) {
			// Gathers, in grid order, the URLs whose checkbox is recorded as checked.
			if(adapter.getIsSelected().get(i)){
				String image = imgUrls.get(i);
				list.add(image);
			} 
		}
		for (int i = 0; i < imgUrls.size(); i++) {
			// Leaving selection mode hides every checkbox, but the checked states in the map are
			// left untouched.
			adapter.getIsVisible().put(i, View.GONE);
		}
		adapter.notifyDataSetChanged();
		isDownload = false;
		// With no selection the task still runs over zero URLs, and it finishes with the success
		// toast.
		String[] downloadURLs = list.toArray(new String[list.size()]);
		DownloadTask downloadTask = new DownloadTask(this);
		downloadTask.execute(downloadURLs); 
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("下载图片");
		progressDialog.setMessage("图片下载中...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		// A maximum of 100 matches the percentage that downloadImage publishes, and that
		// percentage restarts at 0 for each image.
		progressDialog.setMax(100);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private void saveBitmap(Bitmap item) {
		File downLoadFile = FileUtils.createDownLoadFile(TeamPhotoDetailActivity.this);
		try {
			FileOutputStream out = new FileOutputStream(downLoadFile);
			// The PNG quality argument is ignored because PNG is lossless. The bitmap is recycled
			// right after compressing, so it cannot be used again.
			item.compress(Bitmap.CompressFormat.PNG, 100, out);
			item.recycle();
			out.flush();
			out.close();
			LLog.i("保存东西", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * index and taskCount are written on the background thread and read in onProgressUpdate for
	 * the "n/total" text. A single failing image sets failed, and the final toast then reports
	 * failure for the whole batch.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		 
		private Activity context;
		int index = 0 ;
		int taskCount ;
		boolean failed = false;

		public DownloadTask(Activity context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... item) {
			// Records the batch size before the loop so that the progress message can show, for
			// example, "2/3" while the second of three images downloads.
			taskCount = item.length;
			for (String url : item) {
				index ++ ;
				downloadImage(url);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
			progressDialog.setMessage("图片下载中..."+index+"/"+taskCount);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs once, after every URL has been attempted, and closes the dialog.
			showToast(failed ? "下载失败" : "下载成功，图片保存在/Download/ 文件夹");
			progressDialog.dismiss();
		}

		private void downloadImage(String url) {
			try {
				URL u = new URL(url);
				URLConnection conn = u.openConnection();
				// The length is read only to compute a percentage and is -1 when unknown. The
				// bytes themselves are read through the separate stream opened by u.openStream().
				int length = conn.getContentLength();
				InputStream is = new BufferedInputStream(u.openStream());
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				BufferedOutputStream buffer = new BufferedOutputStream(data);

				byte[] temp = new byte[512];
				int readLen = 0;
				long all = 0;

				while ((readLen = is.read(temp)) != -1) {
					all += readLen;
					// With a length of 2000, after two 512-byte reads all is 1024, which gives
					// 1024*100/2000 = 51. all is a long so that all*100 stays in range, and an
					// unknown length reports 0.
					int progress = length > 0 ? (int) (all * 100 / length) : 0;
					publishProgress(progress);
					buffer.write(temp, 0, readLen);
				}

				is.close();
				buffer.flush();
				buffer.close();

				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = 1;

				// The whole image is buffered in memory and decoded at full size.
				byte[] bArray = data.toByteArray();
				Bitmap bitmap = BitmapFactory.decodeByteArray(bArray, 0,
						bArray.length);
				saveBitmap(bitmap);
			} catch (Exception e) {
				// Any exception sets failed, including one thrown inside saveBitmap when decoding
				// returns no bitmap. The remaining URLs are still attempted.
				failed = true;
				e.printStackTrace();
			}
		}

	}
}
