/*
 * Lists purchasable photo albums and starts an order for the chosen option. initView sets the
 * layout, finds the container, then requests the album list with the session id. On success
 * fetchData inflates one card per album row, each with up to three price options. Each buy button
 * opens TravelOrderActivity with that option's details plus travel_id and travel_name forwarded
 * from this activity's intent. If that screen returns RESULT_OK with data, resultfinish is called.
 */
package com.selvino.aigentuan.activity.travel;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

public class TravelChooseAlbumActivity extends BaseActivity<AgtApp> implements View.OnClickListener {
    /**
     * Container that receives one inflated card per album row.
     */
    LinearLayout ll_travel_photo_album;

    @Override
    protected void initTitle(CustomTitleBar mTitleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar,null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("成品展示");
        mTitleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_travel_choose_album);
        // initViews must run first, because fetchData adds cards to ll_travel_photo_album.
        initViews();
        initData();
    }

    private void initData() {
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "photoAlbum_getList.action",
                new String[]{"sessionid"}, new String[]{app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                PhotoAlbum photoAlbum = gson.fromJson(rawRes, PhotoAlbum.class);
                String desc = photoAlbum.getDesc();
                List<PhotoAlbum.RowsEntity> rows = photoAlbum.getRows();
                // status is a string parsed as an int, so a non-numeric value throws
                // NumberFormatException. Status 1 with an empty row list adds no cards; any other
                // status shows desc as a toast.
                if(Integer.parseInt(photoAlbum.getStatus())==1){//获取成功
                    if(rows.size()>0){
                        fetchData(rows);

                    }
                }else {
                    showToast(desc);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));
    }

    private void fetchData(List<PhotoAlbum.RowsEntity> rows) {
        for (int i = 0; i < rows.size(); i++) {
            PhotoAlbum.RowsEntity rowsEntity = rows.get(i);
            View view = View.inflate(this, R.layout.layout_photo_album, null);
            ImageView iv_ablum_icon = (ImageView) view.findViewById(R.id.iv_ablum_icon);
            final TextView tv_album_title = (TextView) view.findViewById(R.id.tv_album_title);
            final TextView tv_ablum_price1 = (TextView) view.findViewById(R.id.tv_ablum_price1);
            final TextView tv_ablum_price2 = (TextView) view.findViewById(R.id.tv_ablum_price2);
            final TextView tv_ablum_price3 = (TextView) view.findViewById(R.id.tv_ablum_price3);
            final TextView tv_album_size = (TextView) view.findViewById(R.id.tv_album_size);
            TextView tv_album_desc = (TextView) view.findViewById(R.id.tv_album_desc);
            Button buy1 = (Button) view.findViewById(R.id.btn_ablum_buy1);
            Button buy2 = (Button) view.findViewById(R.id.btn_ablum_buy2);
            Button buy3 = (Button) view.findViewById(R.id.btn_ablum_buy3);

            // Buttons and price labels are parallel lists: option j of routeDescList fills slot j.
            // There are only three slots, so a list longer than three fails at get(3). With fewer
            // options, the remaining slots keep their layout text and get no listener.
            final ArrayList<Button> buttons = new ArrayList<>();
            buttons.add(buy1);
            buttons.add(buy2);
            buttons.add(buy3);

            final ArrayList<TextView> textViews = new ArrayList<>();
            textViews.add(tv_ablum_price1);
            textViews.add(tv_ablum_price2);
            textViews.add(tv_ablum_price3);


            // Loads the album cover image from its URL with the app's shared image loader.
            app.IMAGE_LOADER.displayImage(rowsEntity.getShow_photo(),iv_ablum_icon);

            final String album_title = rowsEntity.getAlbum_title();
            tv_album_title.setText(album_title);
            final String album_size = rowsEntity.getAlbum_size();
            tv_album_size.setText(album_size);
            tv_album_desc.setText("商品描述: "+rowsEntity.getAlbum_desc());
            List<PhotoAlbum.RowsEntity.RouteDescListEntity> routeDescList = rowsEntity.getRouteDescList();
            for (int j = 0; j < routeDescList.size(); j++) {
                PhotoAlbum.RowsEntity.RouteDescListEntity routeDescListEntity = routeDescList.get(j);
                final String price = routeDescListEntity.getPrice();
                // For example, price "99" and page_num "20" give the label "99元/20页".
                textViews.get(j).setText(price+"元/"+routeDescListEntity.getPage_num()+"页");
                // Captures the label as rendered so the order screen gets the same price/page
                // string.
                final String pricesize = textViews.get(j).getText().toString().trim();
                // These finals are captured per option, so each button's listener sends its own
                // option's data rather than the last one's.
                final String album_id = routeDescListEntity.getAlbum_id();
                final String id = routeDescListEntity.getId();
                final String page_num = routeDescListEntity.getPage_num();
                buttons.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // travel_id and travel_name are read at click time from the intent that
                        // opened this screen and passed through unchanged.
                        String travel_id = TravelChooseAlbumActivity.this.getIntent().getStringExtra("travel_id");
                        String travel_name = TravelChooseAlbumActivity.this.getIntent().getStringExtra("travel_name");
                        Intent intent = new Intent(TravelChooseAlbumActivity.this,TravelOrderActivity.class);

                        intent.putExtra("album_id",album_id);
                        intent.putExtra("id",id);
                        intent.putExtra("travel_id",travel_id);
                        intent.putExtra("travel_name",travel_name);
                        intent.putExtra("price",price);
                        intent.putExtra("album_title",album_title);
                        intent.putExtra("album_size",album_size);
                        intent.putExtra("pricesize",pricesize);
                        intent.putExtra("page_num",page_num);
                        // Request code 0 matches the check in onActivityResult.
                        startActivityForResult(intent,0);
                    }
                });
            }

            ll_travel_photo_album.addView(view);

        }
    }

    private void initViews() {
        ll_travel_photo_album = (LinearLayout) findViewById(R.id.ll_travel_photo_album);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_title_bar_back:
                finish();
                break;
            default:

                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            if (requestCode == 0) {
               // A RESULT_OK without a data intent is ignored and this screen stays open.
               if (data!=null){
                   resultfinish();
               }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
