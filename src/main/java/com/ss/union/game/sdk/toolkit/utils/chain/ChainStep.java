package com.ss.union.game.sdk.toolkit.utils.chain;

/**
 * One step of a {@link StepChain}. A step does its work in execute and calls proceed, now or
 * later, to run the next step.
 */
public abstract class ChainStep {

    private ChainStep next;

    public abstract void execute();

    void setNext(ChainStep next) {
        this.next = next;
    }

    /**
     * Runs the next step on the caller's stack. On the last step this does nothing; calling it
     * twice runs the rest twice.
     */
    protected void proceed() {
        if (next != null) {
            next.execute();
        }
    }
}
