/*
 * Describes one network request: an id and tag that identify it, a URL, parallel arrays of
 * parameter keys and values, and a callback told of success or failure. The list constructor
 * copies both lists into arrays, so the task holds arrays whichever constructor is used.
 */
package com.common.net;

import java.util.ArrayList;

public class NetWorkTask {
	public static final int TASK_FAIL = 0;
	public static final int TASK_SUCCES = 1;
	
	
	private int id;
	private String tag;
	private String url;
	private String[] paramsKey;
	private String[] paramsValue;
	private OnTaskDoneCallBack taskcDoneCallBack;
	
	
	public NetWorkTask(int id,String tag,String url,String[] paramsKey,String[] paramsValue,OnTaskDoneCallBack taskcDoneCallBack){
		this.id = id;
		this.tag = tag;
		this.url = url;
		this.paramsKey = paramsKey;
		this.paramsValue = paramsValue;
		this.taskcDoneCallBack = taskcDoneCallBack;
	}
	
	
	/**
	 * Each array takes its own list's size, so nothing checks that keys and values match in
	 * length; the key at index i pairs with the value at index i.
	 */
	public NetWorkTask(int id,String tag,String url,ArrayList<String> paramsKey,ArrayList<String> paramsValue,OnTaskDoneCallBack taskcDoneCallBack){
		String[] keyArray = new String[paramsKey.size()];
		String[] valueArray = new String[paramsValue.size()];
		for(int i=0; i<keyArray.length;i++){
			keyArray[i] = paramsKey.get(i);
		}
		for(int i=0; i<valueArray.length;i++){
			valueArray[i] = paramsValue.get(i);
		}
		
		this.id = id;
		this.tag = tag;
		this.url = url;
		this.paramsKey = keyArray;
		this.paramsValue = valueArray;
		this.taskcDoneCallBack = taskcDoneCallBack;
	}
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String[] getParamsKey() {
		return paramsKey;
	}
	public void setParamsKey(String[] paramsKey) {
		this.paramsKey = paramsKey;
	}
	public String[] getParamsValue() {
		return paramsValue;
	}
	public void setParamsValue(String[] paramsValue) {
		this.paramsValue = paramsValue;
	}
	
	
	public void SetOnTaskDoneCallBack(OnTaskDoneCallBack taskDoneCallBack){
		this.taskcDoneCallBack = taskDoneCallBack;
	}
	public OnTaskDoneCallBack getOnTaskDoneCallBack(){
		return this.taskcDoneCallBack;
	}
	
	
	/**
	 * Both methods get the raw response text along with the task's id and tag, so one callback can
	 * serve several tasks and tell them apart.
	 */
	public static interface OnTaskDoneCallBack {
		public void onTaskDoneSucess(String rawRes,int taskId,String taskTag);
		public void onTaskDoneFail(String rawRes,int taskId,String taskTag);
	}
	
}
