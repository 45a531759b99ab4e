/*
 * Immutable Wire-style protobuf message for registering an app token: device and app identifier
 * strings, plus int32 expire, timestamp and version. Builder.build copies the builder's fields
 * unchanged, and equals compares all five. hashCode combines them in tag order with multiplier 37
 * and caches the result in Message's hashCode field.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RegAppTokenReq extends Message
{
	/**
	 * The constructor does not substitute these. Unset fields are null, and the constants only
	 * state the defaults a reader assumes.
	 */
	public static final String DEFAULT_DEVICEID = "";
	public static final String DEFAULT_APPID = "";
	public static final Integer DEFAULT_EXPIRE = 0;
	public static final Integer DEFAULT_TIMESTAMP = 0;
	public static final Integer DEFAULT_VERSION = 0;
	@ProtoField(tag = 1, type = Datatype.STRING)
	public final String deviceID;
	@ProtoField(tag = 2, type = Datatype.STRING)
	public final String appID;
	@ProtoField(tag = 3, type = Datatype.INT32)
	public final Integer expire;
	/**
	 * timestamp is an int32 like the other numbers, so any value set here must fit in 32 signed
	 * bits.
	 */
	@ProtoField(tag = 4, type = Datatype.INT32)
	public final Integer timestamp;
	@ProtoField(tag = 5, type = Datatype.INT32)
	public final Integer version;

	private RegAppTokenReq(Builder builder)
	{
		// Message receives the builder first; then the five fields are copied as set, nulls
		// included.
		setBuilder(builder);
		this.deviceID = builder.deviceID;
		this.appID = builder.appID;
		this.expire = builder.expire;
		this.timestamp = builder.timestamp;
		this.version = builder.version;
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
			if (!(other instanceof RegAppTokenReq))
			{
				result = false;
			}
			else
			{
				RegAppTokenReq that = (RegAppTokenReq)other;
				// Fields are compared in tag order, and the && chain stops at the first
				// difference.
				if (equals(this.deviceID, that.deviceID) && equals(this.appID, that.appID) && equals(this.expire, that.expire) && equals(this.timestamp, that.timestamp) && equals(this.version, that.version))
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
		// A result of 0 cannot be told apart from "uncomputed", so such a message rehashes on each
		// call.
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
			if (this.appID != null)
			{
				fieldHash = this.appID.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			accumulated = (accumulated + fieldHash) * 37;
			if (this.expire != null)
			{
				fieldHash = this.expire.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			// Example: with only expire set to 3, the steps give 0, then 0, then (0+3)*37=111,
			// then 111*37=4107, for a final result of 4107.
			accumulated = (accumulated + fieldHash) * 37;
			if (this.timestamp != null)
			{
				fieldHash = this.timestamp.hashCode();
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

			result = accumulated + fieldHash;
			this.hashCode = result;
		}

		return result;
	}

	public static final class Builder extends Message.Builder<RegAppTokenReq>
	{
		public String deviceID;
		public String appID;
		public Integer expire;
		public Integer timestamp;
		public Integer version;


		public Builder()
		{
		}

		/**
		 * Copies all five fields. A null message gives an all-null builder.
		 */
		public Builder(RegAppTokenReq message)
		{
			super(message);
			if (message != null)
			{
				this.deviceID = message.deviceID;
				this.appID = message.appID;
				this.expire = message.expire;
				this.timestamp = message.timestamp;
				this.version = message.version;
			}

		}

		@Override
		public RegAppTokenReq build()
		{
			// No required fields are checked before building.
			return new RegAppTokenReq(this);
		}

		public Builder deviceID(String deviceID)
		{
			this.deviceID = deviceID;
			return this;
		}

		public Builder appID(String appID)
		{
			this.appID = appID;
			return this;
		}

		public Builder expire(Integer expire)
		{
			this.expire = expire;
			return this;
		}

		public Builder timestamp(Integer timestamp)
		{
			this.timestamp = timestamp;
			return this;
		}

		public Builder version(Integer version)
		{
			this.version = version;
			return this;
		}
	}
}
