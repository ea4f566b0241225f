package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.mine.collect.CollectActivity;

/**
 * 我的收藏标题栏右侧的“编辑/完成”：切换编辑状态。
 */
public class EditClickListener implements View.OnClickListener {
    final CollectActivity activity;

    public EditClickListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CollectActivity.isEditMode(activity)) {
            CollectActivity.invokeExitEditMode(activity);
        } else {
            CollectActivity.invokeEnterEditMode(activity);
        }
    }
}
