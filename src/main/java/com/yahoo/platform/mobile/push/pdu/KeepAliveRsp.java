/*
 * Immutable one-field Wire-style protobuf message holding an int32 keep-alive interval at tag 1,
 * built through its Builder. Equality and hash use that field only, with the same layout as
 * KeepAliveReq.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class KeepAliveRsp extends Message
{
	/**
	 * Only a reference value; the constructor leaves an unset interval null.
	 */
	public static final Integer DEFAULT_KEEPALIVEINTERVAL = 0;
	@ProtoField(tag = 1, type = Datatype.INT32)
	public final Integer keepAliveInterval;

	private KeepAliveRsp(Builder builder)
	{
		setBuilder(builder);
		this.keepAliveInterval = builder.keepAliveInterval;
	}

	@Override
	public boolean equals(Object other)
	{
		boolean result;
		if (other == this)
		{
			result = true;
		}
		else
		{
			if (!(other instanceof KeepAliveRsp))
			{
				result = false;
			}
			else
			{
				result = equals(this.keepAliveInterval, ((KeepAliveRsp)other).keepAliveInterval);
			}
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		// The hash equals the interval itself, e.g. 60 hashes to 60. Null and 0 both give 0, which
		// counts as uncomputed, so those cases recompute on every call.
		int result = this.hashCode;
		int fieldHash;
		if (result == 0)
		{
			if (this.keepAliveInterval != null)
			{
				fieldHash = this.keepAliveInterval.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			this.hashCode = fieldHash;
			result = fieldHash;
		}

		return result;
	}

	public static final class Builder extends Message.Builder<KeepAliveRsp>
	{
		public Integer keepAliveInterval;

		public Builder()
		{
		}

		/**
		 * Copies the interval when message is non-null; otherwise the interval stays null.
		 */
		public Builder(KeepAliveRsp message)
		{
			super(message);
			if (message != null)
			{
				this.keepAliveInterval = message.keepAliveInterval;
			}

		}

		@Override
		public KeepAliveRsp build()
		{
			return new KeepAliveRsp(this);
		}

		public Builder keepAliveInterval(Integer keepAliveInterval)
		{
			this.keepAliveInterval = keepAliveInterval;
			return this;
		}
	}
}
