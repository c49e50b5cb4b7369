// Stand-in for the picture picker library (not served): opens the system picker or camera through
// PictureSelectActivity and hands the chosen media to the callback as LocalMedia with file paths.
package cn.com.openlibrary.picker.lib.model;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import cn.com.openlibrary.picker.lib.PictureSelectActivity;
import cn.com.openlibrary.picker.ucrop.entity.LocalMedia;

public class PictureConfig {

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }

    private static final PictureConfig INSTANCE = new PictureConfig();

    private FunctionOptions options = new FunctionOptions();
    private OnSelectResultCallback callback;

    public static PictureConfig getInstance() {
        return INSTANCE;
    }

    public PictureConfig init(FunctionOptions options) {
        this.options = options;
        return this;
    }

    public void openPhoto(Activity activity, OnSelectResultCallback callback) {
        start(activity, callback, false);
    }

    public void startOpenCamera(Activity activity, OnSelectResultCallback callback) {
        start(activity, callback, true);
    }

    private void start(Activity activity, OnSelectResultCallback callback, boolean camera) {
        this.callback = callback;
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        intent.putExtra(PictureSelectActivity.EXTRA_CAMERA, camera);
        intent.putExtra(PictureSelectActivity.EXTRA_VIDEO, options.type == 2);
        intent.putExtra(PictureSelectActivity.EXTRA_MAX, options.selectMode == 2 ? 1 : options.maxSelectNum);
        activity.startActivity(intent);
    }

    /** Called by PictureSelectActivity with what was chosen; the callback is used once. */
    public void deliver(List<LocalMedia> result) {
        OnSelectResultCallback cb = callback;
        callback = null;
        if (cb != null && !result.isEmpty()) {
            cb.onSelectSuccess(result);
        }
    }
}
