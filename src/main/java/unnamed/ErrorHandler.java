/*
 * Error listener for MineFragment's coin request; its onError leaves the fragment unchanged.
 */
package unnamed;

class ErrorHandler implements ErrorListener {

    final MineFragment fragment;

    ErrorHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestError error) {

    }

}
