/*
 * Orders strings by Chinese collation, using the Taiwan locale when the current language setting
 * is 1 and the mainland China locale for any other value.
 */
package com.garmenex.ChinaPlas;

import com.garmenex.ChinaPlas.database.model.Settings;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class StringArrayComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		Collator collator;
		if (Settings.getCurrentLanguage() == 1)// 繁體
			collator = Collator.getInstance(Locale.TAIWAN);
		else// 简体
			collator = Collator.getInstance(Locale.CHINA);

		return collator.compare(lhs, rhs);
	}

	
}
