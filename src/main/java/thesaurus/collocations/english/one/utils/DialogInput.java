/*
 * Builds a dialog with no title bar from the dialog_input layout, shows title in its title view
 * and prefills the text field, and routes its buttons to a ProcessDialogInput. Cancel does not
 * call click_Cancel directly: it cancels the dialog, and the one OnCancelListener makes that call.
 * A Cancel tap and a back press therefore take the same path. The dialog is built in the
 * constructor, and show and dismiss only pass through to it.
 */
package thesaurus.collocations.english.one.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import thesaurus.collocations.english.one.R;

/**
 * A dialog asking for one line of text. OK hands the text to click_Ok and leaves the dialog open,
 * so the caller decides whether to dismiss it; Cancel, and a back press when cancelable, call
 * click_Cancel and close it.
 */
public class DialogInput {
    private Dialog dialog;
    private EditText etDialogInput;

    public interface ProcessDialogInput {
        void click_Ok(String name);

        void click_Cancel();
    }

    public DialogInput(Activity activity, String title, String text, boolean showCancel, boolean cancelable, final ProcessDialogInput processDialogInput) {
        dialog = new Dialog(activity);
        // Must come before setContentView, because requesting a window feature after content has
        // been set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input);
        dialog.setCancelable(cancelable);
        TextView tvDialogTitle = dialog.findViewById(R.id.tvDialogTitle);
        TextView tvDialogOk = dialog.findViewById(R.id.tvDialogOk);
        TextView tvDialogCancel = dialog.findViewById(R.id.tvDialogCancel);
        etDialogInput = dialog.findViewById(R.id.etDialogInput);
        tvDialogTitle.setText(title);
        etDialogInput.setText(text);
        // Hiding Cancel only removes the button; with cancelable true, a back press still reaches
        // click_Cancel.
        tvDialogCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        tvDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time, so the text passed on includes the user's edits; an
                // empty field gives an empty string.
                processDialogInput.click_Ok(etDialogInput.getText().toString());
            }
        });
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                processDialogInput.click_Cancel();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * dismiss does not fire the cancel listener, so closing the dialog after OK does not call
     * click_Cancel.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
