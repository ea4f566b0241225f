/*
 * Gives Gson the generic List<AppBaseInfo> type used when CommentListResponseHandler parses its
 * list string.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommentListTypeToken extends TypeToken<List<AppBaseInfo>> {
    final CommentListResponseHandler handler;

    CommentListTypeToken(CommentListResponseHandler handler) {
        this.handler = handler;
    }
}
