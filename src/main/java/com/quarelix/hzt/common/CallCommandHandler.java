/*
 * A contract for posting commands to a Handler that can be exposed and destroyed.
 */
package com.quarelix.hzt.common;

import android.os.Handler;

public interface CallCommandHandler {

  public Handler getCommandHandler();

  public void postCommand(Runnable command);

  void destroy();
}
