package com.yahoo.mobile.client.share.search.interfaces;

/** A voice recognizer. */
public interface IVoiceRecognizer {
}
