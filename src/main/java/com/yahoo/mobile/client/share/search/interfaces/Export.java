package com.yahoo.mobile.client.share.search.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks what the SDK exports to apps. */
@Retention(RetentionPolicy.CLASS)
public @interface Export {
}
