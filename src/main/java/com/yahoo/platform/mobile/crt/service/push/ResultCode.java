/*
 * Lists the outcomes passed to ResultCallback.onResult, each with a fixed message that getMessage
 * returns. ERR_OK carries "ok" and the other values describe failures.
 */
package com.yahoo.platform.mobile.crt.service.push;

public enum ResultCode {

	ERR_OK("ok"),
	ERR_NETWORK("network not available"),
    ERR_HTTP("http exception"),
    ERR_SERVER_INTERNAL("server internal error"),
    
    ERR_APP_TOKEN("get appToken failure"),

    ERR_LIST_TOPICS("list topics failure"),
    ERR_EXCLUSIVE_SUBSCRIBE("exclusive subscribe failure");

    private String message;

	private ResultCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
