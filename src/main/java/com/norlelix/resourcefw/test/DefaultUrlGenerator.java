package com.norlelix.resourcefw.test;

/**
 * URL generator which returns a single URL once and then is done. 
 */
public class DefaultUrlGenerator implements UrlGenerator
{
    private String  url;
    private boolean done = false;
    
    public DefaultUrlGenerator(String url)
    {
        this.url = url;
    }
    
    public String getNextValue()
    {
        // After the first call this reports done, but later calls still return the same URL.
        done = true;
        return url;
    }
    
    public boolean isDone()
    {
        return done;
    }
}
