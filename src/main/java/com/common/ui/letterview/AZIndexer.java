/*
 * SectionIndexer that maps between positions in a list of Sort items and indexes into a string of
 * section characters, matching on the first character of each item's sort key.
 */
package com.common.ui.letterview;

import android.widget.SectionIndexer;

import java.util.ArrayList;

public class AZIndexer implements SectionIndexer {
	
	private String sections;
	private ArrayList<? extends Sort> sortList;
	

	public AZIndexer(ArrayList<? extends Sort> sortList,String  sections) {
		super();
		this.sortList = sortList;
		this.sections = sections;
	}

	@Override
	public Object[] getSections() {	
		// Returns null; the section characters are exposed as a string through getMySections.
		return null;
	}
	public String getMySections() {	
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		for(int i=0;i<sortList.size();i++){
			char c=sortList.get(i).getSortKey().charAt(0);
			if(c==sections.charAt(section)){
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		for(int i=0;i<sections.length();i++ ){
			if(sections.charAt(i)==sortList.get(position).getSortKey().charAt(0) ){
				return i;
			}
		}
		return 0;
	}
	public void SetSortList(ArrayList<? extends Sort> sortList) {
		this.sortList = sortList;
	}
	public ArrayList<? extends Sort> GetSortList() {
		return this.sortList;
	}
}
