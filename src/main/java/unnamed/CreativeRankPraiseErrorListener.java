/*
 * Error callback for a creative-card praise request; it does nothing, so the locally raised count
 * and the blocked state remain.
 */
package unnamed;

class CreativeRankPraiseErrorListener implements ErrorListener {
	final BeautyCardHolder holder;
	CreativeRankPraiseErrorListener(BeautyCardHolder holder){
		this.holder = holder;
	}
	@Override
	public void onError(RequestError error) {
		
	}

}
