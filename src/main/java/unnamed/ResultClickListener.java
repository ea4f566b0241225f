/*
 * Button handler for the scan result dialog. The sure button acts on its current label; the cancel
 * button and any other view just close the dialog.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.util.qrcode.ResultDialog;

/**
 * 扫描结果页的按钮：取消关闭页面；网址时确定按钮是“访问”，apk文件的链接开始下载，其他网址用浏览器打开；
 * 文本时确定按钮关闭页面。
 */
public class ResultClickListener implements View.OnClickListener {

    final ResultDialog dialog;

    public ResultClickListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                String visit = ResultDialog.getAppResources(dialog).getString(R.string.btn_visit);
                // The mode is read from the sure button's label: only the text of
                // R.string.btn_visit means the content is a link.
                if (visit.equals(ResultDialog.getSureButton(dialog).getText().toString())) {
                    String content = ResultDialog.getQrContent(dialog);
                    // Case-insensitive, so a link ending in .APK also takes the save-and-close
                    // path instead of openUri.
                    if (content.toLowerCase().endsWith(".apk")) {
                        ResultDialog.saveScanResult(dialog, content);
                        dialog.finish();
                    } else {
                        dialog.openUri();
                    }
                } else {
                    dialog.finish();
                }
                break;
            case R.id.btn_cancel:
            default:
                dialog.finish();
                break;
        }
    }
}
