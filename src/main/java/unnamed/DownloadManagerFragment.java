/*
 * Hosts the download list and keeps it in step with DownloadTaskManager. Listeners are registered
 * in onCreate and removed in onDestroy, and the list and adapter are created in onActivityCreated.
 * Each onResume reloads tasks through LoadTasksRunnable, which posts a PostTasksRunnable back
 * through handler. loadThread guards against overlapping loads and is cleared when the results are
 * applied or when the fragment stops.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.mine.PhoneManageActivity;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import java.util.List;

public class DownloadManagerFragment extends BaseFragment implements AppListCallback {

	private ListView listView;
	DownloadAdapter adapter;
	Thread loadThread = null;
	List<DownloadTask> tasks;
	Handler handler = new Handler();
	/**
	 * Reloads the list when a task is added; per-row updates come from the row holders instead.
	 */
	private DownloadTaskListener observer = new TaskObserver(this);
	
	public DownloadManagerFragment() {
		super("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.download_manager, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppStateChangedDispatch.getInstance().addListener(this);
		DownloadTaskManager.getInstance().addListener(observer);
	}

	@Override
	public void onResume() {
		super.onResume();
		startLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppStateChangedDispatch.getInstance().removeListener(this);
		DownloadTaskManager.getInstance().removeListener(observer);
		adapter.release();
	}

	private void setupList() {
		listView = (ListView) getView().findViewById(R.id.listview);
		View header = new View(getActivity());
		listView.addHeaderView(header);
		adapter = new DownloadAdapter(getActivity(), this);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Interrupts a pending load so that LoadTasksRunnable skips posting its results, and
		// clears the guard so the next onResume can load again.
		if(loadThread != null) {
			loadThread.interrupt();
			loadThread = null;
		}
	}
	@Override
	public void loadData() {
	}
	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public void onPackageChanged(int state, final String pkgName) {
		if (StringUtils.isEmpty(pkgName) || true == (state == 1)) {
			return;
		}
		
	}

	/**
	 * Starts only when no load is pending. run() is called directly, so tasks are fetched on the
	 * calling thread before the result is posted to handler.
	 */
	final void startLoading() {
		if(loadThread == null) {
			loadThread = new Thread(new LoadTasksRunnable(this));
			loadThread.run();
		}
		
	}
	/**
	 * Reports the list size to the host activity. Failures, such as a different activity type or a
	 * detached fragment, are printed and ignored.
	 */
	void updateCount(int size) {
		try {
			((PhoneManageActivity) getActivity()).selectPage(0, size);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
