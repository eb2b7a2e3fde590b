/*
 * Holds the navigation bar labels and icons as parallel arrays. Index i of each array describes
 * the same entry, so both must keep the same order and length.
 */
package com.selvino.aigentuan.constant;

import com.selvino.aigentuan.R;

public class AgtConstant {

	// 导航条名称
	public static String[] navsortNames = { "团队行程", "互拍美照", "团友闲聊", "酒店房号", "我的位置", "自由活动",
			"自费项目", "问卷调查" };

	// 导航条图片
	public static int[] navsortImgs = { R.mipmap.xingcheng1,
			R.mipmap.paizhao2, R.mipmap.xianliao3,
			R.mipmap.fanghao4, R.mipmap.dingwei5, R.mipmap.huodong6,
			R.mipmap.xiangmu7, R.mipmap.wjtc8 };

}
