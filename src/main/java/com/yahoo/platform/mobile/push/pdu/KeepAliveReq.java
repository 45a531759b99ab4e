/*
 * Immutable one-field Wire-style protobuf message carrying an int32 keep-alive interval at tag 1,
 * made through its Builder. equals and hashCode depend on that field alone.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class KeepAliveReq extends Message
{
	/**
	 * Not applied on build: an unset interval stays null.
	 */
	public static final Integer DEFAULT_KEEPALIVEINTERVAL = 0;
	@ProtoField(tag = 1, type = Datatype.INT32)
	public final Integer keepAliveInterval;

	private KeepAliveReq(Builder builder)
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
			if (!(other instanceof KeepAliveReq))
			{
				result = false;
			}
			else
			{
				result = equals(this.keepAliveInterval, ((KeepAliveReq)other).keepAliveInterval);
			}
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		// The hash is the Integer's own value, e.g. 300 gives 300. A null or 0 interval hashes to
		// 0, which is never treated as cached, so it is recomputed on each call.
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

	public static final class Builder extends Message.Builder<KeepAliveReq>
	{
		public Integer keepAliveInterval;

		public Builder()
		{
		}

		/**
		 * A null message yields a builder whose interval is null.
		 */
		public Builder(KeepAliveReq message)
		{
			super(message);
			if (message != null)
			{
				this.keepAliveInterval = message.keepAliveInterval;
			}

		}

		@Override
		public KeepAliveReq build()
		{
			return new KeepAliveReq(this);
		}

		public Builder keepAliveInterval(Integer keepAliveInterval)
		{
			this.keepAliveInterval = keepAliveInterval;
			return this;
		}
	}
}
