/*
 * Builds a dialog whose content is an inflated layout, set during construction, with its OK button
 * forwarding taps to the supplied listener's successClick. When the dialog starts, its window
 * background is replaced with a transparent one.
 */
package com.dalnobex.event.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.dalnobex.event.R;

public class CustomAlertDialog extends AlertDialog {
    private ClickListeners mClickListeners;


    public CustomAlertDialog(Context context,ClickListeners mClickListeners) {
        super(context);
        showAlertDialog(context);
        // Assigned after the button is wired, which still works because the click handler reads
        // this field at tap time.
        this.mClickListeners = mClickListeners;
    }

    private void showAlertDialog(Context context) {
        // Inflate and set the layout for the dialog
        View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
        setView(view);
        Button buttonOK;
        buttonOK = (Button) view.findViewById(com.dalnobex.aeedc022019.R.id.btn_next);
        buttonOK.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View view)
            {
                // With a null listener, a tap on the button does nothing.
                if (mClickListeners != null) {
                    mClickListeners.successClick();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Change the dialog background
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public interface ClickListeners {
        void successClick();

        void cancelClick();
    }
}
