/*
 * Shows the signed-in user's delivery addresses in a list and lets the user pick, set as default,
 * delete or add one. initView loads the list from the server; each successful load replaces the
 * shared rows field, which AddressAdapter reads directly. A long press opens a two-item dialog
 * that posts either a set-default or a delete request and reloads the list when the server reports
 * success. A plain tap only acts when the launching intent carries an "activity" extra: it writes
 * the chosen address into TravelOrderActivity's static fields and closes. Returning to this screen
 * reloads the list.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.selvino.aigentuan.activity.travel.TravelOrderActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.Address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressActivity extends BaseActivity<AgtApp> implements View.OnClickListener {
	ListView lv_change_address;
	AddressAdapter adapter;
	/**
	 * Replaced wholesale by each successful list load; the adapter reads this field on every call,
	 * so it must be non-null before an adapter is attached.
	 */
	List<Address.RowsEntity> rows;
	/**
	 * Gets each row's id appended every time a row is drawn, so scrolling or redrawing adds
	 * repeated ids.
	 */
	private ArrayList<String> ids = new ArrayList<String>();

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The shared title layout is inflated here, its add-address text is made visible, and both
		// it and the back button are routed to onClick.
		View view= View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back=(ImageButton) view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center=(TextView) view.findViewById(R.id.tv_title_bar_center);
		TextView tv_title_add_address=(TextView) view.findViewById(R.id.tv_title_add_address);
		tv_title_add_address.setVisibility(View.VISIBLE);
		tv_title_add_address.setOnClickListener(this);
		tv_title_bar_center.setText("选择收货地址");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// The list view has to be looked up before initData runs, because the load callback
		// attaches the adapter to it.
		setMyContentView(R.layout.activity_change_address);
		initviews();
		initData();
		initListener();
	}

	private void initListener() {

		// Returning true consumes the long press, so the plain item-click listener below does not
		// also fire for the same gesture.
		lv_change_address.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDetailDialog(position);
				return true;
			}
		});
		lv_change_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Address.RowsEntity addr = (Address.RowsEntity) adapter.getItem(position);
				// Without a non-empty "activity" extra a tap does nothing, so the list then only
				// supports long-press actions.
				String activity = getIntent().getStringExtra("activity");
				if (!TextUtils.isEmpty(activity)){
					TravelOrderActivity.goodsName = addr.getGet_goods_name();
					// The three parts are joined with no separator, for example area "A", street
					// "B", address "C" become "ABC".
					TravelOrderActivity.goodsAddress = addr.getAt_area()+addr.getAt_street()+addr.getAt_address();
					TravelOrderActivity.goodsPhone = addr.getGet_goods_phone();
					finish();
				}

			}
		});

	}

	private void showDetailDialog(int position) {
		Address.RowsEntity addr = (Address.RowsEntity) adapter.getItem(position);
		final String id = addr.getId();
		AlertDialog.Builder dialog = new AlertDialog.Builder(ChangeAddressActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		// The item index decides the action: 0 posts set-default and 1 posts delete, both for the
		// id captured from the pressed row.
		dialog.setItems(new CharSequence[]{"设为默认地址", "删除"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						setAddressDefault(id, dialog);
						break;
					case 1:
						deleteAddress(id, dialog);
						break;
				}
			}
		});
		dialog.show();
	}
	private void deleteAddress(String id, final DialogInterface dialog) {
		// Keys and values are paired by array index, so the two arrays must stay in the same order
		// and length.
		doHttpRequest (new NetWorkTask(1,"",AgtUrl.HOME_URL+"address_deleteById.action",new String[]{"id","sessionid"},new String[]{id,app.getSessionId()},new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess ( String rawRes, int taskId,String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					String desc = jo.getString("desc");
					// On status 1 the list is fetched again so the deleted row disappears; any
					// other status only shows the server's desc text.
					if (status==1){
						showToast(desc);
						initData();
					}else {
						showToast(desc);
					}
					// Reached only when the response parses; a JSONException prints the stack
					// trace and leaves the dialog open.
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onTaskDoneFail ( String rawRes, int taskId,
			String taskTag ) {
				showToast("失败");
				dialog.dismiss();

			}
		}));
	}
	private void setAddressDefault(String id, final DialogInterface dialog) {
		// Same request and response handling as deleteAddress, but the server also receives the
		// user id.
		doHttpRequest (new NetWorkTask(1,"",AgtUrl.HOME_URL+"address_saveDefault.action",new String[]{"id","user_id","sessionid"},new String[]{id,app.getUserId_2(),app.getSessionId()},new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess ( String rawRes, int taskId,String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					String desc = jo.getString("desc");
					if (status==1){
						showToast(desc);
						initData();
					}else {
						showToast(desc);
					}
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onTaskDoneFail ( String rawRes, int taskId,
			String taskTag ) {
				showToast("失败");
				dialog.dismiss();

			}
		}));
	}

	private void initData() {
		// Status here is read from the Gson model as a string and compared with "1", while the
		// other handlers read it as an int.
		doHttpRequest(new NetWorkTask(1,"", AgtUrl.HOME_URL+"address_getList.action",
															new String[]{"user_id","sessionid"},
															new String[]{app.getUserId_2(),app.getSessionId()},
															new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				Gson gson = new Gson();
				Address address = gson.fromJson(rawRes, Address.class);
				if (address.getStatus().equals("1")){
					rows = address.getRows();
					// A non-empty result builds a fresh adapter; an empty one shows a toast and
					// clears the list.
					if (rows.size()>0){
						fetchData();
					}else {
						showToast("你没有收货地址，请新增");
						// Clearing the rows and notifying the existing adapter, if one was
						// attached earlier, empties the rows still on screen from a previous load.
						rows.clear();
						if (adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}
				}else {
					showToast(address.getDesc());
				}

			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				
			}
		}));
	}

	private void fetchData() {
		// A new adapter is built on each load, and it reads the rows field set just before this
		// call.
		adapter = new AddressAdapter();
		lv_change_address.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initviews() {
		lv_change_address= (ListView) findViewById(R.id.lv_change_address);
	}
	class AddressAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressViewHolder holder = null;
			// A recycled row already carries its holder in its tag, so the child views are looked
			// up only once per inflated row.
			if (convertView==null){
				convertView = View.inflate(ChangeAddressActivity.this, R.layout.lv_address_item, null);
				holder = new AddressViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_address_detail_username);
				holder.phone = (TextView) convertView.findViewById(R.id.tv_address_detail_phone);
				holder.area = (TextView) convertView.findViewById(R.id.tv_address_detail_area);
				holder.address = (TextView) convertView.findViewById(R.id.tv_address_detail);
				holder.moren = (TextView) convertView.findViewById(R.id.tv_address_detail_status);
				holder.ok = (ImageView) convertView.findViewById(R.id.iv_address_detail_default);
				convertView.setTag(holder);
			}else {
				holder = (AddressViewHolder) convertView.getTag();
			}
			Address.RowsEntity row = rows.get(position);
			holder.name.setText(row.getGet_goods_name());
			holder.phone.setText(row.getGet_goods_phone());
			// Area and street share one text view and the street address has its own; the
			// item-click path joins all three.
			holder.area.setText(row.getAt_area()+row.getAt_street());
			holder.address.setText(row.getAt_address());
			final String id = row.getId();
			ids.add(id);
			// Only a default_flag of "2" shows the status label and the check image; any other
			// value hides both, so a recycled row never keeps them visible from an earlier row.
			if (row.getDefault_flag().equals("2")){
				holder.moren.setVisibility(View.VISIBLE);
				holder.ok.setVisibility(View.VISIBLE);
			}else {
				holder.moren.setVisibility(View.GONE);
				holder.ok.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	class AddressViewHolder{
		TextView name,phone,area,address,moren;
		ImageView ok;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_title_bar_back:
				finish();
				break;
			case R.id.tv_title_add_address:
				// The add screen is started without expecting a result; onRestart refreshes the
				// list when the user comes back.
				startActivity(new Intent(ChangeAddressActivity.this,ChangeAddress2Activity.class));
				break;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading here picks up any address changes made while another activity was in front.
		initData();
	}
}
