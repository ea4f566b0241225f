/*
 * A stat event with an id and the local time it was created, formatted as yyyy/MM/dd HH:mm:ss.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一条统计记录：事件id和发生时间，由StatReporter收集并上报。
 */
public class StatRecord {
    String id;
    String time;

    @SuppressLint("SimpleDateFormat")
    public StatRecord(String id) {
        this.id = id;
        // The time is fixed at construction, not when the record is reported.
        this.time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }
}
