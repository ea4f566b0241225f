/*
 * Handles the result of uploading a new avatar from ChangeAvatarActivity. Both outcomes close the
 * progress dialog if there is one, show a toast and finish the activity, while start and progress
 * events are ignored. Only success keeps the new bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.mine.avatar.ChangeAvatarActivity;

public class UploadCallback extends DownloadCallbackBase<String> {

    final ChangeAvatarActivity activity;
    private final Bitmap bitmap;

    public UploadCallback(ChangeAvatarActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onStart() {}

    @Override
    public void onLoading(long count, long current, boolean progressUpdated) {}

    @Override
    public void onFailure(HttpError error, String msg) {
        // The null check lets this run when the activity has no progress dialog.
        if (ChangeAvatarActivity.getProgressDialog(activity) != null) {
            ChangeAvatarActivity.getProgressDialog(activity).cancel();
        }
        Toast.makeText(activity, R.string.mine_change_fail, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (ChangeAvatarActivity.getProgressDialog(activity) != null) {
            ChangeAvatarActivity.getProgressDialog(activity).cancel();
        }
        // Storing the bitmap means the next AvatarUtils.loadAvatar call returns it directly
        // instead of downloading, until clearCache runs or the bitmap is recycled.
        AvatarUtils.cachedAvatar = bitmap;
        // response.data is handed to the activity before it finishes.
        ChangeAvatarActivity.onUploadResponse(activity, response.data);
        Toast.makeText(activity, R.string.mine_change_success, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
