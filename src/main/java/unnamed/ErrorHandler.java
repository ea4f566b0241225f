package unnamed;

class ErrorHandler implements cz {

    final MineFragment fragment;

    ErrorHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Failures are ignored, and the displayed balance keeps its previous value.
     */
    @Override
    public void a(dg error) {

    }

}
