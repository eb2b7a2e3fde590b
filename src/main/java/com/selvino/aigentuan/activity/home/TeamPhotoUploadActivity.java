/*
 * Lets the user build a set of team photos in a grid and save it to the server. The list imgUrl
 * always starts with one local add-picture placeholder, which is kept as the last entry; tapping
 * that tile opens a bottom dialog offering the camera screen or a multi-image picker. Each file
 * returned from those screens is uploaded at once, and the URL in the reply is inserted just
 * before the placeholder. The title bar's upload text then sends every URL except the placeholder
 * as one comma-separated field; on success it hands back a "fresh" result and closes after two
 * seconds. Delete icons on the photo tiles remove single entries after a confirmation.
 */
package com.selvino.aigentuan.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.GvViewHolder;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPhotoUploadActivity extends BaseActivity<AgtApp> implements View.OnClickListener {
    GridView gv_team_photo;
    TextView tv_title_upload_pic;
    /**
     * Uploaded image URLs in order, followed by one placeholder entry that is kept last; getView,
     * onItemClick, upLoadPictures and sendPhotoToServer all treat index size()-1 as the add tile.
     */
    private ArrayList<String> imgUrl = new ArrayList<>();
    GridViewAdapter adapter;
    /**
     * The picker dialog currently shown, kept so that the dialog's own buttons, routed through
     * onClick, can dismiss it.
     */
    Dialog dialog;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        // Both the back button and the upload text use this activity as listener, so their clicks
        // arrive in onClick by view id.
        ib_title_bar_back.setOnClickListener(this);

        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_upload_pic = (TextView) view.findViewById(R.id.tv_title_upload_pic);

        tv_title_bar_center.setText("上传图片");
        tv_title_upload_pic.setVisibility(View.VISIBLE);

        tv_title_upload_pic.setOnClickListener(this);
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_team_photo_upload);
        initViews();
        initData();
        initListener();
    }

    private void initListener() {
        gv_team_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add tile opens the picker, and photo tiles ignore taps. With
                // only the placeholder present, position 0 is that tile, so both branches agree.
                if (imgUrl.size() == 1) {
                    showGetImageDialog();
                } else if (position == imgUrl.size() - 1) {
                    showGetImageDialog();
                }

            }
        });
    }

    private void showGetImageDialog() {
        View view = View.inflate(this, R.layout.layout_popup_istourist, null);
        TextView tv_pop_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        TextView tv_pop_bendi = (TextView) view.findViewById(R.id.tv_pop_bendi);
        TextView tv_pop_cemera = (TextView) view.findViewById(R.id.tv_pop_cemera);
        tv_pop_cemera.setOnClickListener(this);
        tv_pop_bendi.setOnClickListener(this);
        tv_pop_cancel.setOnClickListener(this);
        // A new dialog is built on every call and replaces the field; its three options are
        // handled in onClick, and Gravity.BOTTOM docks it at the bottom of the screen.
        dialog = new Dialog(this, R.style.GetPhotoDialog);
        dialog.setContentView(view);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void initData() {
        // Seeds the placeholder before the adapter is attached, so the grid starts with a single
        // add tile.
        imgUrl.add("drawable://" + R.drawable.add_picture); // 本地图片资源
        adapter = new GridViewAdapter();
        gv_team_photo.setAdapter(adapter);
    }

    private void initViews() {
        gv_team_photo = (GridView) findViewById(R.id.gv_team_photo);
    }

    //  显示删除对话框
    private void showDelDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");

        //  确认按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // position is the index captured when the tile was bound; notifyDataSetChanged
                // rebinds every tile so later tiles get their shifted indices. Example: removing
                // index 0 from [a, b, add] leaves [b, add], and b's icon now carries position 0.
                imgUrl.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
            case R.id.tv_title_upload_pic:
                // More than one entry means at least one real photo besides the placeholder; this
                // check also keeps upLoadPictures from running with an empty buffer.
                if (imgUrl.size() > 1) {
                    upLoadPictures();
                } else {
                    showToast("请添加图片");
                }


                break;
            case R.id.tv_pop_cemera:
                dialog.dismiss();
                //  调用相机
                Intent camera = new Intent(this, UseCameraActivity.class);
                // Request code 0 is matched in onActivityResult, which reads the path from the
                // image_path extra.
                startActivityForResult(camera, 0);


                break;
            case R.id.tv_pop_bendi:
                dialog.dismiss();
                Intent intent = new Intent(this, ImageSelectorActivity.class);
                // Request code 1; these extras allow up to nine images with no camera or crop, and
                // the chosen paths come back in the outputList extra.
                intent.putExtra("MaxSelectNum", 9);
                intent.putExtra("SelectMode", 1);
                intent.putExtra("ShowCamera", false);
                intent.putExtra("EnablePreview", true);
                intent.putExtra("EnableCrop", false);
                startActivityForResult(intent, 1);

                break;
            case R.id.tv_pop_cancel:
                dialog.dismiss();
                break;
        }
    }


    private void upLoadPictures() {
        StringBuffer buffer = new StringBuffer();
        // Joins every entry but the trailing placeholder, then drops the final comma. Example: [a,
        // b, add] loops over i = 0 and 1, builds "a,b," and trims it to "a,b".
        for (int i = 0; i < imgUrl.size() - 1; i++) {
            buffer.append(imgUrl.get(i)).append(",");
        }
        String allImgUrl = buffer.substring(0, buffer.length() - 1);

        // Saves the joined URLs as beauty_photo together with the group code, user id and session
        // id taken from the application object.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "beautyPhoto_saveOrUpdate.action", new String[]{"group_code", "user_id", "beauty_photo", "sessionid"}, new String[]{app.getGroupCode(), app.getUserId_2(), allImgUrl, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            int status = jo.getInt("status");
                            String desc = jo.getString("desc");
                            if (status == 1) {
                                showToast(desc);

                                Timer timer = new Timer();
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.putExtra("fresh", "ok");
                                        setResult(RESULT_OK, intent);
                                        imgUrl.clear();
                                        finish();

                                    }
                                };
                                // Runs once, 2000 ms after the success toast, so the toast can be
                                // seen; it then returns RESULT_OK with fresh=ok to the caller,
                                // empties the list and finishes.
                                timer.schedule(task, 2000);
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
                })
        );
    }


    class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgUrl.size();
        }

        @Override
        public Object getItem(int position) {
            return imgUrl.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GvViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(TeamPhotoUploadActivity.this, R.layout.gv_img_item, null);
                holder = new GvViewHolder();
                holder.photo = (ImageView) convertView.findViewById(R.id.iv_gv_item);
                holder.delImg = (ImageView) convertView.findViewById(R.id.iv_delete_icon);
                convertView.setTag(holder);
            } else {
                holder = (GvViewHolder) convertView.getTag();
            }
            String url = imgUrl.get(position);

            //  最后一项是添加按钮，不显示删除图标
            if (imgUrl.size() - 1 == position) {
                app.IMAGE_LOADER.displayImage(url, holder.photo);
                holder.delImg.setVisibility(View.GONE);
            } else {
                holder.delImg.setVisibility(View.VISIBLE);
                app.IMAGE_LOADER.displayImage(url, holder.photo);

            }

            // Set again on every bind because a recycled view would otherwise keep the listener
            // and captured position of the tile it showed before.
            holder.delImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelDialog(position);
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; request codes 0 and 1 correspond to the camera and picker
        // intents started in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        String path = data.getStringExtra("image_path");
                        sendPhotoToServer(path);

                    }
                    break;
                case 1:
                    if (data != null) {
                        ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                        // Each chosen file is uploaded as its own request, and the grid grows as
                        // each reply is handled.
                        for (int i = 0; i < images.size(); i++) {
                            String imagePath = images.get(i);
                            sendPhotoToServer(imagePath);
                        }

                    }
                    break;
            }
        }
    }


    private void sendPhotoToServer(String path) {
        // Sends the local file under the field name file1 to the image upload address.
        doHttpUploadFile(new NetWorkTask(1,
                "", AgtUrl.UPLOAD_IMAGE, new String[]{"file1"},
                new String[]{path},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            int status = jo.getInt("status");
                            String desc = jo.getString("desc");
                            // resultMap is read before status is checked, so a reply without it
                            // ends in the catch block and no toast is shown.
                            JSONObject resultMap = jo.getJSONObject("resultMap");
                            if (status == 1) {
                                String imgString = resultMap.getString("message");
                                // Inserting at size()-1 puts the new URL directly before the
                                // placeholder, keeping the add tile last. Example: [a, add]
                                // becomes [a, b, add].
                                imgUrl.add(imgUrl.size() - 1, imgString);
                                adapter.notifyDataSetChanged();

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
}
