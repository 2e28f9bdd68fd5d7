package com.prirator.mm.common.view.gesturelock;

/**
 * The look of a node of the gesture grid.
 */
public enum NodeState {
    NORMAL, SELECTED, WRONG
}
