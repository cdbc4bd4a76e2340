/*
 * Shows the anti-addiction curfew, find-password and prompt dialogs on a given FragmentManager.
 * Each method gets a fragment from its newInstance factory and shows it only when isAdded reports
 * false. The transaction tag is the fragment's simple class name.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

import com.tortemex.news2.antiaddiction.dialog.AntiAddictionCurfewDialogFragment;
import com.tortemex.news2.antiaddiction.dialog.AntiAddictionFindPwdDialogFragment;
import com.tortemex.news2.antiaddiction.dialog.AntiAddictionPromptDialogFragment;

public class AntiAddictionDialogHelper {

    public static void showCurfewDialog(FragmentManager manager) {
        AntiAddictionCurfewDialogFragment curfewDialog = AntiAddictionCurfewDialogFragment.newInstance();
        if (!curfewDialog.isAdded()) {
            curfewDialog.show(manager, "AntiAddictionCurfewDialogFragment");
        }
    }

    /**
     * The fragment is returned even when it was already added and not shown again, so the caller
     * still gets a handle to it.
     */
    public static AntiAddictionFindPwdDialogFragment showFindPwdDialog(FragmentManager manager) {
        AntiAddictionFindPwdDialogFragment dialog = AntiAddictionFindPwdDialogFragment.newInstance();
        if (!dialog.isAdded()) {
            dialog.show(manager, "AntiAddictionFindPwdDialogFragment");
        }
        return dialog;
    }

    public static AntiAddictionPromptDialogFragment showPromptDialog(FragmentManager manager) {
        AntiAddictionPromptDialogFragment dialog = AntiAddictionPromptDialogFragment.newInstance();
        if (!dialog.isAdded()) {
            dialog.show(manager, "AntiAddictionPromptDialogFragment");
        }
        return dialog;
    }
}
