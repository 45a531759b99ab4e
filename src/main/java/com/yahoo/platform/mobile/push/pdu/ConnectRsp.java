/*
 * Immutable Wire-style protobuf message for a connect response: an int32 return code, an error
 * string, a connection-server string and an int32 window size. Builder.build copies the builder's
 * fields unchanged, and equals compares all four. hashCode folds them with multiplier 37 and
 * caches the result in Message's hashCode field.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConnectRsp extends Message
{
	/**
	 * These defaults are not applied on build. Unset fields stay null, and the constants tell a
	 * reader what an unset field means.
	 */
	public static final Integer DEFAULT_RETCODE = 0;
	public static final String DEFAULT_ERRMSG = "";
	public static final String DEFAULT_CONNECTIONSERVER = "";
	public static final Integer DEFAULT_MSGWINDOW = 0;
	/**
	 * Tags 1 to 4 fix the encoding shared with the peer; renumbering them breaks decoding of
	 * existing data.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.INT32)
	public final Integer retcode;
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String errMsg;
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String connectionServer;
	@ProtoField(tag = 4, type = Message.Datatype.INT32)
	public final Integer msgWindow;

	private ConnectRsp(Builder builder)
	{
		setBuilder(builder);
		this.retcode = builder.retcode;
		this.errMsg = builder.errMsg;
		this.connectionServer = builder.connectionServer;
		this.msgWindow = builder.msgWindow;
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
			if (!(other instanceof ConnectRsp))
			{
				result = false;
			}
			else
			{
				ConnectRsp that = (ConnectRsp)other;
				if (equals(this.retcode, that.retcode) && equals(this.errMsg, that.errMsg) && equals(this.connectionServer, that.connectionServer) && equals(this.msgWindow, that.msgWindow))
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
		// 0 doubles as "not computed", so a message whose hash equals 0 is recomputed on each
		// call.
		int result = this.hashCode;
		if (result == 0)
		{
			int fieldHash;
			if (this.retcode != null)
			{
				fieldHash = this.retcode.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			int accumulated = fieldHash * 37;
			if (this.errMsg != null)
			{
				fieldHash = this.errMsg.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			accumulated = (accumulated + fieldHash) * 37;
			if (this.connectionServer != null)
			{
				fieldHash = this.connectionServer.hashCode();
			}
			else
			{
				fieldHash = 0;
			}

			// Example: with retcode 2, errMsg and connectionServer null, and msgWindow 10, the
			// steps give 2*37=74, then 2738, then 101306, and adding 10 yields 101316.
			accumulated = (accumulated + fieldHash) * 37;
			if (this.msgWindow != null)
			{
				fieldHash = this.msgWindow.hashCode();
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

	public static final class Builder extends Message.Builder<ConnectRsp>
	{
		public Integer retcode;
		public String errMsg;
		public String connectionServer;
		public Integer msgWindow;


		public Builder()
		{
		}

		/**
		 * Copies all four fields from message. With a null message, every field stays null.
		 */
		public Builder(ConnectRsp message)
		{
			super(message);
			if (message != null)
			{
				this.retcode = message.retcode;
				this.errMsg = message.errMsg;
				this.connectionServer = message.connectionServer;
				this.msgWindow = message.msgWindow;
			}

		}

		@Override
		public ConnectRsp build()
		{
			// No field is required, so an all-null builder still builds.
			return new ConnectRsp(this);
		}

		public Builder retcode(Integer retcode)
		{
			this.retcode = retcode;
			return this;
		}

		public Builder errMsg(String errMsg)
		{
			this.errMsg = errMsg;
			return this;
		}

		public Builder connectionServer(String connectionServer)
		{
			this.connectionServer = connectionServer;
			return this;
		}

		public Builder msgWindow(Integer msgWindow)
		{
			this.msgWindow = msgWindow;
			return this;
		}
	}
}
