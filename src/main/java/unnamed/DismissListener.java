package unnamed;

/**
 * 加载对话框关闭时回调（见ProgressDialogHelper）。
 */
public interface DismissListener {
    void onDismiss();
}
