/*
 * Stand-in for the Restlet 1.x engine class com.noelios.restlet.util.Base64: hands on to
 * java.util.Base64. Only the members the code calls.
 */
package com.noelios.restlet.util;

public class Base64
{
    /** Option flag: no line breaks in the encoded text. */
    public static final int DONT_BREAK_LINES = 8;

    /** Encodes with a line break every 76 characters. */
    public static String encodeBytes(byte[] source)
    {
        return encodeBytes(source, 0);
    }

    public static String encodeBytes(byte[] source, int options)
    {
        java.util.Base64.Encoder encoder = (options & DONT_BREAK_LINES) != 0
                ? java.util.Base64.getEncoder() : java.util.Base64.getMimeEncoder();
        return encoder.encodeToString(source);
    }

    /** Line breaks and other characters outside the alphabet are skipped. */
    public static byte[] decode(String text)
    {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
