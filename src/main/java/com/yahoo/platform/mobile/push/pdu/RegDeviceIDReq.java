/*
 * Defines a device-ID registration request as a Wire protobuf message with a single int32 version
 * at tag 1. It is built through its Builder, and it is compared and hashed by that one field.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RegDeviceIDReq extends Message {

    public static final Integer DEFAULT_VERSION = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer version;

    private RegDeviceIDReq(Builder builder) {
        setBuilder(builder);
        // The version is copied unchanged, so an unset one stays null instead of becoming
        // DEFAULT_VERSION.
        this.version = builder.version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof RegDeviceIDReq)) return false;
        RegDeviceIDReq o = (RegDeviceIDReq)obj;
        return equals(version, o.version);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash is just the version's own hash, cached in the base class field. A null
            // version or a version of 0 hashes to 0, so it is recomputed on every call.
            result = version != null ? version.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegDeviceIDReq> {

        public Integer version;

        public Builder() {
        }

        public Builder(RegDeviceIDReq message) {
            super(message);
            if (message == null) return;
            this.version = message.version;
        }

        public Builder version(Integer version) {
            this.version = version;
            return this;
        }

        @Override
        public RegDeviceIDReq build() {
            return new RegDeviceIDReq(this);
        }
    }
}
