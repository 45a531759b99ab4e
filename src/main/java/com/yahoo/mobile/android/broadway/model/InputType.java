/*
 * Maps named input kinds to Android InputType bit masks, which getFlags returns. Each mask is a
 * type class OR'd with variation or flag bits. Example: NAME combines the text class, word
 * capitalization and the no-suggestions flag.
 */
package com.yahoo.mobile.android.broadway.model;

public enum InputType {

    SENTENCE(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
            | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
    TEXT(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),
    NAME(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_WORDS
            | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),
    EMAIL(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    /**
     * NUMBER, like PHONENUMBER, uses a type class alone, with no variation or flag bits.
     */
    NUMBER(android.text.InputType.TYPE_CLASS_NUMBER),
    URL(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI),
    PHONENUMBER(android.text.InputType.TYPE_CLASS_PHONE),
    PASSWORD(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);

    int flags;

    InputType(int val) {
        flags = val;
    }

    public int getFlags() {
        return flags;
    }
}
