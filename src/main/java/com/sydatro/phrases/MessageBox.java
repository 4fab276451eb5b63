/*
 * Shows an alert dialog built from the arguments that newInstance stores: up to three buttons, an
 * optional icon and an optional checkbox. Results are not returned from a call. onClick writes the
 * pressed button, the cancel state and the checkbox value into static fields, then cancels the
 * dialog, which reaches onCancel and the listener passed to newInstance. Callers must read those
 * statics inside that listener, because the next box resets them in onCreateDialog. Only one
 * listener is held at a time, so the newest newInstance call decides who is told.
 */
package com.sydatro.phrases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

public class MessageBox extends DialogFragment implements DialogInterface.OnClickListener {
    private View form = null;
    private AlertDialog.Builder builder = null;
    private Dialog DlgReady = null;
    /**
     * Static, so every box shares it and it outlives the fragment's arguments; each newInstance
     * call replaces it.
     */
    private static DialogInterface.OnCancelListener callBackFromDialog;
    public static int button_out = 0;
    /**
     * Stays true unless one of the three buttons was pressed, so closing by back or by touching
     * outside reads as cancelled.
     */
    public static boolean isCanceled_out;
    public static boolean chkbox_out = false;

    public static MessageBox newInstance(String title, String msg, int icon,
                                         String positiveTitle, String negativeTitle, String neutralTitle,
                                         String checkboxTitle, boolean checkboxDefValue,
                                         DialogInterface.OnCancelListener onCancelListener) {
        MessageBox f = new MessageBox();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        // Null or empty titles are left out of the bundle, so onCreateDialog reads null and adds
        // no such button; a box given no titles at all has no buttons.
        if (positiveTitle != null && positiveTitle.length() > 0) {
            args.putString("positiveBtnTitle", positiveTitle);
        }
        if (negativeTitle != null && negativeTitle.length() > 0) {
            args.putString("negativeBtnTitle", negativeTitle);
        }
        if (neutralTitle != null && neutralTitle.length() > 0) {
            args.putString("neutralBtnTitle", neutralTitle);
        }
        if (icon > 0) {
            args.putInt("icon", icon);
        }
        // The default value is stored only together with a title, because onCreateDialog shows the
        // checkbox only when a title is present.
        if (checkboxTitle != null && checkboxTitle.length() > 0) {
            args.putString("chkboxTitle", checkboxTitle);
            args.putBoolean("chkboxDefValue", checkboxDefValue);
        }

        f.setArguments(args);
        callBackFromDialog = onCancelListener;

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The outputs are reset here rather than in newInstance, so each shown box starts as
        // cancelled with no button recorded.
        isCanceled_out = true;
        button_out = 0;
        form = getActivity().getLayoutInflater().inflate(R.layout.messagebox_dialog, null);
        builder = new AlertDialog.Builder(getActivity());

        builder.setView(form);

        String title = getArguments().getString("title");
        String msg = getArguments().getString("msg");
        String positiveBtnTitle = getArguments().getString("positiveBtnTitle");
        String negativeBtnTitle = getArguments().getString("negativeBtnTitle");
        String neutralBtnTitle = getArguments().getString("neutralBtnTitle");

        // The empty default lets the length test run without a null check when no checkbox was
        // requested. Without a title the checkbox is hidden with INVISIBLE, which still keeps its
        // space in the layout.
        String chkboxTitle = getArguments().getString("chkboxTitle", "");
        if (chkboxTitle.length() > 0) {
            boolean chkboxDefValue = getArguments().getBoolean("chkboxDefValue", false);
            ((android.widget.CheckBox) form.findViewById(R.id.chkbox)).setChecked(chkboxDefValue);
            ((android.widget.CheckBox) form.findViewById(R.id.chkbox)).setText(chkboxTitle);
        } else
            form.findViewById(R.id.chkbox).setVisibility(View.INVISIBLE);

        builder.setTitle(title);
        ((TextView) form.findViewById(R.id.message)).setText(msg);

        int icon = getArguments().getInt("icon", 0);

        // Code 1 sets the alert icon and 2 the info icon. Any other positive code takes the
        // theme's alert icon through setIconAttribute.
        if (icon > 0) {
            if (icon == 1) builder.setIcon(android.R.drawable.ic_dialog_alert);
            else if (icon == 2) builder.setIcon(android.R.drawable.ic_dialog_info);
            else builder.setIconAttribute(android.R.attr.alertDialogIcon);
        }

        if (positiveBtnTitle != null && positiveBtnTitle.length() > 0) builder.setPositiveButton(positiveBtnTitle, this);
        if (negativeBtnTitle != null && negativeBtnTitle.length() > 0) builder.setNegativeButton(negativeBtnTitle, this);
        if (neutralBtnTitle != null && neutralBtnTitle.length() > 0) builder.setNeutralButton(neutralBtnTitle, this);

        DlgReady = builder.create();
        return DlgReady;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts from cancelled, so a button id other than the three tested leaves the box counted
        // as cancelled.
        isCanceled_out = true;
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            button_out = DialogInterface.BUTTON_NEUTRAL;
            isCanceled_out = false;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            button_out = DialogInterface.BUTTON_POSITIVE;
            isCanceled_out = false;
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            button_out = DialogInterface.BUTTON_NEGATIVE;
            isCanceled_out = false;
        }
        // The checkbox state is read on every press, even when the checkbox was hidden.
        android.widget.CheckBox v = (android.widget.CheckBox) form.findViewById(R.id.chkbox);
        chkbox_out = v.isChecked();
        // cancel, unlike dismiss, brings in onCancel and so the caller's listener, which then
        // reads the fields set above.
        dialog.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A box restored after a process restart has no listener left.
        if (callBackFromDialog != null) callBackFromDialog.onCancel(dialog);
    }

}
