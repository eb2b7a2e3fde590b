/*
 * Orders Sort items by where the first character of each key sits in the sections string.
 */
package com.common.ui.letterview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Sort> {
	private String sections;

    public PinyinComparator(String sections) {
        this.sections = sections;
    }

    @Override
    public int compare(Sort o1, Sort o2) {
        // Characters missing from sections get -1 and sort first; with "ABC", a "B" key after an
        // "A" key returns 1.
        return sections.indexOf(o1.getSortKey().charAt(0)) - sections.indexOf(o2.getSortKey().charAt(0));
    }
}
