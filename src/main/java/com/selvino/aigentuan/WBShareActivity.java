package com.selvino.aigentuan;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 接受跳转微博客户端后带回来的分享结果
 */
public class WBShareActivity extends WBShareCallBackActivity{

}
