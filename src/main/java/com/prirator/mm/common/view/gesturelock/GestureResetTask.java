package com.prirator.mm.common.view.gesturelock;

/**
 * Clears the drawn gesture: no connections, every node normal, touch allowed again.
 */
class GestureResetTask implements Runnable {

    private final GestureView view;

    GestureResetTask(GestureView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.connections.clear();
        view.pattern.setLength(0);
        for (GestureView.GestureNode node : view.nodes) {
            node.setState(NodeState.NORMAL);
        }
        view.touchEnabled = true;
        view.redrawLines();
        view.invalidate();
    }
}
