/*
 * Builds a message dialog from the dialog_custom layout. The Builder collects the title, message,
 * button texts, listeners, colour resources and cancel flag. create() inflates the layout, fills
 * or hides each view, wires both buttons through setButton, then sizes the window. Setters may be
 * called in any order before create(). Each create() makes a new dialog from the current values.
 */
package com.syrorex.gaozhongapp.xgk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;

/**
 * A message dialog with a title and up to two text buttons, made with {@link Builder}. A button
 * calls its listener with the dialog itself, so the listener dismisses it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Left null, the button is hidden. An empty string still shows it, because setButton
         * checks only for null.
         */
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * A colour resource id. The default 0 keeps the layout's own text colour.
         */
        private int positiveColor;
        private int negativeColor;
        /**
         * Defaults to true, and create() applies it to both back-press cancelling and
         * touch-outside cancelling.
         */
        private boolean cancel = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener, int colorRes) {
            this.positiveText = text;
            this.positiveListener = listener;
            this.positiveColor = colorRes;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener, int colorRes) {
            this.negativeText = text;
            this.negativeListener = listener;
            this.negativeColor = colorRes;
            return this;
        }

        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);

            TextView tv_title = view.findViewById(R.id.tv_dialog_title);
            // An empty or null title makes the view GONE so it takes no space. The message is set
            // as given, even when null.
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(title);
            }
            TextView tv_message = view.findViewById(R.id.tv_dialog_message);
            tv_message.setText(message);

            // Each call touches only its own view, so the order does not matter. The which code
            // given here is the one the listener receives.
            setButton(dialog, (TextView) view.findViewById(R.id.tv_dialog_negative),
                    negativeText, negativeListener, negativeColor, DialogInterface.BUTTON_NEGATIVE);
            setButton(dialog, (TextView) view.findViewById(R.id.tv_dialog_positive),
                    positiveText, positiveListener, positiveColor, DialogInterface.BUTTON_POSITIVE);

            dialog.setContentView(view);
            dialog.setCancelable(cancel);
            dialog.setCanceledOnTouchOutside(cancel);
            Window window = dialog.getWindow();
            // getWindow() may return null. In that case the dialog keeps the theme's width.
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The width is four fifths of the screen. A 1080-pixel display gives 1080 * 4 / 5
                // = 864. Multiplying first matters, because 4 / 5 alone is 0 in integer division.
                lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
                window.setAttributes(lp);
            }
            return dialog;
        }

        /**
         * Shared by both buttons. It hides the view when text is null. Otherwise it sets the text,
         * an optional colour and a click handler that reports which button (BUTTON_NEGATIVE or
         * BUTTON_POSITIVE) along with the dialog.
         */
        private void setButton(final CustomDialog dialog, TextView button, String text,
                               final DialogInterface.OnClickListener listener, int colorRes,
                               final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // 0 means no colour was given.
            if (colorRes != 0) {
                button.setTextColor(ContextCompat.getColor(context, colorRes));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, the button only dismisses the dialog. With one, nothing is
                    // dismissed here.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
