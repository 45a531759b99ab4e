/*
 * Defines the response to an app-token registration as a Wire protobuf message, carrying a result
 * code, the token and an error text at tags 1 to 3. Callers fill a Builder through its chained
 * setters and then call build, which copies the builder's fields into the immutable message.
 * Equals and hashCode compare and hash those same three fields.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RegAppTokenRsp extends Message {

    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_APPTOKEN = "";
    public static final String DEFAULT_ERRMSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer retCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String appToken;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String errMsg;

    /**
     * Fields are copied as they are, so any field the builder left unset stays null rather than
     * taking its DEFAULT_ value.
     */
    private RegAppTokenRsp(Builder builder) {
        setBuilder(builder);
        this.retCode = builder.retCode;
        this.appToken = builder.appToken;
        this.errMsg = builder.errMsg;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof RegAppTokenRsp)) return false;
        RegAppTokenRsp o = (RegAppTokenRsp)obj;
        return equals(retCode, o.retCode)
                && equals(appToken, o.appToken)
                && equals(errMsg, o.errMsg);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's hashCode field, with 0 meaning not yet computed.
        // For example, retCode 1 with both strings null gives 1, then 37, then 1369.
        int result = hashCode;
        if (result == 0) {
            result = retCode != null ? retCode.hashCode() : 0;
            result = result * 37 + (appToken != null ? appToken.hashCode() : 0);
            result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegAppTokenRsp> {

        public Integer retCode;
        public String appToken;
        public String errMsg;

        public Builder() {
        }

        public Builder(RegAppTokenRsp message) {
            super(message);
            // A null message leaves every field null, just as the no-argument constructor does.
            if (message == null) return;
            this.retCode = message.retCode;
            this.appToken = message.appToken;
            this.errMsg = message.errMsg;
        }

        public Builder retCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder appToken(String appToken) {
            this.appToken = appToken;
            return this;
        }

        public Builder errMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        @Override
        public RegAppTokenRsp build() {
            return new RegAppTokenRsp(this);
        }
    }
}
