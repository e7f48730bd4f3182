package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.core.base.component.InitCallbackComponent;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

/**
 * Hands the splash callback to the init callback component and continues at once. InitManager
 * waits for that callback's onFinish, not for the chain's end, before it releases a deferred init.
 */
public class SplashInitStep extends ChainStep {

  private LGSplashInitCallback splashCallback;

  public SplashInitStep(LGSplashInitCallback splashCallback) {
    this.splashCallback = splashCallback;
  }

  @Override
  public void execute() {
    InitCallbackComponent.initSplash(splashCallback);
    proceed();
  }

}
