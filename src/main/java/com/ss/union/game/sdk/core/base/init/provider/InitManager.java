/*
 * Runs SDK initialisation in two phases with static state. startInit runs a short chain (core
 * init, context, splash) and sets initStarted. init then checks the process, earlier success, a
 * run in progress and the network before starting the full step chain. If the short chain is still
 * running, init sets pendingInit instead, and retryPendingInit runs the full chain when the splash
 * callback finishes. Callbacks queued by addInitCallback are answered once by notifyInitSuccess or
 * notifyInitFailure, which the steps call, and the list is then cleared.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;

import com.ss.union.game.sdk.toolkit.utils.NetworkUtils;
import com.ss.union.game.sdk.toolkit.utils.ProcessUtils;
import com.ss.union.game.sdk.toolkit.utils.chain.StepChain;
import com.ss.union.game.sdk.toolkit.utils.log.Logger;
import com.ss.union.game.sdk.core.base.init.steps.AppLogInitStep;
import com.ss.union.game.sdk.core.base.init.steps.AutomaticDetectionStep;
import com.ss.union.game.sdk.core.base.init.steps.ContextInitStep;
import com.ss.union.game.sdk.core.base.init.steps.GameSdkCoreInitStep;
import com.ss.union.game.sdk.core.base.init.steps.LocalConfigStep;
import com.ss.union.game.sdk.core.base.init.steps.NoopInitStep;
import com.ss.union.game.sdk.core.base.init.steps.PreInitStep;
import com.ss.union.game.sdk.core.base.init.steps.SplashInitStep;
import com.ss.union.game.sdk.core.base.init.steps.TTAdInitStep;
import com.ss.union.game.sdk.core.base.init.steps.ThirdPartyInitStep;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.List;

public class InitManager {

  /**
   * True from the start of the short chain until retryPendingInit clears it; while it is true,
   * init defers the full chain instead of running it.
   */
  private static volatile boolean initStarted;
  private static volatile boolean initInProgress;
  /**
   * Set when init was accepted while the short chain was still running, so retryPendingInit knows
   * to run the full chain once.
   */
  private static volatile boolean pendingInit;
  /**
   * Set to true only by notifyInitSuccess and never reset in this class, so every later init call
   * is answered with code -3.
   */
  private static volatile boolean initSucceeded;
  // Callbacks added before the running init began; they wait for its outcome.
  private static int runningCallbacks;
  /**
   * Cleared after each success or failure broadcast, so each callback is answered at most once.
   */
  private static List<LGSdkInitCallback> callbacks = new ArrayList<>();

  /**
   * If building or starting the chain throws, retryPendingInit still runs, so initStarted is
   * cleared and a deferred init is not left waiting.
   */
  static synchronized void startInit(final Context context) {
    try {
      initStarted = true;
      new StepChain()
          .addStep(new GameSdkCoreInitStep(context.getApplicationContext()))
          .addStep(new ContextInitStep())
          .addStep(new SplashInitStep(new LGSplashInitCallback() {
            @Override
            public void onFinish() {
              // The end of the splash phase, not the end of the chain, is what releases a deferred
              // full init.
              retryPendingInit(context);
            }
          }))
          .start();
    } catch (Throwable ignore) {
      retryPendingInit(context);
    }
  }

  public static synchronized void init(Context context) {
    if (!ProcessUtils.isMainProcess(context)) {
      Logger.logMessage("Call init on non main process...");
      return;
    }
    if (isInitSucceeded()) {
      // The list was cleared on success, so only callbacks added since then get the -3 failure.
      notifyInitFailure(-3, "已经初始化成功，请勿重复调用");
      return;
    }
    if (initInProgress) {
      // Only callbacks added after the running init began are failed here. For example, with
      // runningCallbacks 2 and size 3, subList(2, 3) fails the third one, and clearing that view
      // removes it from the backing list, while the first two keep waiting for the real outcome.
      List<LGSdkInitCallback> later = callbacks.subList(runningCallbacks, callbacks.size());
      for (LGSdkInitCallback each : later) {
        if (each != null) {
          each.onInitFailed(-2, "正在初始化过程中，请稍后再试");
        }
      }
      later.clear();
      return;
    }
    if (!NetworkUtils.isNetworkAvailable()) {
      notifyInitFailure(-1, "当前无网络，请检测联网状态");
      return;
    }
    initInProgress = true;
    // Snapshots how many callbacks belong to this run, for the in-progress branch above.
    runningCallbacks = callbacks.size();
    if (initStarted) {
      pendingInit = true;
    } else {
      runInitSteps(context);
    }
  }

  private static void retryPendingInit(Context context) {
    initStarted = false;
    if (pendingInit) {
      pendingInit = false;
      runInitSteps(context);
    }
  }

  /**
   * The full chain's success is reported later by AppLogInitStep, not here; only a throw while
   * building or starting the chain becomes the -4 failure.
   */
  private synchronized static void runInitSteps(Context context) {
    try {
      new StepChain()
          .addStep(new GameSdkCoreInitStep(context.getApplicationContext()))
          .addStep(new AutomaticDetectionStep())
          .addStep(new AppLogInitStep())
          .addStep(new LocalConfigStep())
          .addStep(new ThirdPartyInitStep())
          .addStep(new TTAdInitStep())
          .addStep(new PreInitStep())
          .addStep(new NoopInitStep())
          .start();
    } catch (Throwable e) {
      notifyInitFailure(-4, "初始化失败：" + e);
    }
  }

  public synchronized static void addInitCallback(LGSdkInitCallback callback) {
    if (callback != null) {
      callbacks.add(callback);
    }
  }

  public synchronized static void notifyInitSuccess() {
    // Also ends the in-progress state, so init calls made after this go to the -3 branch.
    initSucceeded = true;
    initInProgress = false;

    if (callbacks != null) {
      for (LGSdkInitCallback each : callbacks) {
        if (each != null) {
          each.onInitSuccess();
        }
      }
      callbacks.clear();
    }
  }

  public synchronized static void notifyInitFailure(int code, String message) {
    // Clears the in-progress flag so a later init call can start again, but leaves initSucceeded
    // false.
    initInProgress = false;

    if (callbacks != null) {
      for (LGSdkInitCallback each : callbacks) {
        if (each != null) {
          each.onInitFailed(code, message);
        }
      }
      callbacks.clear();
    }
  }

  public synchronized static boolean isInitSucceeded() {
    return initSucceeded;
  }
}
