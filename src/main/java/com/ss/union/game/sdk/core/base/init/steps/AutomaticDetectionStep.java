/*
 * Starts the debug environment monitor only when the app config is in debug mode and environment
 * checking is on, then always continues the chain.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.AutomaticDetectionMonitor;
import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

public class AutomaticDetectionStep extends ChainStep {

  @Override
  public void execute() {
    if (ConfigManager.AppConfig.isDebug() && ConfigManager.AppConfig.isOpenEnvCheck()) {
      AutomaticDetectionMonitor.init();
    }
    proceed();
  }
}
