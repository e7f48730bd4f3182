/*
 * Makes SDK init finish depend on the app log component. When the app log is required, it is
 * requested with a callback that forwards success or failure to InitManager, and the chain
 * continues only when onCall fires. Otherwise a string event listener is registered that reports
 * success to InitManager on an event, and the chain continues at once.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.core.base.component.InitCallbackComponent;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.provider.InitManager;
import com.ss.union.game.sdk.core.listener.EventListenerRegistry;
import com.ss.union.game.sdk.core.listener.StringEventListener;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.toolkit.utils.chain.ChainStep;

public class AppLogInitStep extends ChainStep {

  @Override
  public void execute() {
    if (InitCallbackComponent.isAppLogRequired()) {
      InitCallbackComponent.requestAppLog(new LGSdkInitCallback() {
        @Override
        public void onInitSuccess() {
          InitManager.notifyInitSuccess();
        }

        @Override
        public void onInitFailed(int code, String message) {
          InitManager.notifyInitFailure(code, message);
        }
      }, new LGRequestAppLogCallback() {
        @Override
        public void onCall() {
          proceed();
        }
      });
    } else {
      // The listener is not removed here, so each event it receives calls notifyInitSuccess again.
      EventListenerRegistry.getInstance().addListener(new StringEventListener() {
        @Override
        public void onEvent(String first, String second) {
          InitManager.notifyInitSuccess();
        }
      });
      proceed();
    }
  }
}
