/*
 * Supplies mock transports and credentials from one TestingScenario, read from a file path or from
 * a Reader. Each getTransport call creates a new MockTransport, but they all share that scenario
 * and so draw from the same sequence of steps.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.interaction.ITransportAccess;
import com.norlelix.transport.ITransport;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;

/**
 * This class implements ITransportAccess. It creates a mock transport based 
 * on a test scenario. 
 */
public class MockTransportAccess implements ITransportAccess
{
    private TestingScenario testingScenario;
    
    public MockTransportAccess(String scenarioName)
    {
        try
        {
            Reader reader = new FileReader(scenarioName);
            testingScenario = new TestingScenario(reader);
        }
        catch (FileNotFoundException e)
        {
            // A missing scenario file is rethrown unchecked, so construction fails at once.
            throw new RuntimeException(e);
        }
    }

    public MockTransportAccess(Reader reader)
    {
        testingScenario = new TestingScenario(reader);
    }

    public ITransport getTransport()
    {
        return new MockTransport(testingScenario);
    }

    public String getLogin()
    {
        return testingScenario.getLogin();
    }

    public String getPassword()
    {
        return testingScenario.getPassword();
    }
}
