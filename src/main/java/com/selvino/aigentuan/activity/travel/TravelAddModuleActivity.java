/*
 * Lets the user pick one of seven travel templates, fill its image slots with uploaded photos and
 * edit its text, then hands the template number, the joined image paths and the text back to the
 * calling screen. Checking a radio button inflates that template into the container, resets
 * imgUrls to one empty entry per image slot, and wires each image so that a tap records its
 * 1-based slot in ImageViewTouched before opening the photo picker. onActivityResult checks the
 * picked picture's size and uploads it; the upload callback stores the returned path in that slot
 * and displays it. The add button joins the slots and addContentToTravel checks them before
 * setResult.
 */
package com.selvino.aigentuan.activity.travel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 选择模板
 */
public class TravelAddModuleActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

	Button btn_travel_add_content;
	RadioGroup rg_travel_module;
	RelativeLayout rl_travel_add_module;
	/**
	 * Currently inflated template view; null until the first radio selection, which is how the
	 * listener knows whether the container still needs clearing.
	 */
	View view;
	/**
	 * Re-pointed to the current template's EditText on every template switch, so
	 * addContentToTravel always reads the visible template's text.
	 */
	EditText et_module_content;// 内容
	ImageView iv_module_one;// 模板一
	ImageView iv_module_two_one,iv_module_two_two;// 模板二
	ImageView iv_module_three_1,iv_module_three_2;
	ImageView iv_module_four_1, iv_module_four_2, iv_module_four_3;
	ImageView iv_module_five_1,iv_module_five_2,iv_module_five_3,iv_module_five_4;
	ImageView iv_module_six_1,iv_module_six_2,iv_module_six_3;
	ImageView iv_module_seven_1,iv_module_seven_2;
	
	/**
	 * One entry per image slot of the current template, "" until an upload succeeds, then the
	 * server path plus a trailing comma, e.g. ["a.png,", ""] for template two with only slot 1
	 * filled.
	 */
	ArrayList<String> imgUrls = new ArrayList<String>();
	/**
	 * 1-based slot of the last tapped image, shared by the tap handlers, the upload callback and
	 * setPngToImageView; it is read when the upload response arrives, not when the picker was
	 * opened.
	 */
	int ImageViewTouched = 0;

	/**
	 * Template number 1 to 7 set by the radio listener; returned to the caller as a string.
	 */
	int module = 1;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
		// The back button goes to this class's onClick, which finishes without setting a result.
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("选择模板");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout must be set before initViews, since findViewById searches it; initListener
		// then needs the views that initViews found.
		setMyContentView(R.layout.activity_travel_add_module);
		initViews();
		initListener();
	}

	private void initListener() {
		btn_travel_add_content.setOnClickListener(this);
		rg_travel_module.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every case follows the same steps: record the template number, swap the
				// container's content, size imgUrls to the slot count, bind each image to its slot
				// number and preset the text.
				switch (checkedId) {
				case R.id.rb_travel_module_one: // 模板一
					module = 1;
					// Clears the whole container rather than only the old view, so exactly one
					// template is shown at a time.
					if (view != null) {
						rl_travel_add_module.removeAllViews();
					}
					view = View.inflate(TravelAddModuleActivity.this, R.layout.layout_module_one, null);
					// Clearing drops any paths uploaded for the previous template; template one
					// has one slot, so the list becomes [""].
					imgUrls.clear();
					imgUrls.add("");
					iv_module_one = (ImageView) view.findViewById(R.id.iv_module_one);
					et_module_content = (EditText) view.findViewById(R.id.et_module_one);
					// The preset text replaces whatever the user typed in an earlier template.
					et_module_content.setText("人之所以爱旅行，不是为了抵达目的地，而是为了享受旅途中的种种乐趣。");
					iv_module_one.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The slot is recorded before the picker opens so the later upload
							// result lands in slot 1.
							ImageViewTouched = 1;
							GetPhotoInPhone();
						}
					});
					rl_travel_add_module.addView(view);
					break;
				case R.id.rb_travel_module_two: // 模板二
					module = 2;
					if (view != null) {
						rl_travel_add_module.removeAllViews();
					}
					view = View.inflate(TravelAddModuleActivity.this, R.layout.layout_module_two, null);
					// Two entries, matching template two's two images.
					imgUrls.clear();
					imgUrls.add("");
					imgUrls.add("");
					iv_module_two_one = (ImageView) view.findViewById(R.id.iv_module_two_one);
					iv_module_two_two = (ImageView) view.findViewById(R.id.iv_module_two_two);
					et_module_content = (EditText) view.findViewById(R.id.et_module_two);
					et_module_content.setText("一辈子是场修行，短的是旅行，长的是人生。");
					iv_module_two_one.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageViewTouched = 1;
							GetPhotoInPhone();
						}
					});
					iv_module_two_two.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageViewTouched = 2;
							GetPhotoInPhone();
						}
					});
					rl_travel_add_module.addView(view);
					break;
				case R.id.rb_travel_module_three: // 模板三
					module = 3;
					if (view != null) {
						rl_travel_add_module.removeAllViews();
					}
					view = View.inflate(TravelAddModuleActivity.this, R.layout.layout_module_three, null);
					// Template three has two slots; its text field is looked up after the
					// listeners, which makes no difference to the result.
					imgUrls.clear();
					imgUrls.add("");
					imgUrls.add("");
					iv_module_three_1 = (ImageView) view.findViewById(R.id.iv_module_three_1);
					iv_module_three_2 = (ImageView) view.findViewById(R.id.iv_module_three_2);
					iv_module_three_1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageViewTouched = 1;
							GetPhotoInPhone();
						}
					});
					iv_module_three_2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							ImageViewTouched = 2;
							GetPhotoInPhone();
						}
					});
					et_module_content = (EditText) view.findViewById(R.id.et_module_three);
					et_module_content.setText("世界是一本书，而不旅行的人们只读了其中的一页。");
					rl_travel_add_module.addView(view);
					break;
				case R.id.rb_travel_module_four: // 模板四
					module = 4;
					if (view != null) {
						rl_travel_add_module.removeAllViews();
					}
					view = View.inflate(TravelAddModuleActivity.this, R.layout.layout_module_four, null);
					// Three entries for the three images of template four.
					imgUrls.clear();
					imgUrls.add("");
					imgUrls.add("");
					imgUrls.add("");
					iv_module_four_1 = (ImageView) view.findViewById(R.id.iv_module_four_1);
					iv_module_four_2 = (ImageView) view.findViewById(R.id.iv_module_four_2);
					iv_module_four_3 = (ImageView) view.findViewById(R.id.iv_module_four_3);
					iv_module_four_1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageViewTouched = 1;
							GetPhotoInPhone();
						}
					});
					iv_module_four_2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageViewTouched = 2;
							GetPhotoInPhone();
						}
					});
					iv_module_four_3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageViewTouched = 3;
							GetPhotoInPhone();
						}
					});
					et_module_content = (EditText) view.findViewById(R.id.et_module_four);
					et_module_content.setText("旅行对我来说，是恢复青春活力的源泉。—安徒生。");
					rl_travel_add_module.addView(view);
					break;
				case R.id.rb_travel_module_five: // 模板五
					module = 5;
					if (view != null) {
						rl_travel_add_module.removeAllViews();
					}
					// Inflating with a null root behaves like View.inflate in the other cases.
					view = LayoutInflater.from(TravelAddModuleActivity.this).inflate(R.layout.layout_module_five, null);
					// Template five is the only one with four slots, so it is the only case where
					// slot 4 can be set.
					imgUrls.clear();
					imgUrls.add("");
					imgUrls.add("");
					imgUrls.add("");
					imgUrls.add("");
					iv_module_five_1 = (ImageView) view.findViewById(R.id.iv_module_five_1);
					iv_module_five_2 = (ImageView) view.findViewById(R.id.iv_module_five_2);
					iv_module_five_3 = (ImageView) view.findViewById(R.id.iv_module_five_3);
					iv_module_five_4 = (ImageView) view.findViewById(R.id.iv_module_five_4);
					iv_module_five_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageViewTouched = 1;
							GetPhotoInPhone();
						}
					});
					iv_module_five_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageViewTouched = 2;
							GetPhotoInPhone();
						}
					});
					iv_module_five_3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageViewTouched = 3;
							GetPhotoInPhone();
						}
					});
					iv_module_five_4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageViewTouched = 4;
							GetPhotoInPhone();
						}
					});
					et_module_content = (EditText) view.findViewById(R.id.et_module_five);
					et_module_content.setText("在远天底下，有许多我迟早要去，也终将能去的地方—我摆脱不了在心灵中流浪，又要在天地间流浪的命运的诱惑。—余纯顺。");
					rl_travel_add_module.addView(view);
					break;
				case R.id.rb_travel_module_six: // 模板六
					module = 6;
					if (view != null) {
						rl_travel_add_module.removeAllViews();
					}
					view = View.inflate(TravelAddModuleActivity.this, R.layout.layout_module_six, null);
					// Three entries for template six.
					imgUrls.clear();
					imgUrls.add("");
					imgUrls.add("");
					imgUrls.add("");
					iv_module_six_1 = (ImageView) view.findViewById(R.id.iv_module_six_1);
					iv_module_six_2 = (ImageView) view.findViewById(R.id.iv_module_six_2);
					iv_module_six_3 = (ImageView) view.findViewById(R.id.iv_module_six_3);
					iv_module_six_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageViewTouched = 1;
							GetPhotoInPhone();
						}
					});
					iv_module_six_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageViewTouched = 2;
							GetPhotoInPhone();
						}
					});
					iv_module_six_3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageViewTouched = 3;
							GetPhotoInPhone();
						}
					});
					et_module_content = (EditText) view.findViewById(R.id.et_module_six);
					et_module_content.setText("人生就像一场旅行，不必在乎目的地，在乎的是沿途的风景以及看风景的心情，让心灵去旅行！");
					rl_travel_add_module.addView(view);
					break;
				case R.id.rb_travel_module_seven: // 模板七
					module = 7;
					if (view != null) {
						rl_travel_add_module.removeAllViews();
					}
					view = View.inflate(TravelAddModuleActivity.this, R.layout.layout_module_seven, null);
					// Two entries for template seven.
					imgUrls.clear();
					imgUrls.add("");
					imgUrls.add("");
					iv_module_seven_1 = (ImageView) view.findViewById(R.id.iv_module_seven_1);
					iv_module_seven_2 = (ImageView) view.findViewById(R.id.iv_module_seven_2);
					iv_module_seven_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageViewTouched = 1;
							GetPhotoInPhone();
						}
					});
					iv_module_seven_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageViewTouched = 2;
							GetPhotoInPhone();
						}
					});
					et_module_content = (EditText) view.findViewById(R.id.et_module_seven);
					et_module_content.setText("旅行是为了离开，旅行是对庸常生活的一次越狱。");
					rl_travel_add_module.addView(view);
					break;
				default:
					break;
				}
			}
		});
		// Checking the first radio button fires the listener above, so template one is built on
		// start; this must come after the listener is set and the first child must be a
		// RadioButton for the cast.
		RadioButton radioChild = (RadioButton) rg_travel_module.getChildAt(0);
		radioChild.setChecked(true);
	}

	private void initViews() {
		rg_travel_module = (RadioGroup) findViewById(R.id.rg_travel_module);
		rl_travel_add_module = (RelativeLayout) findViewById(R.id.rl_travel_add_module);
		btn_travel_add_content = (Button) findViewById(R.id.btn_travel_add_content);
	}

	/**
	 * @desc:处理返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a different result code and is ignored, leaving the slot
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0: // 相册的返回数据
				if (data != null) {
					// Only the first selected path is used; the picker is opened with MaxSelectNum
					// 1.
					ArrayList<String> path = (ArrayList<String>) data.getSerializableExtra("outputList");	
					String imageChooseImagePath = path.get(0);
					
					// The image is decoded only to read its dimensions; a file that cannot be
					// decoded gives null and is rejected below.
					Bitmap bmp = BitmapFactory.decodeFile(imageChooseImagePath);
					
					// Both sides must be strictly over 800 pixels: 1200x900 is uploaded, 1200x800
					// is rejected.
					if (bmp != null && bmp.getWidth() > 800 && bmp.getHeight() > 800) {
						UpLoadImageToServer(imageChooseImagePath);
					} else {
						showToast("图片质量不过关");
					}
					
					// The bitmap was only needed for the size check, so its pixel memory is
					// released right away.
					if (bmp != null) {
						bmp.recycle();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	// 上传图片到服务器
	private void UpLoadImageToServer(final String imageChooseImagePath) {
		// Builds an upload task pairing the form key file1 with the local file path; the callback
		// below runs with the server's raw response.
		NetWorkTask task = new NetWorkTask(1, "", AgtUrl.UPLOAD_IMAGE, new String[] { "file1" },
				new String[] { imageChooseImagePath }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							
							// A missing key makes these getters throw JSONException, which is
							// caught below, so neither slot nor view changes.
							int status = jo.getInt("status");
							String desc = jo.getString("desc");
							JSONObject resultMap = jo.getJSONObject("resultMap");
							
							if (status == 1) {
								String imgString = resultMap.getString("message");// 图片路径
								// If the user switched to a template with fewer slots during the
								// upload, the stored slot can exceed the list: a slot 4 tap in
								// template five followed by a switch to template two gives 4 > 2,
								// and the path is not stored.
								if (ImageViewTouched <= imgUrls.size()) {// 上传中换了图片更少的模板时，该位置已不存在
									// The trailing comma lets onClick concatenate slots directly
									// into a comma-separated list.
									imgUrls.set(ImageViewTouched - 1, imgString + ",");// 在接口中使用,号隔开
								}
								// The image view is picked from the current module and slot, so it
								// is shown even when the path was not stored.
								setPngToImageView(imgString);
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
				});
		doHttpUploadFile(task);
	}
	
	

	// 从相册选取图片
	private void GetPhotoInPhone() {
		Intent intent = new Intent(TravelAddModuleActivity.this, ImageSelectorActivity.class);
		intent.putExtra("MaxSelectNum", 1);// 设置最大图片限制
		intent.putExtra("SelectMode", 2);
		intent.putExtra("ShowCamera", true);// 显示摄像头
		intent.putExtra("EnablePreview", false);// 不显示预览
		intent.putExtra("EnableCrop", false);// 不显示裁剪
		// Request code 0 is the case handled in onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_back: // 返回
			finish();
			break;
		case R.id.btn_travel_add_content: // 添加模板
			String imgUrl = null;
			// After the initial radio selection the list always has at least one entry.
			if (imgUrls.size() > 0) {
				// Multi-slot templates: empty slots add nothing, so ["a,", "", "b,"] joins to
				// "a,b,".
				if (imgUrls.size() > 1) {
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < imgUrls.size(); i++) {
						buffer.append(imgUrls.get(i));
					}
					// 没有选择任何图片时为空
					if (buffer.length() > 0) {
						// Drops the final comma: "a,b," becomes "a,b"; when all slots are empty
						// the buffer is empty and imgUrl stays null.
						imgUrl = buffer.substring(0, buffer.length() - 1);
					}
					LLog.i("imgurl", "imgurl----------------->" + imgUrl);
				} else {
					// Template one's single slot; an empty entry leaves imgUrl null, and "a,"
					// becomes "a".
					if (!TextUtils.isEmpty(imgUrls.get(0))) {
						imgUrl = imgUrls.get(0).substring(0, imgUrls.get(0).length() - 1);// 获取list集合中唯一图片路径并去掉逗号
					}
				}
			}
			// A null imgUrl makes addContentToTravel ask for a picture instead of returning.
			addContentToTravel(imgUrl);
			break;

		default:
			break;
		}
	}

	// 添加模板
	private void addContentToTravel(String imgUrl) {
		// Trimmed text is checked, so whitespace-only content counts as empty; content is checked
		// before the image.
		String content = et_module_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入内容");
		} else if (TextUtils.isEmpty(imgUrl)) {
			showToast("请选择图片");
		} else {
			// 返回添加的内容
			System.out.println("module--------------->"+module);
			System.out.println("imgUrl--------------->"+imgUrl);
			System.out.println("content--------------->"+content);
			Intent intent = new Intent();
			// The caller receives these three string extras in its own onActivityResult with
			// RESULT_OK.
			intent.putExtra("module", module+"");//哪种模板
			intent.putExtra("imgUrl", imgUrl);//图片
			intent.putExtra("content", content);//文本内容
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	// 显示Png图片到ImageView上
	private void setPngToImageView(String imageUri) {
		// Dispatches on slot first, then template; slot and template pairs with no such image,
		// such as slot 3 in template two, do nothing, and the image is loaded through the
		// application's shared image loader.
		if (ImageViewTouched == 1) {// 第一张图片
			if (module == 1) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_one);
			} else if (module == 2) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_two_one);
			} else if (module == 3) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_three_1);
			} else if (module == 4) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_four_1);
			} else if (module == 5) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_five_1);
			} else if (module == 6) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_six_1);
			} else if (module == 7) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_seven_1);
			}
		} else if (ImageViewTouched == 2) {// 第二张图片
			if (module == 1) {
				// 模板一只有一张图片
			} else if (module == 2) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_two_two);
			} else if (module == 3) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_three_2);
			} else if (module == 4) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_four_2);
			} else if (module == 5) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_five_2);
			} else if (module == 6) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_six_2);
			} else if (module == 7) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_seven_2);
			}
		} else if (ImageViewTouched == 3) {// 第三张图片
			if (module == 1) {
				// 模板一只有一张图片
			} else if (module == 2) {
				// 模板二只有两张图片
			} else if (module == 3) {
				// 模板三只有两张图片
			} else if (module == 4) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_four_3);
			} else if (module == 5) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_five_3);
			} else if (module == 6) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_six_3);
			} else if (module == 7) {
				// 模板七只有两张图片
			}
		} else if (ImageViewTouched == 4) {// 第四张图片
			if (module == 1) {
				// 模板一只有一张图片
			} else if (module == 2) {
				// 模板二只有两张图片
			} else if (module == 3) {
				// 模板三只有两张图片
			} else if (module == 4) {
				// 模板四只有三张图片
			} else if (module == 5) {
				app.IMAGE_LOADER.displayImage(imageUri,iv_module_five_4);
			} else if (module == 6) {
				// 模板六只有三张图片
			} else if (module == 7) {
				// 模板七只有两张图片
			}
		}
	}
}
