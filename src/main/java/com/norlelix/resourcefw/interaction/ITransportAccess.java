/*
 * Supplies an ITransport on demand; DefaultTransportAccess builds a new one each call.
 */
package com.norlelix.resourcefw.interaction;

import com.norlelix.transport.ITransport;

public interface ITransportAccess {
  ITransport getTransport();
}
