package unnamed;

import android.graphics.Rect;

/**
 * 提供取景框：屏幕上的取景框，和它在相机预览帧中的位置
 */
public interface FramingRectProvider {

    /** 屏幕坐标的取景框，相机未打开时为null */
    Rect getFramingRect();

    /** 预览帧坐标的取景框，相机未打开时为null */
    Rect getPreviewFramingRect();
}
