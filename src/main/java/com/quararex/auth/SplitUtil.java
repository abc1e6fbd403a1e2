/*
 * Splits a string on a regular-expression separator into a list or set, dropping pieces that are
 * blank after trimming.
 */
package com.quararex.auth;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SplitUtil {

	/**
	 * 以分隔符, 分割成list
	 * 
	 * @return List
	 */
	public static List splitToList(String target, String separator) {
		List list = new ArrayList();
		if (target != null) {
			// separator is a regex, so characters such as '|' or '.' must be escaped; a null
			// target gives an empty list.
			String tmp[] = target.split(separator);
			for (int i = 0; i < tmp.length; i++) {
				// Kept pieces are not trimmed; for example, " a ,,b" split on "," gives [" a ",
				// "b"].
				if (tmp[i] != null && !tmp[i].trim().equals("")) {
					list.add(tmp[i]);
				}
			}
		}
		return list;
	}

	/**
	 * 以分隔符, 分割无重复的字符串.
	 * 按照分隔符的顺序填充目标Set.
	 * 
	 * @return Set
	 */
	public static Set splitToSet(String target, String separator) {
		Set set = new LinkedHashSet();
		if (target != null) {
			String[] tmp = target.split(separator);
			for (int i = 0; i < tmp.length; i++) {
				// Duplicates are checked on the trimmed text, but the untrimmed piece is stored.
				// For example, "a,a " keeps only "a", while " a,a" keeps both " a" and "a".
				if (tmp[i] != null && !"".equals(tmp[i].trim())
						&& !set.contains(tmp[i].trim())) {
					set.add(tmp[i]);
				}
			}
		}
		return set;
	}

	/**
	 * 以分隔符, 分割无重复的字符串列表. 按照分隔符的顺序返回目标List.
	 * 
	 * @return List
	 */
	public static List splitToUniqueList(String target, String separator) {
		List rtnlist = splitToList(target, separator);
		if (rtnlist == null) {
			rtnlist = new ArrayList(0);
		} else {
			Set s = new HashSet(0);
			Iterator it = rtnlist.iterator();
			// Duplicates here compare the exact untrimmed text, and the first occurrence is kept
			// in order; for example, "b,a,b" gives [b, a].
			while (it.hasNext()) {
				String v = (String) it.next();
				if (s.contains(v)) {
					it.remove();
				} else {
					s.add(v);
				}
			}

		}
		return rtnlist;
	}

}
