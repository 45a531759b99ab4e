package com.yahoo.mobile.android.heartbeat.swagger.model;

/** Backend API model (generated style; JSON names equal the field names). */
public class InviteCode implements java.io.Serializable {
}
