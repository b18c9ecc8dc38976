/*
 * Callback receiving either a server event's text or the error that stopped it from being read.
 */
package com.norlelix.resourcefw.interaction;

public interface IGenericServerListener {
  void onEvent(String event);

  void onFailire(Throwable t);
}
