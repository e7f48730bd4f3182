/*
 * Initialises the context component with the context held by AppContextHolder and continues the
 * chain.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.core.base.component.ContextComponent;
import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;
import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

public class ContextInitStep extends ChainStep {

  @Override
  public void execute() {
    ContextComponent.init(AppContextHolder.get());
    proceed();
  }
}
