/*
 * Initialises the ad component and then continues the chain.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

public class TTAdInitStep extends ChainStep {

  @Override
  public void execute() {
    TTAdComponent.init();
    proceed();
  }

}
