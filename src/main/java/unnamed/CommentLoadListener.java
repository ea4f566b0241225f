/*
 * Receives comment pages for CommentController. It tells a refresh from a normal page by whether
 * remoteLoader is set. A refresh replaces the list and adopts the new loader. A normal page is
 * appended to the list.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;

import java.util.List;

class CommentLoadListener implements PagedLoadCallback<CommentInfo> {
	
	final CommentController controller;
	
	CommentLoadListener(CommentController owner) {
		controller = owner;
	}

	@Override
	public void onLoaded(List<CommentInfo> comments) {
		// Results that arrive after the activity has started finishing are dropped without
		// touching any views.
		if (controller.activity.isFinishing()) {
			return;
		}

		View emptyView = controller.emptyView;
		emptyView.setVisibility(View.GONE);

		// A refresh clears the old comments first and keeps the new loader, so later loadComments
		// calls page on from the refreshed list.
		if (controller.remoteLoader != null) {
			controller.dismissProgress();
			
			controller.comments.clear();
			controller.localLoader = controller.remoteLoader;	// replace
			controller.remoteLoader = null;
		}

		if (comments != null && comments.size() > 0) {
			controller.comments.addAll(comments);
			
			ViewStub stub = (ViewStub)controller.activity.findViewById(R.id.layout_comment_header);
			if (stub != null) {
			    stub.inflate();
			}
		}
		// The adapter is updated even when the page is empty, so a refresh that returns nothing
		// shows an empty list.
		controller.commentAdapter.setComments(controller.comments);
	}

	@Override
	public void onError() {
		if (controller.activity.isFinishing()) {
			return;
		}

		View emptyView = controller.emptyView;
		emptyView.setVisibility(View.GONE);

		// On a failed refresh the new loader is dropped, and the earlier loader and its comments
		// stay in place.
		if (controller.remoteLoader != null) {
			controller.dismissProgress();
			controller.remoteLoader = null;
		}}
	
}
