package com.yahoo.platform.mobile.crt.service.push;

/**
 * Reports the outcome of watch requests made through NotificationParser.
 */
interface RegistrationListener {

  /**
   * Called after notifications were watched successfully.
   */
  void onSuccess();

  /**
   * Called with the result code after watching notifications was stopped.
   */
  void onError(int error);

  /**
   * No caller in these files invokes this.
   */
  void onStart();
}
