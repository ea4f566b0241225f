package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * 标签页的空内容：标签只用来切换，内容由Fragment显示。
 */
public class DummyTabContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    public DummyTabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
