package callback;

/**
 * Called when the user confirms a dialog (GridSizeDialog, RefreshGridDialog, PinSetupDialog).
 */
public interface OkCallback {
    void onOk();
}
