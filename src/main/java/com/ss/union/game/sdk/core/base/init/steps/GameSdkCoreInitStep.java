/*
 * Runs core SDK initialisation with the context given at construction; InitManager passes the
 * application context.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import android.content.Context;

import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

public class GameSdkCoreInitStep extends ChainStep {

  private Context context;

  public GameSdkCoreInitStep(Context context) {
    this.context = context;
  }

  @Override
  public void execute() {
    GameSdkCoreInit.init(context);
    proceed();
  }
}
