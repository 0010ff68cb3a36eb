/*
 * Lays the dialog out in code: a column holding the title, the content and a row of two equal text
 * buttons. Button taps only call the listener, which is fixed at construction, and neither button
 * dismisses the dialog on its own.
 */
package com.jalratra.gczj.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An update prompt: a title, a line of text and two buttons whose taps go to the listener.
 */
public class VersionUpdateDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public interface OnDialogButtonClickListener {
        void onNegativeBtnClick();

        void onPositiveBtnClick(TextView btn_positive);
    }

    public VersionUpdateDialog(Context context, OnDialogButtonClickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        root.setPadding(40, 40, 40, 40);
        titleView = new TextView(context);
        contentView = new TextView(context);
        negativeButton = new TextView(context);
        positiveButton = new TextView(context);
        negativeButton.setOnClickListener(v -> listener.onNegativeBtnClick());
        // The positive button is passed along so the listener can change it in place.
        positiveButton.setOnClickListener(v -> listener.onPositiveBtnClick(positiveButton));
        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1 splits the row evenly; -2 is WRAP_CONTENT.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * This overload is picked for String arguments and fills titleView. A CharSequence argument
     * still reaches Dialog's own window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * An empty text hides that button.
     */
    public void setButton(String negative, String positive) {
        negativeButton.setText(negative);
        // Both texts must be non-null, since isEmpty is called on them. A GONE button takes no
        // room, so the other one fills the row.
        negativeButton.setVisibility(negative.isEmpty() ? View.GONE : View.VISIBLE);
        positiveButton.setText(positive);
        positiveButton.setVisibility(positive.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
