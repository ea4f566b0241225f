/*
 * Carries the gift id and list position of one take request so the server's reply can be passed to
 * GiftManager.handleReceiveResponse together with them.
 */
package unnamed;

import org.json.JSONObject;

class GiftReceiveCallback implements ResponseListener<JSONObject> {

    final GiftManager manager;

    private final String giftId;

    private final int position;

    GiftReceiveCallback(GiftManager manager, String giftId, int position) {
        this.manager = manager;
        this.giftId = giftId;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        manager.handleReceiveResponse(giftId, position, response);
    }

}
