package com.yahoo.mobile.client.share.util;

/** Another name callers use for {@link StringUtils3}. */
public class StringUtil extends StringUtils3 {
}
