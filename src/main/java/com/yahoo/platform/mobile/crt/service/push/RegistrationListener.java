package com.yahoo.platform.mobile.crt.service.push;

/**
 * Reports the outcome of watch requests made through NotificationParser.
 */
interface RegistrationListener {

  /**
   * Called after notifications were watched successfully.
   */
  void startAgent();

  /**
   * Called with the number of watches removed after watching notifications was stopped.
   */
  void stopAgent(int count);

  /**
   * Same as stopAgent(1).
   */
  void stopAgent();
}
