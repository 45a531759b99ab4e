/*
 * Defines a reset indication as a Wire protobuf message holding one int32 command at tag 1. A
 * Builder sets the command and build wraps it in the immutable message, which equals and hashCode
 * compare by that command alone.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResetInd extends Message {

    public static final Integer DEFAULT_CMD = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer cmd;

    private ResetInd(Builder builder) {
        setBuilder(builder);
        // The command is copied unchanged, so an unset one stays null instead of becoming
        // DEFAULT_CMD.
        this.cmd = builder.cmd;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ResetInd)) return false;
        ResetInd o = (ResetInd)obj;
        return equals(cmd, o.cmd);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = cmd != null ? cmd.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ResetInd> {

        public Integer cmd;

        public Builder() {
        }

        public Builder(ResetInd message) {
            super(message);
            // A null message leaves cmd null, as a fresh builder would.
            if (message == null) return;
            this.cmd = message.cmd;
        }

        public Builder cmd(Integer cmd) {
            this.cmd = cmd;
            return this;
        }

        @Override
        public ResetInd build() {
            return new ResetInd(this);
        }
    }
}
