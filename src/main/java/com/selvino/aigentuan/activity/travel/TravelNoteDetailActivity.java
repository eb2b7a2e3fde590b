/*
 * Shows one travel note as a list of pages loaded from the server. The owner can append pages,
 * upload only the new ones, share the note, and buy or start making a photo book; other viewers
 * can long-press a page to report it. A ListView header sits at position 0, so list positions are
 * shifted by one against adapter indexes. Edit mode is tracked by isEdit and rowside around the
 * adapter's data. Sharing needs getTokenToShare to set token and shareUrl before the share dialog
 * and shareTravel use them. initViews reads tv_title_edit and tv_title_share, so initTitle must
 * have run before initView.
 */
package com.selvino.aigentuan.activity.travel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.TravelNoteDetailAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.TravelDetail;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelNoteDetailActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    ListView lv_travel_detail;
    Button btn_travel_detail;
    TravelNoteDetailAdapter adapter;
    TextView tv_title_edit;
    TextView tv_title_share;
    String orderstr;
    /**
     * True when the intent's order_id is not "0"; the bottom button then starts making the book
     * instead of buying one.
     */
    boolean isOrder = false;
    /**
     * Toggled by the edit title button; while true, the bottom button adds pages instead of
     * ordering.
     */
    boolean isEdit = false;

    // Number of rows present when editing started; rows after this index are new
    int rowside = 0;
    /**
     * Share dialog built by showShareDialog; it is null until the share flow has succeeded once,
     * and it is closed by its close icon or after a successful share record.
     */
    Dialog dialog;
    /**
     * Share token from myShare_getToken; it is reused by shareTravel to record the share.
     */
    String token;
    String shareUrl;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        String travel_name = getIntent().getStringExtra("travel_name");
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_edit = (TextView) view.findViewById(R.id.tv_title_edit);
        tv_title_edit.setOnClickListener(this);
        tv_title_share = (TextView) view.findViewById(R.id.tv_title_share);
        tv_title_share.setOnClickListener(this);

        tv_title_bar_center.setText(travel_name);
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // Views must exist before fetchData attaches the adapter, and the adapter must exist
        // before initData's response fills it.
        setMyContentView(R.layout.activity_travel_note_detail);

        initViews();
        fetchData();
        initData();

    }

    private void initlistener() {
        // Registered only in visitor mode (empty isMe), so only non-owners get the report prompt.
        lv_travel_detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //列表头部不对应任何游记页
                if (position < 1) {
                    return false;
                }
                // The header takes position 0, so list position 3 maps to adapter index 2.
                TravelDetail.RowsEntity item = adapter.getItem(position - 1);
                final String travel_desc_id = item.getTravel_desc_id();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TravelNoteDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

                builder.setTitle("提示");

                builder.setMessage("确定要举报该游记吗");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        reportTravel(travel_desc_id);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning false leaves the long press unconsumed even though the dialog is
                // shown.
                return false;
            }
        });
    }

    private void reportTravel(String travel_desc_id) {
        // Sends the intent's user_id, the page's travel_desc_id and the session id; the server's
        // desc is shown whatever the status, and network failures are ignored.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "beenReportTravel_saveOrUpdate.action", new String[]{"user_id", "travel_desc_id", "sessionid"},
                new String[]{getIntent().getStringExtra("user_id"), travel_desc_id, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status == 1) {

                        showToast(desc);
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

    private void initData() {
        String travel_id = getIntent().getStringExtra("travel_id");
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "travelDesc_getList.action", new String[]{"travel_id", "sessionid"},
                new String[]{travel_id, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                // The status is compared as the string "1", unlike the int status parsed in the
                // other handlers.
                TravelDetail travelDetail = new Gson().fromJson(rawRes, TravelDetail.class);
                if (travelDetail.getStatus().equals("1")) {
                    List<TravelDetail.RowsEntity> rows = travelDetail.getRows();
                    // An empty row list leaves the adapter's data as it was.
                    if (rows.size() > 0) {
                        adapter.setData(rows);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(travelDetail.getDesc());
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));
    }

    private void fetchData() {
        adapter = new TravelNoteDetailAdapter(this);
        lv_travel_detail.setAdapter(adapter);
    }

    private void initViews() {
        lv_travel_detail = (ListView) findViewById(R.id.lv_travel_detail);

        View line = View.inflate(this, R.layout.lv_headerview, null);
        // Added before fetchData calls setAdapter, as older ListView versions require headers to
        // be added first.
        lv_travel_detail.addHeaderView(line);
        btn_travel_detail = (Button) findViewById(R.id.btn_travel_detail);
        btn_travel_detail.setOnClickListener(this);
        String isMe = getIntent().getStringExtra("isMe");
        // An empty or missing isMe means a visitor: the action button is hidden and reporting is
        // enabled instead of edit and share.
        if (TextUtils.isEmpty(isMe)) {
            btn_travel_detail.setVisibility(View.GONE);
            initlistener();
        } else {
            btn_travel_detail.setVisibility(View.VISIBLE);
            tv_title_edit.setVisibility(View.VISIBLE);
            tv_title_share.setVisibility(View.VISIBLE);
            // An order_id of "0" means no book has been ordered yet, so the button offers to buy
            // one; otherwise it starts making the book.
            if (getIntent().getStringExtra("order_id").equals("0")) {
                isOrder = false;
                orderstr = "购买照片书";
                btn_travel_detail.setText(orderstr);
            } else {
                isOrder = true;
                orderstr = "开始制作";
                btn_travel_detail.setText(orderstr);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
            case R.id.tv_title_edit:
                isEdit = isEdit ? false : true;
                if (isEdit) {
                    // Records the row count on entering edit mode; for example, with 5 rows any
                    // pages added become indexes 5 and up.
                    rowside = adapter.getData().size();
                    tv_title_edit.setText("完成");
                    btn_travel_detail.setText("添加图片");
                } else {
                    // If rows were added (e.g. rowside 5, size 7), only the two new rows are
                    // uploaded, and the labels are reset after the server succeeds. With no
                    // change, the labels are restored at once.
                    if (rowside != adapter.getData().size()) {
                        uploadNewEntity();
                    } else {
                        tv_title_edit.setText("编辑");
                        btn_travel_detail.setText(orderstr);
                    }


                }
                break;
            case R.id.tv_title_share:
                getTokenToShare();
                break;
            case R.id.btn_travel_detail:
                if (isEdit) {
                    Intent moduleIntent = new Intent(this, TravelAddModuleActivity.class);
                    // Request code 0 is handled in onActivityResult, which appends the returned
                    // page to the adapter.
                    startActivityForResult(moduleIntent, 0);
                } else {
                    if (isOrder) {
                        // Making the book needs at least page_num pages; e.g. page_num "20" with
                        // 18 rows only shows the toast.
                        if (adapter.getData().size() < Integer.parseInt(getIntent().getStringExtra("page_num"))) {
                            showToast("游记页数不够。请编辑添加");
                        } else {
                            Intent intent = new Intent(this, TravelMadeGallerActivity.class);
                            intent.putExtra("page_num", getIntent().getStringExtra("page_num"));
                            intent.putExtra("travel_id", getIntent().getStringExtra("travel_id"));
                            intent.putExtra("travel_name", getIntent().getStringExtra("travel_name"));
                            intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(this, TravelChooseAlbumActivity.class);
                        String travel_id = getIntent().getStringExtra("travel_id");
                        intent.putExtra("travel_id", travel_id);
                        intent.putExtra("travel_name", getIntent().getStringExtra("travel_name"));
                        // Request code 2 finishes this screen when the album chooser returns
                        // RESULT_OK with data.
                        startActivityForResult(intent, 2);

                    }
                }
                break;
            // The share dialog's icons use this activity as their click listener, so their ids are
            // handled in this same switch.
            case R.id.iv_dialog_close:
                dialog.dismiss();
                break;
            case R.id.iv_share_to_weixin:
                // The thumbnail is the first photo of the first page; title and text are both the
                // travel name, and the link is the token URL.
                UMImage image = new UMImage(TravelNoteDetailActivity.this, getFirstImage());
                new ShareAction(TravelNoteDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(getIntent().getStringExtra("travel_name"))
                        .withText(getIntent().getStringExtra("travel_name"))
                        .withTargetUrl(shareUrl)
                        .withMedia(image)
                        .share();
                break;
            case R.id.iv_share_to_sina:
                // On this platform the link is appended to the text, and the image carries the
                // title and target URL.
                UMImage sinaimage = new UMImage(this, getFirstImage());
                sinaimage.setTitle(getIntent().getStringExtra("travel_name"));
                sinaimage.setTargetUrl(shareUrl);
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(getIntent().getStringExtra("travel_name") + shareUrl)
                        .withMedia(sinaimage)
                        .share();
                break;
        }
    }

    private void getTokenToShare() {

        // Asks the server for a share token; only on status 1 is the token stored, the public page
        // URL built from it, and the share dialog opened.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "myShare_getToken.action",
                new String[]{"user_id", "travel_id", "sessionid",}, new String[]{app.getUserId_2(), getIntent().getStringExtra("travel_id"), app.getSessionId(),}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    String desc = jo.getString("desc");
                    int status = jo.getInt("status");
                    if (status == 1) {
                        token = jo.getString("token");
                        shareUrl = AgtUrl.PAGE_URL + "/agtBackend/dist/index.html?token=" + token;

                        showShareDialog();

                    } else {
                        TravelNoteDetailActivity.this.showToast(desc);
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

    /**
     * A completed share is recorded on the server through shareTravel; error and cancel show a
     * toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareTravel();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消啦");
        }
    };

    private void shareTravel() {
        // Records the share with the token obtained in getTokenToShare; on status 1 it closes the
        // share dialog, otherwise it only shows the server's desc.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "myShare_saveOrUpdate.action",
                new String[]{"user_id", "travel_id", "travel_name", "token", "sessionid"}, new String[]{app.getUserId_2(), getIntent().getStringExtra("travel_id"),
                getIntent().getStringExtra("travel_name"), token, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    String desc = jo.getString("desc");
                    int status = jo.getInt("status");
                    if (status == 1) {
                        showToast(desc);
                        dialog.dismiss();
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

    private void showShareDialog() {
        final View shareDialog = View.inflate(TravelNoteDetailActivity.this, R.layout.dialog_share_travel, null);
        ImageView iv_dialog_close = (ImageView) shareDialog.findViewById(R.id.iv_dialog_close);
        ImageView iv_share_to_weixin = (ImageView) shareDialog.findViewById(R.id.iv_share_to_weixin);
        ImageView iv_share_to_sina = (ImageView) shareDialog.findViewById(R.id.iv_share_to_sina);
        iv_dialog_close.setOnClickListener(this);
        iv_share_to_weixin.setOnClickListener(this);
        iv_share_to_sina.setOnClickListener(this);
        dialog = new Dialog(TravelNoteDetailActivity.this, R.style.ShareDialog);
        dialog.setContentView(shareDialog);
        dialog.show();
    }

    public String getFirstImage() {
        // With no pages the URL is empty; a travel_photo holding several URLs is comma-separated.
        String row_imgUrl = adapter.getData().isEmpty() ? "" : adapter.getData().get(0).getTravel_photo();
        String result_imgUrl = "";
        // For example "a.jpg,b.jpg" gives "a.jpg", while a single URL is returned as it is.
        if (row_imgUrl.contains(",")) {
            String[] urls = row_imgUrl.split(",");
            result_imgUrl = urls[0];
        } else {
            result_imgUrl = row_imgUrl;
        }
        return result_imgUrl;
    }

    private void uploadNewEntity() {
        String json = buildJson();
        // buildJson returns null if building fails, and TextUtils.isEmpty treats null as empty, so
        // nothing is sent in that case.
        if (!TextUtils.isEmpty(json)) {
            doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "travelDesc_addTravelDescAndAgainRelease.action",
                    new String[]{"travel_id", "new_travelDesc_json", "sessionid"}, new String[]{getIntent().getStringExtra("travel_id"), json, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
                @Override
                public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                    try {
                        JSONObject jo = new JSONObject(rawRes);
                        String desc = jo.getString("desc");
                        int status = jo.getInt("status");
                        if (status == 1) {
                            showToast(desc);
                            tv_title_edit.setText("编辑");
                            btn_travel_detail.setText(orderstr);
                        } else {
                            showToast(desc);
                            // isEdit is already false when this runs; setting it back to true
                            // means the next tap on the edit title turns it false again and
                            // retries the upload, because rowside is unchanged.
                            isEdit = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                    isEdit = true;
                }
            }));
        }
    }

    private String buildJson() {
        String json = null;
        try {
            JSONObject jo = new JSONObject();
            JSONArray rows = new JSONArray();
            // Runs size minus rowside times, so only rows appended since editing began are sent.
            for (int i = 0; i < adapter.getData().size() - rowside; i++) {
                int index = i + rowside;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("travel_model", adapter.getData().get(index).getTravel_model());
                jsonObject.put("travel_photo", adapter.getData().get(index).getTravel_photo());
                jsonObject.put("travel_intro", adapter.getData().get(index).getTravel_intro());
                rows.put(jsonObject);
            }
            // Produces
            // {"travelDesc":[{"travel_model":..,"travel_photo":..,"travel_intro":..},...]}.
            jo.put("travelDesc", rows);
            LLog.i("JSON", "json------------------->" + jo.toString());
            json = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    String module = data.getStringExtra("module");
                    String imgUrl = data.getStringExtra("imgUrl");
                    String content = data.getStringExtra("content");
                    System.out.println("module--------------->" + module);
                    System.out.println("imgUrl--------------->" + imgUrl);
                    System.out.println("content--------------->" + content);
                    // Builds a new page from the module, imgUrl and content extras returned by the
                    // add-page screen; it has no travel_desc_id yet.
                    TravelDetail.RowsEntity rowsEntity = new TravelDetail.RowsEntity();
                    rowsEntity.setTravel_photo(imgUrl);
                    rowsEntity.setTravel_intro(content);
                    rowsEntity.setTravel_model(module);
                    adapter.addData(rowsEntity);
                    adapter.notifyDataSetChanged();
                    // Because the header shifts positions by one, position size is the last row;
                    // with 7 rows it selects the row at position 7.
                    lv_travel_detail.setSelection(adapter.getData().size());
                } else {
                    showToast("获取内容失败");
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    finish();
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    finish();
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
