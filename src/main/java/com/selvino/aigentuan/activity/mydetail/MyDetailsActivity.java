/*
 * Shows and edits the signed-in user's profile: it loads the user's details from the server, fills
 * the text rows and avatar, and sends each row tap to a dedicated edit screen. The avatar path is
 * a chain of callbacks: a bottom dialog offers camera or gallery, the chosen file goes to the crop
 * screen, and the cropped file is uploaded. The value the upload returns is kept in the message
 * field and posted as the user's photo, after which initDate reloads everything. onRestart also
 * calls initDate, so edits made in the child screens show up on return.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.ui.customimageview.CircleImageView;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.UseCameraActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.UserDetail;
import com.yongchun.library.view.ImageCropActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDetailsActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    CircleImageView iv_my_detail_img;
    LinearLayout ll_my_detail_nick;
    LinearLayout ll_my_detail_name;
    LinearLayout ll_my_detail_email;
    LinearLayout ll_my_detail_adderss;
    LinearLayout ll_my_detail_phone;
    LinearLayout ll_my_detail_change_pwd;
    RelativeLayout rl_my_detail_img;
    /**
     * Avatar URL from the last successful load; fetchData only hands it to the image loader when
     * it is non-empty.
     */
    String photo;
    UserDetail.InfosEntity resultInfos;
    TextView tv_my_detail_nick;
    TextView tv_my_detail_name;
    TextView tv_my_detail_email;
    TextView tv_my_detail_phone;
    /**
     * Created fresh by showGetPhotoDialog each time; the camera, gallery and cancel handlers in
     * onClick dismiss whichever instance was shown last.
     */
    Dialog dialog;
    /**
     * Value read from the upload response's resultMap and sent by updateMyDetail as the photo
     * parameter, so it must be set before that request is built.
     */
    String message;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("基本资料");
        titleBar.setContentView(view);
    }


    @Override
    protected void initView(RelativeLayout mContentView) {

        setMyContentView(R.layout.activity_my_details);
        initViews();
        initLitener();
        // Views must be looked up before listeners are attached and before the async load writes
        // into the text views.
        initDate();

    }

    private void initDate() {
        // Task id 1 and an empty tag; the name array and the value array line up by position, so
        // user_id pairs with getUserId_2() and sessionid with the session id.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "appUser_getInfosByApp.action",
                new String[]{"user_id", "sessionid"}, new String[]{app.getUserId_2(),
                app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                UserDetail userDetail = new Gson().fromJson(rawRes, UserDetail.class);
                // Status is compared as the string "1"; any other value, including a missing one,
                // shows the server's desc and leaves the screen as it was.
                if (!"1".equals(userDetail.getStatus())) {
                    showToast(userDetail.getDesc());
                    return;
                }
                resultInfos = userDetail.getInfos();
                fetchData();
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("联网失败");
            }
        }));
    }

    /**
     * Copies the loaded entity into the four text views, handing each value to setText as it is.
     */
    private void fetchData() {
        tv_my_detail_nick.setText(resultInfos.getUser_nick() == null ? null : resultInfos.getUser_nick());
        tv_my_detail_name.setText(resultInfos.getUser_name() == null ? null : resultInfos.getUser_name());
        tv_my_detail_email.setText(resultInfos.getEmails() == null ? null : resultInfos.getEmails());
        tv_my_detail_phone.setText(resultInfos.getUser_phone() == null ? null : resultInfos.getUser_phone());

        photo = resultInfos.getPhoto();
        // An empty or null photo skips the loader, so whatever image the view already holds stays
        // in place.
        if (!TextUtils.isEmpty(photo))
            app.IMAGE_LOADER.displayImage(resultInfos.getPhoto(), iv_my_detail_img);
    }

    private void initLitener() {
        rl_my_detail_img.setOnClickListener(this);
        ll_my_detail_nick.setOnClickListener(this);
        ll_my_detail_name.setOnClickListener(this);
        ll_my_detail_email.setOnClickListener(this);
        ll_my_detail_adderss.setOnClickListener(this);
        ll_my_detail_phone.setOnClickListener(this);
        ll_my_detail_change_pwd.setOnClickListener(this);
        iv_my_detail_img.setOnClickListener(this);
    }


    private void initViews() {
        rl_my_detail_img = (RelativeLayout) findViewById(R.id.rl_my_detail_img);
        ll_my_detail_nick = (LinearLayout) findViewById(R.id.ll_my_detail_nick);
        ll_my_detail_name = (LinearLayout) findViewById(R.id.ll_my_detail_name);
        ll_my_detail_email = (LinearLayout) findViewById(R.id.ll_my_detail_email);
        ll_my_detail_adderss = (LinearLayout) findViewById(R.id.ll_my_detail_adderss);
        ll_my_detail_phone = (LinearLayout) findViewById(R.id.ll_my_detail_phone);
        ll_my_detail_change_pwd = (LinearLayout) findViewById(R.id.ll_my_detail_change_pwd);
        iv_my_detail_img = (CircleImageView) findViewById(R.id.iv_my_detail_img);
        tv_my_detail_nick = (TextView) findViewById(R.id.tv_my_detail_nick);
        tv_my_detail_name = (TextView) findViewById(R.id.tv_my_detail_name);
        tv_my_detail_email = (TextView) findViewById(R.id.tv_my_detail_email);
        tv_my_detail_phone = (TextView) findViewById(R.id.tv_my_detail_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_detail_img:
                showGetPhotoDialog();
                break;
            case R.id.iv_my_detail_img:
                // A tap on the image itself only opens the picker while no drawable is set; once
                // an avatar is shown, this case does nothing.
                if (iv_my_detail_img.getDrawable() == null) {
                    showGetPhotoDialog();
                }
                break;
            case R.id.ll_my_detail_nick:
                startActivity(new Intent(this, ChangeNickActivity.class));
                break;
            case R.id.ll_my_detail_name:
                // Started with request code 2, while onActivityResult reloads only for request
                // codes 0, 1, 3 and 69.
                startActivityForResult(new Intent(this, ChangeNameActivity.class), 2);
                break;
            case R.id.ll_my_detail_email:
                startActivity(new Intent(this, ChangeEmailActivity.class));
                break;
            case R.id.ll_my_detail_adderss:
                startActivity(new Intent(this, ChangeAddressActivity.class));
                break;
            case R.id.ll_my_detail_phone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.ll_my_detail_change_pwd:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.ib_title_bar_back:
                finish();
                break;

            // The three tv_pop_* ids only get this listener inside showGetPhotoDialog, so dialog
            // is already assigned whenever these cases run.
            case R.id.tv_pop_cemera:
                dialog.dismiss();
                startActivityForResult(new Intent(this, UseCameraActivity.class), 1);
                break;
            case R.id.tv_pop_bendi:
                Intent intent;//选择本地图片
                // Before KitKat a generic GET_CONTENT picker is used; from KitKat on the picker is
                // aimed directly at the external image store.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                }
                dialog.dismiss();
                startActivityForResult(intent, 0);
                break;

            case R.id.tv_pop_cancel:
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely. Each case returns early on a null
        // Intent, because every branch reads data from it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data == null) {
                        return;
                    }
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the picked content Uri to a file path through the MediaStore
                        // DATA column. A null cursor ends this case without any message.
                        Cursor curcor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (curcor != null) {
                            boolean found = curcor.moveToFirst();
                            int columnIndex = curcor.getColumnIndex(filePathColumn[0]);
                            // The path stays null when the cursor has no rows or the DATA column
                            // is absent, and that falls through to the "image missing" toast
                            // below.
                            String picturePath = found && columnIndex >= 0 ? curcor.getString(columnIndex) : null;
                            curcor.close();
                            // Both a real null and the literal text "null" count as no path.
                            if (picturePath != null && !picturePath.equals("null")) {
                                File file = new File(picturePath);
                                // Checking that the file exists keeps a stale media entry from
                                // reaching the crop screen.
                                if (!file.exists()) {
                                    showToast("图片不存在");
                                    return;
                                }
                                startCrop(picturePath);
                            } else {
                                showToast("图片不存在");
                            }
                        }
                    }
                    break;
                case 1:
                    if (data == null) {
                        return;
                    }
                    // The camera screen returns its file path in the "image_path" extra; it goes
                    // straight to cropping without the existence check the gallery branch makes.
                    String path = data.getStringExtra("image_path");
                    startCrop(path);

                    break;
                case 3:
                    if (data == null) {
                        return;
                    }
                    // Any result carrying an Intent under code 3 simply reloads the profile.
                    initDate();
                    break;
                // result of the crop screen
                case 69:
                    if (data == null) {
                        return;
                    }
                    // The crop screen reports the cropped file in "outputPath", which becomes the
                    // multipart upload.
                    sendImgToServer(data.getStringExtra("outputPath"));

                    break;

            }
        }
    }


    public void startCrop(String path) {
        /**
         * 第一个参数：Context 上下文
         * 第二个参数:String  原文件路径
         */
        ImageCropActivity.startCrop(this, path);
    }

    private void showGetPhotoDialog() {
        View view = View.inflate(this, R.layout.layout_popup_istourist, null);
        TextView tv_pop_cancel, tv_pop_bendi, tv_pop_cemera;
        tv_pop_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        tv_pop_bendi = (TextView) view.findViewById(R.id.tv_pop_bendi);
        tv_pop_cemera = (TextView) view.findViewById(R.id.tv_pop_cemera);
        tv_pop_cemera.setOnClickListener(this);
        tv_pop_bendi.setOnClickListener(this);
        tv_pop_cancel.setOnClickListener(this);
        // A new Dialog with the GetPhotoDialog style is pinned to the bottom of the window; its
        // buttons route back to onClick through this activity as listener.
        dialog = new Dialog(this, R.style.GetPhotoDialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void sendImgToServer(String path) {

        // Uploads the file at path as the "file1" part. A network failure is silently ignored, as
        // the empty onTaskDoneFail shows.
        doHttpUploadFile(new NetWorkTask(1, "", AgtUrl.UPLOAD_IMAGE,
                new String[]{"file1"}, new String[]{path}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    // resultMap is read before the status check, and any JSONException is only
                    // printed, so a malformed reply shows no toast.
                    JSONObject resultMap = jo.getJSONObject("resultMap");
                    if (status == 1) {
                        showToast(desc);
                        // Only when status is 1 is the returned message stored and the second
                        // request fired, keeping upload then profile update in that order.
                        message = resultMap.getString("message");
                        updateMyDetail();

                    } else {
                        showToast(desc);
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

    private void updateMyDetail() {
        // Sends the uploaded photo value together with user id and session; on status 1 it reloads
        // via initDate so the new avatar is fetched back from the server.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.UPDATE_USER_DETAIL,
                new String[]{"user_id", "photo", "sessionid"}, new String[]{app.getUserId_2(),
                message, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status == 1) {
                        showToast(desc);
                        initDate();
                    } else {
                        showToast(desc);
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


    @Override
    protected void onRestart() {
        super.onRestart();
        initDate();
    }
}
