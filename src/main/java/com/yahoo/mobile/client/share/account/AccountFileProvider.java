/*
 * Exposes the support library FileProvider under this package's own class name, adding no
 * behaviour.
 */
package com.yahoo.mobile.client.share.account;

public class AccountFileProvider extends android.support.v4.content.FileProvider {}
