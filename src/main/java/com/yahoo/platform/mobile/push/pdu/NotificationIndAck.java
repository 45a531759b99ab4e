/*
 * Immutable one-field Wire-style protobuf message carrying an int32 msgID at tag 1, built through
 * its Builder. equals and hashCode use that field alone.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NotificationIndAck extends Message
{
	/**
	 * Not applied by the constructor; an unset msgID stays null.
	 */
	public static final Integer DEFAULT_MSGID = 0;
	@ProtoField(tag = 1, type = Datatype.INT32)
	public final Integer msgID;

	private NotificationIndAck(Builder builder)
	{
		setBuilder(builder);
		this.msgID = builder.msgID;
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
			if (!(other instanceof NotificationIndAck))
			{
				result = false;
			}
			else
			{
				result = equals(this.msgID, ((NotificationIndAck)other).msgID);
			}
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		// The hash is msgID's int value, e.g. 42 gives 42. Null and 0 both give 0, which is never
		// cached, so those cases recompute on each call.
		int result = this.hashCode;
		int fieldHash;
		if (result == 0)
		{
			if (this.msgID != null)
			{
				fieldHash = this.msgID.hashCode();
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

	public static final class Builder extends Message.Builder<NotificationIndAck>
	{
		public Integer msgID;

		public Builder()
		{
		}

		/**
		 * A null message leaves msgID null.
		 */
		public Builder(NotificationIndAck message)
		{
			super(message);
			if (message != null)
			{
				this.msgID = message.msgID;
			}

		}

		@Override
		public NotificationIndAck build()
		{
			return new NotificationIndAck(this);
		}

		public Builder msgID(Integer msgID)
		{
			this.msgID = msgID;
			return this;
		}
	}
}
