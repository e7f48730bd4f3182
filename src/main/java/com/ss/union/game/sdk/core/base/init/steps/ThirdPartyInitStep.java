/*
 * Initialises the third-party component and then continues the chain.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.core.base.component.ThirdPartyComponent;
import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

public class ThirdPartyInitStep extends ChainStep {

  @Override
  public void execute() {
    ThirdPartyComponent.init();
    proceed();
  }

}
