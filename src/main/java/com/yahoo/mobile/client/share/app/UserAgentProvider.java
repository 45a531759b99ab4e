package com.yahoo.mobile.client.share.app;

/**
 * Implemented by an Application that supplies the User-Agent of the share libraries' HTTP
 * requests.
 */
public interface UserAgentProvider {

    /**
     * The refresh flag is passed on as given; its meaning is left to the implementing Application.
     */
    String getUserAgent(boolean refresh);
}
