package com.galsanix.wealthdoctor.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DataDefine {
	/** The day, e.g. "2016-03-05"; the account key is md5(accountid + this date). */
	public static final SimpleDateFormat shortFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
