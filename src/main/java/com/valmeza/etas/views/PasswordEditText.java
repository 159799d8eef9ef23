/*
 * Watches its own text and passes each change to two optional listeners. Each listener is first
 * told of the change and then, when the text length equals the count read at construction, of
 * completion. The password listener is always called before the input listener, and both can be
 * set together. The count comes from the raw android:maxLength attribute.
 */
package com.valmeza.etas.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The PIN field of the PIN sheets: an EditText of a fixed number of digits (its android:maxLength,
 * 6 without one) that tells its listener every change and the entry once it has all its digits.
 * The sheets' CustomKeyboard types into it.
 */
public class PasswordEditText extends EditText {

    public interface PasswordListener {
        void onPasswordChanged(String password);

        void onPasswordComplete(String password);
    }

    public interface InputListener {
        void onTextChanged(String text);

        void onInputFinished(String text);
    }

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_LENGTH = 6;

    private final int length;
    private PasswordListener passwordListener;
    private InputListener inputListener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The raw XML attribute is read once at inflation, so the count is fixed from then on.
        // With no AttributeSet or no maxLength, the count is 6.
        length = attrs == null ? DEFAULT_LENGTH : attrs.getAttributeIntValue(ANDROID, "maxLength", DEFAULT_LENGTH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Completion needs the exact length. Deleting a digit from a full entry and typing
                // one again fires completion a second time. Text longer than the count, possible
                // when no maxLength limits input, never completes.
                boolean complete = text.length() == length;
                if (passwordListener != null) {
                    passwordListener.onPasswordChanged(text);
                    if (complete) {
                        passwordListener.onPasswordComplete(text);
                    }
                }
                // The input listener gets the same text after the password listener has finished
                // with it.
                if (inputListener != null) {
                    inputListener.onTextChanged(text);
                    if (complete) {
                        inputListener.onInputFinished(text);
                    }
                }
            }
        });
    }

    public void setPasswordListener(PasswordListener listener) {
        this.passwordListener = listener;
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }
}
