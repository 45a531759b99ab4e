package com.yahoo.mobile.client.share.util;

/** Another name callers use for {@link StringUtils}. */
public class Util extends StringUtils {
}
