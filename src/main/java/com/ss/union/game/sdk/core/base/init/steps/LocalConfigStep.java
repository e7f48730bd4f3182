package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

/**
 * Reads the local configuration synchronously and then continues the chain.
 */
public class LocalConfigStep extends ChainStep {

  @Override
  public void execute() {
    LocalConfigManager.readLocalConfig();
    proceed();
  }

}
