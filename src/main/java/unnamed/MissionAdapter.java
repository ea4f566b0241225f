/*
 * Binds a fixed array of missions to list rows. A mission counts as done when its id is in the set
 * given to setCompleted or when the EventManager singleton reports it done. getView and
 * getCompletedCount both use that same test. setCompleted replaces the set and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 任务列表：每个任务的图标、名称、说明、玉米粒，以及已完成或去完成。
 * 服务器返回的或本次运行中完成的任务都显示为已完成。
 */
public class MissionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final MissionType[] missions;
    /**
     * Starts empty, so before the server answers, only missions that EventManager marks done show
     * as completed.
     */
    private Set<String> completed = new HashSet<String>();

    public MissionAdapter(Context context, MissionType[] missions) {
        this.inflater = LayoutInflater.from(context);
        this.missions = missions;
    }

    /**
     * 服务器返回的当天已完成的任务 id
     */
    public void setCompleted(Set<String> completedIds) {
        // Null is taken to mean no completed missions; a non-null set is kept as given, not
        // copied.
        completed = completedIds != null ? completedIds : new HashSet<String>();
        notifyDataSetChanged();
    }

    public boolean isCompleted(MissionType mission) {
        return completed.contains(mission.getId()) || EventManager.getInstance().isMissionCompleted(mission);
    }

    public int getCompletedCount() {
        // Walks every mission once, so a mission done by both sources is counted only once.
        int count = 0;
        for (MissionType mission : missions) {
            if (isCompleted(mission)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return missions.length;
    }

    @Override
    public Object getItem(int position) {
        return missions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and every field is set below, so no text from an earlier mission
        // remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_mission_item, parent, false);
        }
        MissionType mission = missions[position];
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(mission.getIconRes());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(mission.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(mission.getDesc());
        ((TextView) convertView.findViewById(R.id.tv_coin)).setText("+" + mission.getPoints());
        TextView stateView = (TextView) convertView.findViewById(R.id.tv_state);
        if (isCompleted(mission)) {
            stateView.setText("已完成");
        } else {
            // Missions that cannot be acted on show "未完成" instead of the call to act.
            stateView.setText(mission.isActionable() ? "去完成" : "未完成");
        }
        return convertView;
    }
}
