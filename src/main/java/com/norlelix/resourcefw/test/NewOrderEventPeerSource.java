package com.norlelix.resourcefw.test;

import com.norlelix.util.FileSystem;

import java.io.IOException;

/**
 * This class provides peer document for test testNewOrderEvent.
 * The first call returns the new order event peer, later calls the login sequence peer.
 */
public class NewOrderEventPeerSource implements PeerSource
{
    /**
     * False only until the first call.
     */
    private boolean isCalled = false;

    public String getPeerXml()
    {
        String fileName;
        if (isCalled)
        {
            fileName = "testfiles/scenarios/login_sequence/peer.xml"; 
        }
        else
        {
            fileName = "testfiles/scenarios/new_order_event/peer.xml";
        }
        // This is set before the file is read, so even if the first read fails, later calls return
        // the login sequence peer.
        isCalled = true;
        try
        {
            return FileSystem.fileToString(fileName);
        }
        catch (IOException e)
        {
            // IOException is rethrown unchecked because getPeerXml declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
