/*
 * Shows a message dialog whose title, message, button labels and negative-button visibility are
 * kept in fields by the setters and applied when onCreateView inflates the layout, so they must be
 * set before the dialog is shown. A tap on either button dismisses the dialog and then, if a
 * callback was set, reports the button to it along with the caller's tag. Subclasses change the
 * look by overriding layoutId and the style chosen in onCreate.
 */
package com.example.kingnew.util.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.R;

/** Message dialog with a positive and a negative button. */
public class CommonDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "CommonDialog";

    /** Button answers; tag is the value given to setCallback, type the button pressed. */
    public interface CommonDialogCallback {
        void onPositiveClick(int tag, int type);

        void onNegativeClick(int tag, int type);
    }

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * This is false by default, so the negative button shows unless hideNegativeButton was called.
     */
    private boolean negativeHidden;
    private CommonDialogCallback callback;
    /**
     * It is passed back unchanged in both callbacks, so one callback can tell several dialogs
     * apart; it is 0 when set through the one-argument setCallback.
     */
    private int tag;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog window is built. CommonDialogFullScreen
        // calls this and then replaces the style.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    protected int layoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(layoutId(), container, false);
        TextView titleView = (TextView) root.findViewById(R.id.common_dialog_title);
        // Without a title, the view keeps whatever visibility the layout gives it.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) root.findViewById(R.id.common_dialog_message)).setText(message);
        Button positive = (Button) root.findViewById(R.id.common_dialog_positive);
        Button negative = (Button) root.findViewById(R.id.common_dialog_negative);
        if (positiveText != null) positive.setText(positiveText);
        if (negativeText != null) negative.setText(negativeText);
        negative.setVisibility(negativeHidden ? View.GONE : View.VISIBLE);
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog even when no callback is set, and any view other than
        // the positive button counts as negative.
        dismissAllowingStateLoss();
        if (callback == null) return;
        if (v.getId() == R.id.common_dialog_positive) {
            callback.onPositiveClick(tag, DialogInterface.BUTTON_POSITIVE);
        } else {
            callback.onNegativeClick(tag, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    public void setNegativeText(String text) {
        negativeText = text;
    }

    public void hideNegativeButton() {
        negativeHidden = true;
    }

    /** Whether back and outside taps close the dialog. */
    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
    }

    public void setCallback(CommonDialogCallback callback) {
        setCallback(callback, 0);
    }

    public void setCallback(CommonDialogCallback callback, int tag) {
        this.callback = callback;
        this.tag = tag;
    }
}
