/*
 * Supplies transports for one server address. The constructor parses the address once into
 * protocol, host and port. Each getTransport() call builds a new Transport with those parts and
 * the POS address. It then attaches a journal stream chosen by ModelParameters and, when
 * transaction saving is on, wraps the transport in a SavingTransport.
 */
package com.norlelix.resourcefw.interaction;

import com.norlelix.resourcefw.service.SavingTransport;
import com.norlelix.resourcefw.test.ScenarioSaver;
import com.norlelix.transport.ITransport;
import com.norlelix.transport.Transport;
import com.norlelix.util.Journal;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DefaultTransportAccess implements ITransportAccess {
  private String protocol;
  private String host;
  private int port;
  private String posAddress;

  public DefaultTransportAccess(String address, String posAddress) {
    try {
      URL url = new URL(address);
      protocol = url.getProtocol();
      host = url.getHost();
      // URL.getPort() returns -1 when the address has no explicit port, and that value is passed
      // to Transport unchanged.
      port = url.getPort();
      this.posAddress = posAddress;
    } catch (MalformedURLException e) {
      // A malformed address is rethrown unchecked, so the object is never constructed.
      throw new RuntimeException(e);
    }
  }

  @Override
  public ITransport getTransport() {
    ITransport transport = new Transport(protocol, host, port, posAddress);

    PrintStream journal = null;
    // journalOn takes precedence over transportLogOn; with both off the journal stays null.
    if (ModelParameters.journalOn)
      journal = Journal.initialize(System.out);
    else if (ModelParameters.transportLogOn)
      journal = System.out;

    transport.setJournal(journal);

    if (ModelParameters.saveTransactions) {
      try {
        ScenarioSaver.setBaseHost(protocol, host, port);
        transport = new SavingTransport(transport, ScenarioSaver.getInstance());
      } catch (Throwable t) {
        LogUtil.error("Error while trying to create a saving transport", t);
      }
    }

    return transport;
  }

}
