package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * What a user page can do to change the user's head picture: pick it from the gallery, take it
 * with the camera, choose from a dialog or from the recommended heads, or go on to the nickname.
 */
public abstract class AvatarPickerBase {

    public abstract void pickFromGallery();

    public abstract void takePhoto();

    public abstract Dialog showAvatarDialog(Context context, DialogInterface.OnCancelListener cancelListener,
                                            ShareDialog.OnItemSelectedListener callback, boolean showSNS);

    public abstract void openNickNameEditor();

    public abstract void showRecommendAvatarDialog();
}
