/*
 * Immutable Wire-style protobuf message for a notification: three string identifiers and two byte
 * fields, content and msgID, held as okio ByteString values. Builder.build copies the fields as
 * set, and equals compares all five. hashCode combines them with multiplier 37 and caches the
 * result in Message's hashCode field.
 */
package com.yahoo.platform.mobile.push.pdu;

import okio.ByteString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NotificationInd extends Message
{
	public static final String DEFAULT_APPID = "";
	public static final String DEFAULT_PRODID = "";
	public static final String DEFAULT_TOPICID = "";
	/**
	 * The empty ByteString defaults are references for readers. The constructor leaves unset byte
	 * fields null, not empty.
	 */
	public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
	public static final ByteString DEFAULT_MSGID = ByteString.EMPTY;
	@ProtoField(tag = 1, type = Datatype.STRING)
	public final String appID;
	@ProtoField(tag = 2, type = Datatype.STRING)
	public final String prodID;
	@ProtoField(tag = 3, type = Datatype.STRING)
	public final String topicID;
	@ProtoField(tag = 4, type = Datatype.BYTES)
	public final ByteString content;
	/**
	 * msgID here is a bytes field at tag 5, unlike the int32 msgID in NotificationIndAck.
	 */
	@ProtoField(tag = 5, type = Datatype.BYTES)
	public final ByteString msgID;

	private NotificationInd(Builder builder)
	{
		setBuilder(builder);
		this.appID = builder.appID;
		this.prodID = builder.prodID;
		this.topicID = builder.topicID;
		this.content = builder.content;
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
			if (!(other instanceof NotificationInd))
			{
				result = false;
			}
			else
			{
				NotificationInd that = (NotificationInd)other;
				// ByteString equality compares contents, so two messages carrying equal bytes in
				// separate objects are equal.
				if (equals(this.appID, that.appID) && equals(this.prodID, that.prodID) && equals(this.topicID, that.topicID) && equals(this.content, that.content) && equals(this.msgID, that.msgID))
				{
					result = true;
				}
				else
				{
					result = false;
				}
			}
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		int result = this.hashCode;
		if (result == 0)
		{
			int fieldHash;
			if (this.appID != null)
			{
				fieldHash = this.appID.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			// Each step computes (accumulated + next field's hash) * 37. With only topicID set,
			// the result is topicID.hashCode()*37*37, and ints wrap on overflow.
			int accumulated = fieldHash * 37;
			if (this.prodID != null)
			{
				fieldHash = this.prodID.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			accumulated = (accumulated + fieldHash) * 37;
			if (this.topicID != null)
			{
				fieldHash = this.topicID.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			accumulated = (accumulated + fieldHash) * 37;
			// ByteString's hash is derived from its bytes, which keeps it consistent with the
			// content-based equals.
			if (this.content != null)
			{
				fieldHash = this.content.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			accumulated = (accumulated + fieldHash) * 37;
			if (this.msgID != null)
			{
				fieldHash = this.msgID.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			result = accumulated + fieldHash;
			this.hashCode = result;
		}

		return result;
	}

	public static final class Builder extends Message.Builder<NotificationInd>
	{
		public String appID;
		public String prodID;
		public String topicID;
		public ByteString content;
		public ByteString msgID;


		public Builder()
		{
		}

		/**
		 * Copies the five references as they are. A null message leaves all fields null.
		 */
		public Builder(NotificationInd message)
		{
			super(message);
			if (message != null)
			{
				this.appID = message.appID;
				this.prodID = message.prodID;
				this.topicID = message.topicID;
				this.content = message.content;
				this.msgID = message.msgID;
			}

		}

		@Override
		public NotificationInd build()
		{
			// Builds with whatever has been set; no field is required.
			return new NotificationInd(this);
		}

		public Builder appID(String appID)
		{
			this.appID = appID;
			return this;
		}

		public Builder prodID(String prodID)
		{
			this.prodID = prodID;
			return this;
		}

		public Builder topicID(String topicID)
		{
			this.topicID = topicID;
			return this;
		}

		/**
		 * Takes the ByteString as given. Callers wrap raw bytes, e.g. with ByteString.of, before
		 * setting them.
		 */
		public Builder content(ByteString content)
		{
			this.content = content;
			return this;
		}

		public Builder msgID(ByteString msgID)
		{
			this.msgID = msgID;
			return this;
		}
	}
}
