/*
 * Loads the detail rows of a shared travel record from the server and lets the user share a page
 * for it to WeChat Moments or Sina Weibo. initView sets the layout, builds the list and adapter,
 * then starts the request, and the success callback fills the adapter. The title bar's share text
 * builds shareUrl and opens a dialog whose icons route back to the same onClick. Sharing calls
 * getFirstImage, which reads the first loaded row, so it relies on the request having returned at
 * least one row. umShareListener closes the dialog only after a successful share.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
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

public class MyShareDetailActivity extends BaseActivity<AgtApp> implements View.OnClickListener {
    ListView lv_travel_detail;
    Button btn_travel_detail;
    TravelNoteDetailAdapter adapter;

    Dialog dialog;
    String shareUrl;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // The travel name from the intent becomes the centre title here and is reused as the share
        // title and text in onClick.
        String travel_name = getIntent().getStringExtra("travel_name");
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        TextView tv_title_edit = (TextView) view.findViewById(R.id.tv_title_edit);
        tv_title_edit.setVisibility(View.GONE);
        tv_title_edit.setText("分享");
        TextView tv_title_share = (TextView) view.findViewById(R.id.tv_title_share);
        tv_title_share.setVisibility(View.VISIBLE);
        tv_title_share.setOnClickListener(this);
        tv_title_bar_center.setText(travel_name);
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_travel_note_detail);
        // initViews must run before initData because the request callback writes into the adapter
        // that initViews creates.
        initViews();
        initData();
    }

    private void initData() {
        // Names and values are parallel arrays, so "token" pairs with the intent's token and
        // "sessionid" with the app session id. The failure callback does nothing, so on a network
        // failure the list simply stays empty.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "myShareBackups_getList.action", new String[]{"token", "sessionid"}, new String[]{getIntent().getStringExtra("token"), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                TravelDetail travelDetail = new Gson().fromJson(rawRes, TravelDetail.class);
                // Only status "1" loads rows. Any other status shows the server's desc text and
                // leaves the list unchanged.
                if (travelDetail.getStatus().equals("1")) {
                    List<TravelDetail.RowsEntity> rows = travelDetail.getRows();
                    adapter.setData(rows);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(travelDetail.getDesc());
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));
    }

    /**
     * 初始化View
     */
    private void initViews() {
        lv_travel_detail = (ListView) findViewById(R.id.lv_travel_detail);
        View line = View.inflate(this, R.layout.lv_headerview, null);
        // The header is added before setAdapter, the order ListView expects for header views on
        // older Android versions.
        lv_travel_detail.addHeaderView(line);
        btn_travel_detail = (Button) findViewById(R.id.btn_travel_detail);
        // The bottom button in the shared layout is hidden on this screen.
        btn_travel_detail.setVisibility(View.GONE);
        adapter = new TravelNoteDetailAdapter(this);
        lv_travel_detail.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title bar and the share dialog's icons, which are told apart by
        // view id.
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
            case R.id.tv_title_share:
                // shareUrl is rebuilt on every tap from the intent's token, before the dialog
                // opens, so both share cases below read a current value.
                shareUrl = AgtUrl.PAGE_URL + "/agtBackend/dist/index.html?token=" + getIntent().getStringExtra("token");
                showShareDialog();
                break;
            case R.id.iv_dialog_close:
                dialog.dismiss();
                break;
            case R.id.iv_share_to_weixin:
                // For WeChat Moments, the title and text are both the travel name, the link is
                // shareUrl, and the first photo is the thumbnail.
                UMImage image = new UMImage(this, getFirstImage());
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).
                        withTitle(getIntent().getStringExtra("travel_name"))
                        .withText(getIntent().getStringExtra("travel_name")).withTargetUrl(shareUrl).withMedia(image).share();
                break;
            case R.id.iv_share_to_sina:
                // For Sina, the link goes on the image and is also appended directly to the text,
                // so it shows in the post body.
                UMImage sinaimage = new UMImage(this, getFirstImage());
                sinaimage.setTitle(getIntent().getStringExtra("travel_name"));
                sinaimage.setTargetUrl(shareUrl);
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(getIntent().getStringExtra("travel_name") + shareUrl).withMedia(sinaimage).share();

                break;
            default:
                break;
        }
    }

    /**
     * Only a successful result dismisses the dialog. Errors and cancels just show a toast and
     * leave the dialog open for another try.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            dialog.dismiss();
            showToast(platform + " 分享成功啦");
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

    /**
     * A new Dialog is inflated on each share tap, and the field keeps the latest one, which the
     * close icon and a successful share dismiss.
     */
    private void showShareDialog() {
        View shareDialog = View.inflate(this, R.layout.dialog_share_travel, null);
        ImageView iv_dialog_close = (ImageView) shareDialog.findViewById(R.id.iv_dialog_close);
        ImageView iv_share_to_weixin = (ImageView) shareDialog.findViewById(R.id.iv_share_to_weixin);
        ImageView iv_share_to_sina = (ImageView) shareDialog.findViewById(R.id.iv_share_to_sina);
        iv_dialog_close.setOnClickListener(this);
        iv_share_to_weixin.setOnClickListener(this);
        iv_share_to_sina.setOnClickListener(this);
        dialog = new Dialog(this, R.style.ShareDialog);
        dialog.setContentView(shareDialog);
        dialog.show();
    }

    /**
     * travel_photo of row 0 may hold several URLs joined by commas, and only the first is used.
     * For example, "a.jpg,b.jpg" yields "a.jpg", and a value with no comma is returned whole.
     */
    public String getFirstImage() {
        String imgUrls = adapter.getData().get(0).getTravel_photo();
            if (imgUrls.contains(",")) {
                String[] split = imgUrls.split(",");
                imgUrls = split[0];
            }
            return imgUrls;
    }

}
