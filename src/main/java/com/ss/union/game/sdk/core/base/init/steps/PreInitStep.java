package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.core.base.component.PreInitComponent;
import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

/**
 * Initialises the pre-init component and then continues the chain.
 */
public class PreInitStep extends ChainStep {

  @Override
  public void execute() {
    PreInitComponent.init();
    proceed();
  }

}
