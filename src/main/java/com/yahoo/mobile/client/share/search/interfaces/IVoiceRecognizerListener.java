package com.yahoo.mobile.client.share.search.interfaces;

/** Told about voice recognition. */
public interface IVoiceRecognizerListener {
}
