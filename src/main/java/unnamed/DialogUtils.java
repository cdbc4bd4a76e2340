/*
 * Runs Dialog.show, Dialog.dismiss and PopupWindow.showAtLocation so that any Exception they throw
 * is printed, reported through CrashReport.postCatchedException and swallowed instead of reaching
 * the caller. A null target does nothing. show and showDialog only forward to showDialogSafely,
 * and the two show methods are synchronized on the class while dismissSafely is not.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 对话框辅助工具
 * 
 *
 */
public class DialogUtils {

	public static final String TAG = "na2";

	/**
	 * 安全关闭Dialog，防止异常抛出
	 * 
	 * @param dialog
	 */
	public static void dismissSafely(Dialog dialog) {
		if (dialog == null)
			return;

		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * 显示Dialog，防止异常抛出
	 * 
	 * @param dialog
	 * @return 是否显示成功
	 */
	public synchronized static boolean showDialogSafely(Dialog dialog) {
		if (dialog == null)
			return false;

		try {
			dialog.show();
			return true;
		} catch (Exception e) {
			Logger.log(TAG, "show dialog");
			e.printStackTrace();
			CrashReport.postCatchedException(e);
			// false means either a null dialog or a show() that threw.
			return false;
		}
	}

	public static boolean show(Dialog dialog) {
		return showDialogSafely(dialog);
	}

	public static boolean showDialog(Dialog dialog) {
		return showDialogSafely(dialog);
	}

	public synchronized static void showPopupSafely(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
		if (popupWindow == null)
			return;

		try {
			popupWindow.showAtLocation(parent, gravity, x, y);
		} catch (Exception e) {
			Logger.log(TAG, "showAtLocation");
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}
}
