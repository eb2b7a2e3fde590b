/*
 * Lets the user pick one image as either the cover or the back cover of a travel item, upload it,
 * and hand the uploaded URL and a caption back to the calling screen. The mode comes from the
 * "cover" extra read in initTitle: non-empty means cover, otherwise back cover, and initView uses
 * it to set the title and show one panel. Tapping an image opens the image selector with request
 * code 0 (cover) or 1 (back). onActivityResult checks the picked file's size and uploads it, and
 * the upload callback stores imgurl and shows a preview. The OK button returns imgurl and the
 * caption with RESULT_OK.
 */
package com.selvino.aigentuan.activity.travel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelAddCoverActivity extends BaseActivity<AgtApp> implements View.OnClickListener {
    private LinearLayout llCoverFemgmian;
    private EditText etCoverDesc;
    private ImageView ivCoverImage;
    private LinearLayout llCoverFemgdi;
    private ImageView ivCoverBackImage;
    private EditText etCoverBackDesc;
    private Button btnCoverOk;
    TextView tv_title_bar_center;
    /**
     * Value of the "cover" extra; any non-empty value selects cover mode, empty or missing selects
     * back-cover mode.
     */
    String cover;
    /**
     * URL from the last successful upload; the OK button refuses to finish while it is empty.
     */
    String imgurl;

    @Override
    protected void initTitle(CustomTitleBar mTitleBar) {
        // Read here because initView uses both this value and tv_title_bar_center, which is
        // assigned a few lines below.
        cover = getIntent().getStringExtra("cover");
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar,null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);

        mTitleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_travel_add_cover);
        llCoverFemgmian = (LinearLayout)findViewById( R.id.ll_cover_femgmian );
        etCoverDesc = (EditText)findViewById( R.id.et_cover_desc );
        // Prefilled default captions; the user may edit them before confirming.
        etCoverDesc.setText("难忘之旅");
        ivCoverImage = (ImageView)findViewById( R.id.iv_cover_image );
        ivCoverImage.setOnClickListener(this);
        llCoverFemgdi = (LinearLayout)findViewById( R.id.ll_cover_femgdi );
        ivCoverBackImage = (ImageView)findViewById( R.id.iv_cover_back_image );
        ivCoverBackImage.setOnClickListener(this);
        etCoverBackDesc = (EditText)findViewById( R.id.et_cover_back_desc );
        etCoverBackDesc.setText("我在世上行走，梦是我唯一的行囊。");
        btnCoverOk = (Button)findViewById( R.id.btn_cover_ok );
        btnCoverOk.setOnClickListener(this);

        if(!TextUtils.isEmpty(cover)){
            tv_title_bar_center.setText("选择封面");
            llCoverFemgmian.setVisibility(View.VISIBLE);
            llCoverFemgdi.setVisibility(View.GONE);
        }else{
            tv_title_bar_center.setText("选择封底");
            llCoverFemgmian.setVisibility(View.GONE);
            llCoverFemgdi.setVisibility(View.VISIBLE);
        }
    }




    /**
     * The request code passed in also says which slot the result is for (0 cover, 1 back cover),
     * and onActivityResult dispatches on it. The extras ask for a single image with the camera
     * offered and no preview or crop.
     */
    private void startAlbum(int result) {
        Intent intent = new Intent(this, ImageSelectorActivity.class); // 开启图片选择页
        intent.putExtra("MaxSelectNum", 1);
        intent.putExtra("SelectMode", 2);
        intent.putExtra("ShowCamera", true);
        intent.putExtra("EnablePreview", false);
        intent.putExtra("EnableCrop", false);
        startActivityForResult(intent, result);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            if (requestCode == 0) {
                if(data != null){
                    // outputList holds local file paths; only the first is used since MaxSelectNum
                    // is 1.
                    ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    String path = images.get(0);
                    // The full bitmap is decoded only to measure it. Both sides must exceed 800
                    // pixels: 1024x768 is rejected because 768 is not above 800, 801x801 passes. A
                    // file that cannot be decoded gives null and is rejected the same way.
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    //文件尺寸
                    if(bmp != null && bmp.getWidth() > 800 && bmp.getHeight() > 800){
                        sendPhotoToServer(path, true);
                    }else{
                        showToast("图片质量不过关");
                    }
                    // The decoded bitmap is not displayed (the preview is loaded from the file URI
                    // later), so its pixels are released right away.
                    if(bmp != null){
                        bmp.recycle();
                    }
                }
            }else if (requestCode == 1) {
                if(data != null){
                    ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    String path = images.get(0);
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    if(bmp != null && bmp.getWidth() > 800 && bmp.getHeight() > 800){
                        sendPhotoToServer(path, false);
                    }else{
                        showToast("图片质量不过关");
                    }
                    if(bmp != null){
                        bmp.recycle();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 发送照片到服务器
     *
     * @param photoPath   本地图片路径
     */
    private void sendPhotoToServer(final String photoPath, final boolean isCover) {
        // Uploads the file as multipart field "file1"; isCover decides which ImageView gets the
        // preview on success.
        doHttpUploadFile(new NetWorkTask(1, "", AgtUrl.UPLOAD_IMAGE, new String[]{"file1"}, new String[]{photoPath}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    // resultMap is read before status is checked, so a response missing it throws
                    // JSONException and ends in the catch with no toast, even for a failed upload.
                    JSONObject resultMap = jo.getJSONObject("resultMap");
                    if(status == 1) {//上传成功
                        // The uploaded image's URL comes in resultMap.message. Both modes write to
                        // the same field.
                        imgurl = resultMap.getString("message");
                        if(isCover){
                            LLog.i("sendPhotoToServer", "success------------>"+imgurl);
                            // The preview shows the local file, not the uploaded copy.
                            ivCoverImage.setImageURI(Uri.fromFile(new File(photoPath)));
                        }else{
                            ivCoverBackImage.setImageURI(Uri.fromFile(new File(photoPath)));
                        }
                        showToast(desc);
                    } else {
                        showToast(desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Upload failures are silent; imgurl keeps its previous value.
            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cover_image:
                startAlbum(0);
                break;
            case R.id.iv_cover_back_image:
                startAlbum(1);
                break;
            case R.id.btn_cover_ok:
                if(TextUtils.isEmpty(imgurl)){
                    showToast("请选择图片");
                }else{
                    Intent intent = new Intent();
                    // The mode picks which caption is returned under "content"; imgurl is returned
                    // in both cases.
                    if(!TextUtils.isEmpty(cover)){
                        String fengmian = etCoverDesc.getText().toString().trim();
                        intent.putExtra("imgurl",imgurl);
                        intent.putExtra("content",fengmian);
                    }else{
                        String fengdi = etCoverBackDesc.getText().toString().trim();
                        intent.putExtra("imgurl",imgurl);
                        intent.putExtra("content",fengdi);
                    }
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case R.id.ib_title_bar_back:
                finish();
                break;
            default:

                break;
        }
    }
}
