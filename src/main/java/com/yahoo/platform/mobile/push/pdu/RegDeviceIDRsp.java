/*
 * Defines the reply to a device-ID registration as a Wire protobuf message, carrying a result
 * code, the assigned device ID and an error text at tags 1 to 3. A Builder collects the values
 * through chained setters, and build hands the builder to the private constructor, which copies
 * them into the immutable message. Equals and hashCode work over the same three fields.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RegDeviceIDRsp extends Message {

    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_ERRMSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer retCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String deviceID;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String errMsg;

    /**
     * No default is applied here: a field left unset on the builder stays null in the message.
     */
    private RegDeviceIDRsp(Builder builder) {
        setBuilder(builder);
        this.retCode = builder.retCode;
        this.deviceID = builder.deviceID;
        this.errMsg = builder.errMsg;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof RegDeviceIDRsp)) return false;
        RegDeviceIDRsp o = (RegDeviceIDRsp)obj;
        return equals(retCode, o.retCode)
                && equals(deviceID, o.deviceID)
                && equals(errMsg, o.errMsg);
    }

    @Override
    public int hashCode() {
        // Zero marks the cached hash as not yet computed, so a hash that really is 0 is recomputed
        // each time. For example, retCode 0 with both strings null stays 0 through all three
        // steps.
        int result = hashCode;
        if (result == 0) {
            result = retCode != null ? retCode.hashCode() : 0;
            result = result * 37 + (deviceID != null ? deviceID.hashCode() : 0);
            result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegDeviceIDRsp> {

        public Integer retCode;
        public String deviceID;
        public String errMsg;

        public Builder() {
        }

        public Builder(RegDeviceIDRsp message) {
            super(message);
            // With a null message the builder starts empty, with every field null.
            if (message == null) return;
            this.retCode = message.retCode;
            this.deviceID = message.deviceID;
            this.errMsg = message.errMsg;
        }

        public Builder retCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder deviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder errMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        @Override
        public RegDeviceIDRsp build() {
            return new RegDeviceIDRsp(this);
        }
    }
}
