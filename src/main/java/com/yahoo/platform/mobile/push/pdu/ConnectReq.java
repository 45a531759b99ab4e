/*
 * Immutable protobuf message in Wire's generated style, holding a connect request's device string
 * and four int32 values. Instances come only from Builder.build, which copies the builder's fields
 * as they are. equals compares all five fields, and hashCode caches a combination of them with
 * multiplier 37 in Message's hashCode field.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConnectReq extends Message
{
	/**
	 * The constructor does not apply these DEFAULT_ constants. An unset field stays null, and the
	 * constants give the value a reader should treat it as.
	 */
	public static final String DEFAULT_DEVICEID = "";
	public static final Integer DEFAULT_KEEPALIVEINTERVAL = 0;
	public static final Integer DEFAULT_SEQNUMBER = 0;
	public static final Integer DEFAULT_VERSION = 0;
	public static final Integer DEFAULT_MSGID = 0;
	/**
	 * Tag numbers and types define the wire encoding. Changing one makes encoded messages
	 * unreadable to peers that still use the old tags.
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public final String deviceID;
	@ProtoField(tag = 2, type = Datatype.INT32)
	public final Integer keepAliveInterval;
	@ProtoField(tag = 3, type = Datatype.INT32)
	public final Integer seqNumber;
	@ProtoField(tag = 4, type = Datatype.INT32)
	public final Integer version;
	@ProtoField(tag = 5, type = Datatype.INT32)
	public final Integer msgID;

	private ConnectReq(Builder builder)
	{
		// Lets Message take the builder's unknown-field data before the declared fields are
		// copied.
		setBuilder(builder);
		this.deviceID = builder.deviceID;
		this.keepAliveInterval = builder.keepAliveInterval;
		this.seqNumber = builder.seqNumber;
		this.version = builder.version;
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
			if (!(other instanceof ConnectReq))
			{
				result = false;
			}
			else
			{
				ConnectReq that = (ConnectReq)other;
				// The && chain stops at the first differing field. Neither unknown fields nor the
				// cached hash take part in the comparison.
				if (equals(this.deviceID, that.deviceID) && equals(this.keepAliveInterval, that.keepAliveInterval) && equals(this.seqNumber, that.seqNumber) && equals(this.version, that.version) && equals(this.msgID, that.msgID))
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
		// A cached 0 means "not yet computed", so a message whose hash comes out 0 recomputes it
		// on every call. Every thread computes the same value from the final fields.
		int result = this.hashCode;
		if (result == 0)
		{
			int fieldHash;
			if (this.deviceID != null)
			{
				fieldHash = this.deviceID.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			int accumulated = fieldHash * 37;
			if (this.keepAliveInterval != null)
			{
				fieldHash = this.keepAliveInterval.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			// Example: with deviceID null, keepAliveInterval 1 and the rest null, the steps give
			// 0, then (0+1)*37=37, then 1369, then 50653, for a final result of 50653. Sums wrap
			// on int overflow.
			accumulated = (accumulated + fieldHash) * 37;
			if (this.seqNumber != null)
			{
				fieldHash = this.seqNumber.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			accumulated = (accumulated + fieldHash) * 37;
			if (this.version != null)
			{
				fieldHash = this.version.hashCode();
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

	public static final class Builder extends Message.Builder<ConnectReq>
	{
		public String deviceID;
		public Integer keepAliveInterval;
		public Integer seqNumber;
		public Integer version;
		public Integer msgID;


		public Builder()
		{
		}

		/**
		 * Copies the five fields from message. A null message yields a builder with every field
		 * null.
		 */
		public Builder(ConnectReq message)
		{
			super(message);
			if (message != null)
			{
				this.deviceID = message.deviceID;
				this.keepAliveInterval = message.keepAliveInterval;
				this.seqNumber = message.seqNumber;
				this.version = message.version;
				this.msgID = message.msgID;
			}

		}

		@Override
		public ConnectReq build()
		{
			// No required-field check is made, so any combination of fields, including all nulls,
			// builds.
			return new ConnectReq(this);
		}

		/**
		 * Setters return this so calls can chain, e.g. new
		 * Builder().deviceID(id).seqNumber(1).build().
		 */
		public Builder deviceID(String deviceID)
		{
			this.deviceID = deviceID;
			return this;
		}

		public Builder keepAliveInterval(Integer keepAliveInterval)
		{
			this.keepAliveInterval = keepAliveInterval;
			return this;
		}

		public Builder seqNumber(Integer seqNumber)
		{
			this.seqNumber = seqNumber;
			return this;
		}

		public Builder version(Integer version)
		{
			this.version = version;
			return this;
		}

		public Builder msgID(Integer msgID)
		{
			this.msgID = msgID;
			return this;
		}
	}
}
