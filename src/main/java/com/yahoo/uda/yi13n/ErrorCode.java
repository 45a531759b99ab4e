/*
 * Lists the error conditions reported to callbacks, each carrying a readable message that its
 * constructor stores in a private field.
 */
package com.yahoo.uda.yi13n;

public enum ErrorCode {
    ERR_NETWORK("network not available"),
    ERR_YI13N_NOT_INITIALIZED("yi13n not initialized"),
    ERR_BC_INVALID_FORMAT("bcookie not valid"),
    ERR_BC_MATCH_NOTFOUND("bcookie doesn't match the bcookie we have cached"),
    ERR_BC_NOT_AVAILABLE("bcookie can not be retrieved from YQL"),
    ERR_UNKNOWN("unknown error");

    private String message;

    ErrorCode(String message){
        this.message = message;
    }
}
