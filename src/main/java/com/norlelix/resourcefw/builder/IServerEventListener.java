/*
 * Lets a component receive resource events, report whether it is busy handling one, and take an
 * error handler.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IEventCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.service.ErrorHandler;

public interface IServerEventListener {
  
  public void onServerEvent(IResourceCore resource, IEventCore event);
  
  boolean isProcessingServerEvent();
  
  void setErrorHandler(ErrorHandler errorHandler);

}
