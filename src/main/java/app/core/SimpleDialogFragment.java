/*
 * A support Fragment that can show its view inside a Dialog that it creates and manages itself.
 * onCreate decides whether to use a dialog (only when the fragment has id 0) and restores style,
 * theme, cancelable, showsDialog and back-stack id. getLayoutInflater builds the dialog and sets
 * its window features; onActivityCreated moves the fragment view into it and registers the
 * fragment as cancel and dismiss listener. onStart shows the dialog, onStop hides it and
 * onDestroyView dismisses it. The dismissing flag tells onDismiss whether a closing dialog should
 * also remove the fragment.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvivia.it.R;

public class SimpleDialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * decode reads deltas from this table; it supplies both saved-state keys and the exception
     * text.
     */
    private static final byte[] encodedStrings = new byte[] {69, 73, -115, -65, 12, -11, 13, -4, -7, -6, -43, 56, -19, 20, -18, -2, -33, 36, -9, 10, 2, -9, -21, 32, -20, 18, -16, 12, -11, 13, -4, -7, -6, -43, 39, -2, 1, 7, -25, 32, -20, 1, 7, -35, 26, 12, -11, 13, -4, -7, -6, -43, 56, 0, 4, -14, -8, 36, -9, 10, 2, -9, -34, 43, -18, 5, 5, -9, 8, 5, -85, 66, -3, 12, -79, 77, 0, 4, -85, 65, 2, -70, 64, 18, -1, -20, 1, 4, -4, -2, -69, 83, -6, -80, 64, -66, 66, 11, -2, 5, -20, 7, 4, -10, 12, -83, 85, -14, -5, 17, 12, -11, 13, -4, -7, -6, -43, 56, -12, 6, 7, -5, -48, 36, -9, 10, 2, -9, 12, -11, 13, -4, -7, -6, -43, 40, -3, 12, -12, 1, 6, -12, 0, 9, -8, 12, -11, 13, -4, -7, -6, -43, 57, -13, -4, 7, -9, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};
    /**
     * With 164, seed >>> 2 is 41, the length argument used by two of the state keys.
     */
    private static int seed = 164;
    /**
     * Only cleared in this class; onAttach and onDetach consult it before touching dismissed.
     */
    public boolean dialogVisible;
    public Dialog dialog;
    public boolean dismissed;
    /**
     * True while the dialog is being closed by code, so onDismiss does not remove the fragment
     * again.
     */
    private boolean dismissing;

    // Decodes an obfuscated string from encodedStrings.
    private static String decode(int index, int length, int value) {
        // Each output byte equals the previous byte plus the next table entry plus 1, starting
        // from value + 68.
        int pos = -1;
        int current = value + 68;
        // source is incremented before each read, so the first entry used is at 157 - index.
        int source = 156 - index;
        // The output holds 54 - length bytes: length 30 yields 24 and length 41 yields 13.
        int size = 54 - length;
        byte[] data = encodedStrings;
        byte[] out = new byte[size];
        int last = size - 1;
        if (data == null) {
            current = last + current + 1;
        }
        while (true) {
            pos++;
            out[pos] = (byte) current;
            if (pos == last) {
                return new String(out, 0);
            }
            source++;
            current = current + data[source] + 1;
        }
    }

    /**
     * Style 2 makes getLayoutInflater request a title-less window.
     */
    public final void applyDialogStyle() {
        this.dialogStyle = 2;
        if (this.dialogStyle == 2 || this.dialogStyle == 3) {
            this.theme = android.R.style.Theme_Panel;
        }

        // Whatever the branch above chose, the theme always ends as AppThemeDialog.
        this.theme = R.style.AppThemeDialog;
    }

    /**
     * Dismiss the fragment and its dialog. If the fragment has a back stack
     * entry it is popped; otherwise the fragment is removed in a new transaction.
     */
    public final void dismissDialog(boolean allowStateLoss) {
        // Repeated calls do nothing until onAttach clears the flag.
        if (this.dismissed) {
            return;
        }
        this.dismissed = true;
        this.dialogVisible = false;
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        // Set after dialog.dismiss so that onDismiss, when it runs, sees the close as already
        // handled.
        this.dismissing = true;
        // POP_BACK_STACK_INCLUSIVE removes the recorded entry and every entry above it; the id is
        // then reset so a later dismissal uses a transaction instead.
        if (this.backStackId >= 0) {
            getFragmentManager().popBackStack(this.backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            this.backStackId = -1;
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        // commitAllowingStateLoss lets removal happen after the activity has saved its state, as
        // when a user closes the dialog; commit would throw in that case.
        if (allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    /** Dismisses the dialog without losing state, as dismissDialog(false). */
    public void onDismissDialog() {
        dismissDialog(false);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A reattached fragment whose dialog is not marked visible can be dismissed again.
        if (!this.dialogVisible) {
            this.dismissed = false;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (!this.dialogVisible && !this.dismissed) {
            this.dismissed = true;
        }
    }

    private boolean cancelable = true;
    private boolean showsDialog = true;
    /**
     * -1 means no back-stack entry; dismissDialog then removes the fragment with a transaction.
     */
    private int backStackId = -1;
    /**
     * 0 is a normal dialog, 1 and 2 drop the title, and 3 also makes the window neither touchable
     * nor focusable.
     */
    private int dialogStyle = 0;
    private int theme = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment added without a container has id 0, so only those show a dialog; a saved
        // value below overrides this.
        this.showsDialog = getId() == 0;
        if (savedInstanceState != null) {
            // Defaults here match the values onSaveInstanceState leaves out, so an absent key
            // restores the default.
            this.dialogStyle = savedInstanceState.getInt(decode(112, seed >>> 2, 29), 0);
            this.theme = savedInstanceState.getInt(decode(encodedStrings[4], seed >>> 2, 29), 0);
            this.cancelable = savedInstanceState.getBoolean(decode(29, encodedStrings[17], 29), true);
            this.showsDialog = savedInstanceState.getBoolean(decode(47, -encodedStrings[43], 29), this.showsDialog);
            this.backStackId = savedInstanceState.getInt(decode(130, -encodedStrings[43], 29), -1);
        }
    }

    @Override
    public final LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Without a dialog the fragment inflates its view normally into its container.
        if (!this.showsDialog) {
            return super.getLayoutInflater(savedInstanceState);
        }
        this.dialog = this.createDialog(savedInstanceState);
        switch (this.dialogStyle) {
            // Style 3 falls through on purpose, adding the no-title request of styles 1 and 2.
            case 3:
                this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            case 1:
            case 2:
                // Must be requested before setContentView, which runs later in onActivityCreated.
                this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                break;
        }

        // Inflating from the dialog's context gives views the dialog's theme.
        if (this.dialog != null) {
            return (LayoutInflater) this.dialog.getContext().getSystemService(decode(encodedStrings[53], encodedStrings[34], encodedStrings[135]));
        } else {
            return (LayoutInflater) getActivity().getSystemService(decode(encodedStrings[53], encodedStrings[34], encodedStrings[135]));
        }
    }

    /**
     * Subclasses can override this to supply their own Dialog; the default uses the current theme.
     */
    public Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), theme);
    }

    /**
     * Nothing extra happens on cancel; a cancelled Dialog still dismisses, which reaches
     * onDismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A close started by the user, such as back or touching outside, also removes the
        // fragment, allowing state loss.
        if (!this.dismissing) {
            dismissDialog(true);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        byte offset;
        if (!this.showsDialog) {
            return;
        }
        View contentView;
        if ((contentView = getView()) != null) {
            // A view can have only one parent, so one already placed in a container cannot become
            // the dialog content.
            if (contentView.getParent() != null) {
                throw new IllegalStateException(decode(100, offset = encodedStrings[53], offset));
            }
            this.dialog.setContentView(contentView);
        }

        this.dialog.setOwnerActivity(getActivity());
        this.dialog.setCancelable(this.cancelable);
        this.dialog.setOnCancelListener(this);
        this.dialog.setOnDismissListener(this);
        // Dialog state saved under the decoded key is restored only after content and listeners
        // are in place.
        if (savedInstanceState != null) {
            Bundle dialogState = savedInstanceState.getBundle(decode(153, 30, 29));
            if (dialogState != null) {
                this.dialog.onRestoreInstanceState(dialogState);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.dialog != null) {

            // Cleared on each start so a later close by the user again reaches dismissDialog.
            this.dismissing = false;
            this.dialog.show();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle dialogState;
        // Only non-default values are written; onCreate supplies the defaults for missing keys.
        if (this.dialog != null && (dialogState = this.dialog.onSaveInstanceState()) != null) {
            outState.putBundle(decode(153, 30, 29), dialogState);
        }

        if (this.dialogStyle != 0) {
            outState.putInt(decode(112, seed >>> 2, 29), this.dialogStyle);
        }

        if (this.theme != 0) {
            outState.putInt(decode(encodedStrings[4], seed >>> 2, 29), this.theme);
        }

        if (!this.cancelable) {
            outState.putBoolean(decode(29, encodedStrings[17], 29), this.cancelable);
        }

        if (!this.showsDialog) {
            outState.putBoolean(decode(47, -encodedStrings[43], 29), this.showsDialog);
        }

        if (this.backStackId != -1) {
            outState.putInt(decode(130, -encodedStrings[43], 29), this.backStackId);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.dialog != null) {
            // hide keeps the dialog for the next onStart, while onDestroyView discards it.
            this.dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.dialog != null) {
            // Flag first, so the dismiss callback does not remove the fragment while its view is
            // being destroyed.
            this.dismissing = true;
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
}
