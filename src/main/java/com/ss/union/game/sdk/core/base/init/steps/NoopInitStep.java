package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

/**
 * Does no work and only passes control on to the next step.
 */
public class NoopInitStep extends ChainStep {

  @Override
  public void execute() {
    proceed();
  }
}
