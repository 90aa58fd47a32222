package dialogbuilder;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The AlertDialog builder the dialogs use. They pass it a ContextThemeWrapper with
 * R.style.AlertDialogCustom, so the dialog takes that theme.
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
