/*
 * Sends the TextWatcher events of any number of EditTexts to one callback, which also receives the
 * field that changed. setCallback and registerEditText both return the watcher, so calls can be
 * chained. The callback is read each time an event fires, so it may be set before or after the
 * fields are registered, and replacing it redirects events from every field already registered.
 */
package com.dalnobex.event.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * One text watcher for several fields: each change is passed on with the field it came from.
 */
public class MultiTextWatcher {

    public interface IMultiTextWatcher {
        void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after);

        void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);

        void afterTextChanged(EditText editText, Editable editable);
    }

    private IMultiTextWatcher callback;

    public MultiTextWatcher setCallback(IMultiTextWatcher callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Registering the same field twice adds a second listener, so each of its events reaches the
     * callback twice.
     */
    public MultiTextWatcher registerEditText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // With no callback set, events are dropped, not queued.
                if (callback != null) callback.beforeTextChanged(editText, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (callback != null) callback.onTextChanged(editText, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (callback != null) callback.afterTextChanged(editText, editable);
            }
        });
        return this;
    }
}
