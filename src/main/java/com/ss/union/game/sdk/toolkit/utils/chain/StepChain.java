package com.ss.union.game.sdk.toolkit.utils.chain;

/**
 * Steps run in the order they are added; each runs the next when it proceeds.
 */
public class StepChain {

    private ChainStep first;
    private ChainStep last;

    /**
     * setNext overwrites, so a step belongs to one chain at a time.
     */
    public StepChain addStep(ChainStep step) {
        if (first == null) {
            first = step;
        } else {
            last.setNext(step);
        }
        last = step;
        return this;
    }

    /**
     * An empty chain does nothing. Otherwise steps run synchronously until one holds back proceed.
     */
    public void start() {
        if (first != null) {
            first.execute();
        }
    }
}
