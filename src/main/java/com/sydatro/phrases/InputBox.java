/*
 * Text-entry dialog. newInstance packs the title, message, button captions, default text,
 * selection mode, input type, length limit and line count into the arguments, and stores the
 * cancel callback statically; onCreateDialog rebuilds the form from those arguments. Every button
 * ends by cancelling the dialog, so onCancel forwards to the callback, which reads isCanceled_out
 * and entered_text_out. The results and the callback are static, so a newer dialog overwrites
 * those of an older one.
 */
package com.sydatro.phrases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class InputBox extends DialogFragment implements DialogInterface.OnClickListener {
    private View form = null;
    private AlertDialog.Builder builder = null;
    private Dialog DlgReady = null;

    public static boolean isCanceled_out;
    public static String entered_text_out;     
    private static DialogInterface.OnCancelListener returnFromDialog;

    public InputBox() {
        super();
    }

    public static InputBox newInstance(String title,
                                       String msg,
                                       String positiveBtnTitle,
                                       String negativeBtnTitle,
                                       String defaulttext,
                                       boolean isSelectedDefText,
                                       int inputTypeCode,
                                       int maxlength,
                                       int lines,
                                       DialogInterface.OnCancelListener returnFromDialog1) {
        InputBox f = new InputBox();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        // Null or empty captions and default text are left out of the arguments, so they read back
        // as null and the matching button is not added.
        if(positiveBtnTitle != null && positiveBtnTitle.length() > 0) { 
            args.putString("positiveBtnTitle", positiveBtnTitle);
        }
        if(negativeBtnTitle != null && negativeBtnTitle.length() > 0) { 
            args.putString("negativeBtnTitle", negativeBtnTitle);
        }
        if(defaulttext != null && defaulttext.length() > 0) { 
            args.putString("defaulttext", defaulttext);
        }
        args.putInt("maxlength", maxlength);
        args.putInt("inputTypeCode", inputTypeCode);
        args.putBoolean("isSelectedDefText", isSelectedDefText);
        // A line count of 0 becomes 1; any other value passes unchanged.
        args.putInt("lines", (lines==0)?1:lines);
        f.setArguments(args);
        returnFromDialog = returnFromDialog1;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset for each dialog so an earlier result does not leak into this one.
        isCanceled_out = true;
        entered_text_out = "";
        form = getActivity().getLayoutInflater().inflate(R.layout.inputbox_dialog, null);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(form);

        final String title = getArguments().getString("title");
        final String msg = getArguments().getString("msg");
        final String positiveBtnTitle = getArguments().getString("positiveBtnTitle");
        final String negativeBtnTitle = getArguments().getString("negativeBtnTitle");
        builder.setTitle(title);
        final TextView tv = (TextView) form.findViewById(R.id.message);
        tv.setText(msg);

        EditText ed = (EditText) form.findViewById(R.id.txt);

        int maxlength = this.getArguments().getInt("maxlength");
        InputFilter[] FilterArray = new InputFilter[1];
        // The limit is used as given, so callers need a positive maxlength; LengthFilter(0)
        // accepts no characters.
        FilterArray[0] = new InputFilter.LengthFilter(maxlength); 
        ed.setFilters(FilterArray);

        int lines = this.getArguments().getInt("lines");
        ed.setLines(lines);

        String defaulttext = this.getArguments().getString("defaulttext");
        ed.setText(defaulttext);       
        boolean isSelectedDefText = this.getArguments().getBoolean("isSelectedDefText");
        // Either highlight the whole default text so typing replaces it, or place the caret after
        // it; with no default text, nothing is moved.
        if (isSelectedDefText) {
           ed.selectAll();
        } else {
           if (defaulttext != null && defaulttext.length() > 0) {
              ed.setSelection(defaulttext.length());
           }
        }

        // -1 keeps the layout's own input type. Since newInstance always stores the key, this only
        // happens when the caller passes -1.
        int inputTypeCode = this.getArguments().getInt("inputTypeCode", -1);
        if (inputTypeCode != -1) {
           ed.setInputType(inputTypeCode);
        }

        if (positiveBtnTitle != null && positiveBtnTitle.length() > 0) {
            builder.setPositiveButton(positiveBtnTitle, this);
        }
        if (negativeBtnTitle != null && negativeBtnTitle.length() > 0) {
            builder.setNegativeButton(negativeBtnTitle, this);
        }

        DlgReady = builder.create();
        return DlgReady;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        isCanceled_out = true;
        // Negative clears the text. Only positive records it and clears isCanceled_out, so a
        // back-press or outside cancel reports canceled with empty text.
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            entered_text_out = "";
        }
        if(which == DialogInterface.BUTTON_POSITIVE) {
            EditText ed = (EditText) this.form.findViewById(R.id.txt);
            entered_text_out = ed.getText().toString();
            isCanceled_out = false;
        }
        // Cancelling, not dismissing, makes onCancel run and hand the results to the callback.
        dialog.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Forwards to whichever callback the latest newInstance call stored.
        returnFromDialog.onCancel(dialog);
    }

}
