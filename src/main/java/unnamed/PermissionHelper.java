/*
 * Requests Android runtime permissions for an activity or fragment and shows an explanation dialog
 * first when the recorded history calls for one. requestPermissions resets state, collects the
 * missing permissions in allPermissions and marks the held ones as granted. It then asks the
 * system directly or goes through shouldShowDialog, which can show a guide dialog or a settings
 * toast instead. SharedPrefs keys derived from each permission name record first asks, earlier
 * rationales, request times and dialog times, which gate later dialogs. Results from the system
 * callback come back through storeGrantResults and feed isPermissionGranted and isAllGranted.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

@NBSInstrumented
public class PermissionHelper {


    /**
     * Lookup sets read by isStoragePermanentlyDenied and isMediaPermission; they are filled once
     * in the static block.
     */
    public static HashSet<String> storagePermissions = new HashSet<String>();
    public static HashSet<String> mediaPermissions = new HashSet<String>();
    public static final String[] LOCATION_PERMISSIONS = PermissionUtil.LOCATION;

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtil.hasPermissions(context, permissions);
    }

    static {
        storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storagePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        mediaPermissions.add(Manifest.permission.RECORD_AUDIO);
        mediaPermissions.add(Manifest.permission.CAMERA);
    }

    public Activity activity;
    /**
     * Missing permissions of the current request; these are what requestPermissionsNow asks for.
     */
    public ArrayList<String> allPermissions;
    /**
     * Permissions that triggered a dialog; chooseMessage and buildMessage pick the dialog text
     * from this list.
     */
    public ArrayList<String> rationalePermissions;
    /**
     * Result code per permission, filled with PERMISSION_GRANTED for permissions already held and
     * from the system callback through storeGrantResults.
     */
    public HashMap<String, Integer> grantResults;
    public String dialogMessage;
    public Fragment fragment;
    /**
     * Passed to ToastUtil.showWithAction when a dialog is suppressed.
     */
    public boolean dialogEnabled = false;


    /**
     * dialogEnabled starts false here, and fragment stays null until setFragment is called.
     */
    public PermissionHelper(Activity context) {
        init(context, false);
    }


    /**
     * Each permission is marked as asked under its "_first" key before the request, and
     * shouldShowDialog reads that flag later. With a fragment set, the request goes through the
     * fragment, so the result reaches the fragment's callback.
     */
    public final void requestPermissionsNow(int requestCode) {
        for (String permission : allPermissions) {
            SharedPrefs.putBooleanPref(activity, permission + "_first", true);
        }

        if (fragment == null)
            ActivityCompat.requestPermissions(activity, allPermissions.toArray(new String[allPermissions.size()]), requestCode);
        else
            fragment.requestPermissions(allPermissions.toArray(new String[allPermissions.size()]), requestCode);
    }


    /**
     * Joins the display name and the content text of each rationale permission with "、", then
     * fills format with the two strings. For example, CAMERA and RECORD_AUDIO give the camera and
     * record_audio strings joined by "、" as the first argument. Permissions outside the five
     * cases, such as READ_EXTERNAL_STORAGE, add nothing. If none match, the result is "".
     */
    public final String buildMessage(String format) {
        StringBuilder permissionTitle = new StringBuilder();
        StringBuilder permissionContent = new StringBuilder();
        for (String permission : rationalePermissions) {
            switch (permission) {
                case Manifest.permission.CAMERA:
                    permissionTitle.append(activity.getString(R.string.camera)).append("、");
                    permissionContent.append(activity.getString(R.string.camera_content)).append("、");
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permissionTitle.append(activity.getString(R.string.record_audio)).append("、");
                    permissionContent.append(activity.getString(R.string.record_audio_content)).append("、");
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    permissionTitle.append(activity.getString(R.string.storage)).append("、");
                    permissionContent.append(activity.getString(R.string.storage_content)).append("、");
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    permissionTitle.append(activity.getString(R.string.location)).append("、");
                    permissionContent.append(activity.getString(R.string.location_content)).append("、");
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    permissionTitle.append(activity.getString(R.string.phone_state)).append("、");
                    permissionContent.append(activity.getString(R.string.phone_state_content)).append("、");
                    break;
            }
        }
        if (permissionTitle.length() != 0 && permissionContent.length() != 0) {
            // substring drops the trailing "、" left by the last append, and format needs two
            // string placeholders.
            return String.format(format,
                    permissionTitle.toString().substring(0, permissionTitle.length() - 1),
                    permissionContent.toString().substring(0, permissionContent.length() - 1));
        } else {
            return "";
        }
    }


    /**
     * A non-empty rationale list is replaced by all missing permissions, so the text covers
     * everything still needed. Exact sets get fixed texts: camera alone, fine location alone, the
     * two storage permissions, or storage plus location. Any other set falls back to a text built
     * by buildMessage. guide picks the text that points to settings over the plain description.
     * For example, allPermissions of WRITE and READ storage has size 2 with both present, which
     * gives the storage message.
     */
    public final String chooseMessage(boolean guide) {
        if (rationalePermissions.size() > 0) {
            rationalePermissions.clear();
            rationalePermissions.addAll(allPermissions);
        }
        int messageRes = -1;
        if (rationalePermissions.size() == 1 && rationalePermissions.contains(Manifest.permission.CAMERA)) {
            messageRes = R.string.permission_camera_remind_message;
        } else if (rationalePermissions.size() == 1 && rationalePermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (guide) {
                messageRes = R.string.permi_gps_guide_msg;
            } else {
                messageRes = R.string.permi_gps_des_msg;
            }
        } else if (rationalePermissions.size() == 2 && rationalePermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && rationalePermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (guide) {
                messageRes = R.string.permi_storage_guide_msg;
            } else {
                messageRes = R.string.permi_storage_des_msg;
            }
        } else if (rationalePermissions.size() == 3 && rationalePermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && rationalePermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && rationalePermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (guide) {
                messageRes = R.string.permi_storage_gps_guide;
            } else {
                messageRes = R.string.permi_storage_gps_des;
            }
        }
        if (messageRes != -1) {
            return activity.getString(messageRes);
        } else {
            int permissionRemindMessageRes = guide ? R.string.permission_guide_message : R.string.permission_remind_message;
            return buildMessage(activity.getString(permissionRemindMessageRes));
        }
    }

    /**
     * Returns -1 for permissions with no stored result, the same value as PERMISSION_DENIED;
     * otherwise it returns the stored code.
     */
    public final int getGrantResult(String permission) {
        if (grantResults.get(permission) == null) {
            return -1;
        } else {
            return grantResults.get(permission);
        }
    }

    public final void openAppSettings() {
        DeviceUtil2.openAppSettings(activity);
    }


    public boolean isCameraGranted() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    /**
     * A stored result wins; without one, the live permission check decides.
     */
    public boolean isPermissionGranted(String permission) {
        if (grantResults.containsKey(permission)) {
            return getGrantResult(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return !isPermissionDenied(permission);
        }
    }

    public boolean isReadStorageGranted() {
        return isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean isWriteStorageGranted() {
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A permission counts here only if it is in the storage set and
     * DateFormats.shouldShowRationale returns false for it.
     */
    public final boolean isStoragePermanentlyDenied(String permission) {
        return storagePermissions.contains(permission) && !DateFormats.shouldShowRationale(activity, permission);
    }


    /**
     * Fresh collections drop any state from an earlier request. A null activity throws at once
     * rather than failing later.
     */
    public final void init(Activity activity, boolean dialogEnabled) {
        if (activity == null) {
            throw new NullPointerException("Context is null");
        }
        this.activity = activity;
        allPermissions = new ArrayList<>();
        rationalePermissions = new ArrayList<>();
        grantResults = new HashMap<>();
        this.dialogEnabled = dialogEnabled;
    }


    /**
     * An empty array returns true; only PERMISSION_DENIED counts as a refusal, and any other value
     * passes.
     */
    public boolean allGranted(int... perms) {
        for (int perm : perms) {
            if (perm == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Decides per missing permission whether a dialog replaces the system request; directFireType
     * 2 adds every permission to the rationale list. The first branch covers a permission that was
     * asked before, gets no rationale from the system now, yet had one earlier. It goes to the
     * guide dialog, whose OK opens settings, if type 2, storage permanently denied, never
     * requested or media. Otherwise the same tests without the media check lead to the plain
     * dialog, whose OK asks the system.
     */
    public final boolean shouldShowDialog(int directFireType,int requestCode, String message) {
        boolean needShowDialogForDenied = false;
        boolean needShowDialogForNormal = false;
        for (String permission : allPermissions) {
            boolean fist = SharedPrefs.getBooleanPref(activity, permission + "_first", false);
            boolean shouldReq = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (shouldReq) {
                // Once the system has shown a rationale, the "_was_denied" flag stays true for
                // good, because nothing here sets it back.
                SharedPrefs.putBooleanPref(activity, permission + "_was_denied", shouldReq);
            }
            boolean hasDenied = SharedPrefs.getBooleanPref(activity, permission + "_was_denied", false);

            Logger.log(PermissionHelper.class.getSimpleName(),
                    "--- isNeedShowDialog "
                            + "shouldReq " + permission + " = " + shouldReq
                            + "; hasDenied = " + hasDenied);
            if (fist && !shouldReq && hasDenied) { // 第二次被拒后
				if (directFireType == 2 || isStoragePermanentlyDenied(permission) || neverRequested(permission) || isMediaPermission(permission)) {
					if (!rationalePermissions.contains(permission)) rationalePermissions.add(permission);
					needShowDialogForDenied = true;
				}

            } else if ((directFireType == 2) || isStoragePermanentlyDenied(permission) || neverRequested(permission)) {
                if (!rationalePermissions.contains(permission)) rationalePermissions.add(permission);
                needShowDialogForNormal = true;
            }
        }

        // 两天内不再弹框指引或说明框
        if ((needShowDialogForDenied || needShowDialogForNormal)) {
            for (String permission : allPermissions) {
                long lastShowDialogTime = SharedPrefs.getLongPref(activity, permission + "_is_showdialog", 0L);
                // 172800000 ms is 2 × 24 × 3600 × 1000, which is two days. If any missing
                // permission had a dialog within that time, a toast with a settings action is
                // shown instead. The method then returns true without saving a new dialog time.
                if (lastShowDialogTime != 0
                        && (System.currentTimeMillis() - lastShowDialogTime) < 172800000L) {// 两天不再弹框
                    ToastUtil.showWithAction(activity, dialogEnabled, new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v);
                            openAppSettings();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    return true;
                }
            }
        }


        // The guide case wins when both kinds apply. A non-empty caller message replaces the
        // chosen text.
        if (needShowDialogForDenied) {
            dialogMessage = TextUtils.isEmpty(message) ? chooseMessage(true) : message;
            showGuideDialog(requestCode, true);

        } else if (needShowDialogForNormal) {
            dialogMessage = TextUtils.isEmpty(message) ? chooseMessage(false) : message;
            showGuideDialog(requestCode, false);
        }
        // Saving the dialog time for every missing permission starts the two-day window checked
        // above.
        if (needShowDialogForNormal || needShowDialogForDenied) saveDialogTime();
        return needShowDialogForNormal || needShowDialogForDenied;
    }

    public boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public boolean requestPermissions(int requestCode, String... permissions) {
        // directFireType 3 skips every dialog check and asks the system at once.
        return requestPermissions(requestCode, false,3, permissions);
    }

    public final boolean neverRequested(String permission) {
        // A request time is saved under the bare permission name only by saveRequestTime, and
        // until then this returns true.
        return SharedPrefs.getLongPref(activity, permission, 0L) == 0L;
    }

    // The same checks under the names the pages call them by.
    public void setResults(String[] permissions, int[] results) {
        storeGrantResults(permissions, results);
    }

    /** Every permission of the last stored results was granted. */
    public boolean isAllGranted() {
        // An empty map returns true, so with no stored results this reports success.
        for (Integer result : grantResults.values()) {
            if (result == null || result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllGranted(int[] results) {
        return allGranted(results);
    }

    public boolean isGranted(int[] results) {
        return allGranted(results);
    }

    public boolean isReadGranted() {
        return isReadStorageGranted();
    }

    public boolean isWriteGranted() {
        return isWriteStorageGranted();
    }

    public boolean hasReadStoragePermission() {
        return isReadStorageGranted();
    }

    public boolean hasWriteStoragePermission() {
        return isWriteStorageGranted();
    }

    /**
     * Pairs both arrays by index; a results array shorter than permissions throws
     * ArrayIndexOutOfBoundsException. The parameter hides the field, hence this.grantResults.
     */
    public void storeGrantResults(String[] permissions,int[] grantResults){
        for(int i =0;i < permissions.length;i++){
            this.grantResults.put(permissions[i],grantResults[i]);
        }
    }

    public final boolean isMediaPermission(String permission) {
        return mediaPermissions.contains(permission);
    }

    /**
     * Clears per-request state only; the fragment and the saved preference flags remain.
     */
    public final void reset() {
        allPermissions.clear();
        grantResults.clear();
        rationalePermissions.clear();
    }

    public final void saveRequestTime() {
        for (String permission : allPermissions) {
            SharedPrefs.putLongPref(activity, permission, System.currentTimeMillis());
        }
    }

    public final void saveDialogTime() {
        for (String permission : allPermissions) {
            SharedPrefs.putLongPref(activity, permission + "_is_showdialog", System.currentTimeMillis());
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The dialog is shown first, and its window is then restyled to full width, centred and
     * transparent, and given the permission layout. The views are looked up from that layout after
     * it is set.
     */
    public final void showGuideDialog(final int requestCode, final boolean guide) {
        final AlertDialog mDialog = new AlertDialog.Builder(activity, R.style.common_dialog_style).create();
        // Touches outside do not close the dialog, so only the buttons or the back key end it.
        mDialog.setCanceledOnTouchOutside(false);
        DialogUtils.showDialogSafely(mDialog);
        Window alertDialogWindow = mDialog.getWindow();
        alertDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        alertDialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = alertDialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialogWindow.setAttributes(params);
        alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialogWindow.setContentView(R.layout.layout_permission_guid);
        final TextView permission_content = (TextView) alertDialogWindow.findViewById(R.id.introduction);
        final View permission_ok = alertDialogWindow.findViewById(R.id.permission_ok);
        final View permission_cancel = alertDialogWindow.findViewById(R.id.permission_cancel);
        permission_content.setText(dialogMessage);

        permission_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                mDialog.dismiss();
                // OK in the guide dialog opens app settings, and OK in the plain dialog asks the
                // system. Both record a "yes" statistic.
                if (guide) {
                    openAppSettings();
                } else {
                    requestPermissionsNow(requestCode);
                }

                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.permguid)
                        .addId(StatisticUtil.ActionId.permguid.toString())
                        .addPty(StatisticUtil.ActionPty.yes.toString()).builder().runStatistics();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        permission_cancel.setVisibility(View.VISIBLE);
        permission_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                mDialog.dismiss();
                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.permguid)
                        .addId(StatisticUtil.ActionId.permguid.toString())
                        .addPty(StatisticUtil.ActionPty.no.toString()).builder().runStatistics();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Back-key cancellation records the same "no" statistic as the cancel button.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.permguid)
                        .addId(StatisticUtil.ActionId.permguid.toString())
                        .addPty(StatisticUtil.ActionPty.no.toString()).builder().runStatistics();
            }
        });

        // Records a popup-shown statistic each time this dialog opens.
        new ActionStatistic.Builder()

                .addType(StatisticUtil.StatisticRecordAction.popwin)
                .addId(StatisticUtil.ActionId.permguid.toString())
                .addPty(StatisticUtil.ActionPty.pop.toString())
                .builder().runStatistics();
    }


    public boolean requestPermissions(int requestCode, int directFireType, String... permissions) {
        // Same request with force false and no custom message.
        return requestPermissions(requestCode, false, directFireType, permissions);
    }


    /**
     * Returns true only when every permission is already held, and in that case makes no request.
     * Every other path returns false, and the answer arrives later through the result callback.
     * For example, with CAMERA held and RECORD_AUDIO missing, grantResults gets CAMERA as granted
     * and allPermissions holds RECORD_AUDIO. With force, showing a dialog also saves the request
     * time, so neverRequested turns false for these permissions.
     */
    public boolean requestPermissions(String message, int requestCode, boolean force, int directFireType,String... permissions) {
        reset();
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                allPermissions.add(permission);
            } else {
                grantResults.put(permission, PackageManager.PERMISSION_GRANTED);
            }
        }
        if (allPermissions.isEmpty()) return true;
        if (directFireType == 3) {
            requestPermissionsNow(requestCode);
            return false;
        }
        if (shouldShowDialog(directFireType,requestCode, message)) {
            if (force) {
                saveRequestTime();
            }
            return false;
        } else {
            requestPermissionsNow(requestCode);
            return false;
        }
    }


    public boolean requestPermissions(int requestCode, boolean force, int directFireType,String... permissions) {
        // A null message lets shouldShowDialog choose the dialog text through chooseMessage.
        return requestPermissions(null, requestCode, force,directFireType, permissions);
    }

}
