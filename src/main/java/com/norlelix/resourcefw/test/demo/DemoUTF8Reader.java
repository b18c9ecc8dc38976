/*
 * Decodes a local XML file as UTF-8 through the JDK's internal Xerces UTF8Reader and prints the
 * decoded text. The file is read in chunks of up to 1000 characters and appended to one buffer,
 * and the stream is closed in finally.
 */
package com.norlelix.resourcefw.test.demo;

import com.sun.org.apache.xerces.internal.impl.io.UTF8Reader;
import com.sun.org.apache.xerces.internal.impl.msg.XMLMessageFormatter;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class DemoUTF8Reader
{
    private static final int BUFFER_SIZE = 10000;

    public static void main (String [] args)
    {
        try
        {
            new DemoUTF8Reader ().run ();
        }
        catch (IOException e)
        {
            e.printStackTrace ();
        }
    }

    public void run () throws IOException
    {
        FileInputStream inStream = new FileInputStream ("testfiles/parser/shop.xml");
        try
        {
            Locale locale = Locale.FRANCE;
            // The message formatter and French locale set how the reader's error messages are
            // worded; BUFFER_SIZE sets the size of its internal byte buffer.
            UTF8Reader reader = new UTF8Reader (inStream, BUFFER_SIZE, new XMLMessageFormatter(), locale);
            char [] buffer = new char [1000];
            StringBuffer result = new StringBuffer ();
            int received;
            do
            {
                received = reader.read (buffer, 0, buffer.length);
                // The loop stops on the first read that returns zero or less, which includes -1 at
                // the end of the stream.
                if (received > 0)
                    result.append (new String (buffer, 0, received));
            }
            while (received > 0);
            System.out.println (result.toString ());
        }
        finally 
        {
            inStream.close ();
        }
    }
}
