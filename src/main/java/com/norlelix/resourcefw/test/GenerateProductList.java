/*
 * Writes an XML product catalog for tests: one root category, ten subcategories under it and ten
 * products in each subcategory, each with a URL, timestamp, name, description, parent link and
 * next-sibling link. main writes to the file named by the first argument, or to standard output;
 * generateToStream builds the whole document in a StringBuffer and writes it in one call.
 */
package com.norlelix.resourcefw.test;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class can be used to generate a list of product (catalog). To run it directly use
 * Java command line with the parameter which causes output of the generated list
 * to a file. 
 * It can be also used through API: call GenerateProductList.generateToStream(...) to generate
 * a list to a stream (for example, a file stream)
 */
public class GenerateProductList
{
    public static void main(String[] args)
    {
        try
        {
            OutputStream stream;
            if (args.length > 0)
            {
                // The stream is closed in the finally below whichever target is chosen, System.out
                // included.
                stream = new FileOutputStream(args[0]);
            }
            else
            {
                stream = System.out;
            }
            try
            {
                (new GenerateProductList()).generateToStream(stream);
            }
            finally
            {
                stream.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    private String baseUrl = "http://server.example:3000/shops/1/products";
    private String shopUrl = "http://server.example:3000/shops/1";
    /**
     * Taken once per instance, so every created_at is an offset from the same moment and products
     * in one run differ only by their index.
     */
    private Date baseDate = new Date();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); 
    {
        // The trailing Z says UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @SuppressWarnings("boxing")
    public void generateToStream(OutputStream stream) throws IOException
    {
        StringBuffer result = new StringBuffer();
        appendHeader(result);
        // Product 1 is the root category; -1 for parent and sibling makes getIndexedUrl return an
        // empty URL.
        appendProduct(result, 1, true, -1, -1);
        for (int category = 11; category <= 20; ++category)
        {
            // Categories 11 to 20 all have parent 1 and each points to the next one, for example
            // 11 to 12, while 20 gets -1 and so an empty next_sibling URL.
            appendProduct(result, category, true, 1, (category < 20) ? category + 1 : -1);
        }
        for (int category = 11; category <= 20; ++category)
        {
            for (int position = 1; position <= 10; ++position)
            {
                // For example, category 11, position 1 gives 101 and category 20, position 10 gives
                // 200. Each category gets ten products, and each links to the next index except the
                // tenth (101 to 102, 110 none).
                int index = (category - 1) * 10 + position;
                appendProduct(result, index, false, category, (position < 10) ? index + 1 : -1);
            }
        }
        appendFooter(result);
        // The document is written only after it is fully built, so a failure while building leaves
        // the stream untouched.
        stream.write(result.toString().getBytes());
    }
    
    private void appendHeader(StringBuffer buffer)
    {
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buffer.append("<products url=\"");
        buffer.append(baseUrl);
        buffer.append("\" included=\"yes\">\n");
    }
    
    private void appendFooter(StringBuffer buffer)
    {
        buffer.append("\t<shop url=\"");
        buffer.append(shopUrl);
        buffer.append("\"/>\n");
        buffer.append("</products>");
    }
    
    /**
     * Emits one product element; isCategory is written as true or false, and parent and sibling
     * are indexes that getIndexedUrl turns into URLs.
     */
    private void appendProduct(StringBuffer buffer, int index, boolean isCategory, 
        int parent, int sibling)
    {
        buffer.append("\t<product url=\"");
        buffer.append(baseUrl);
        buffer.append("/");
        buffer.append(index);
        buffer.append("\" included=\"yes\">\n");
        
        buffer.append("\t\t<conditions></conditions>\n");
        buffer.append("\t\t<created_at>");
        buffer.append(getIndexedDate(index));
        buffer.append("</created_at>\n");
        buffer.append("\t\t<description>Description #");
        buffer.append(index);
        buffer.append("</description>\n");
        buffer.append("\t\t<is_automatic></is_automatic>\n");
        buffer.append("\t\t<is_category>");
        buffer.append(isCategory);
        buffer.append("</is_category>\n");
        buffer.append("\t\t<name>Product #");
        buffer.append(index);
        buffer.append("</name>\n");
        buffer.append("\t\t<parent url=\"");
        buffer.append(getIndexedUrl(parent));
        buffer.append("\"/>\n");
        buffer.append("\t\t<next_sibling url=\"");
        buffer.append(getIndexedUrl(sibling));
        buffer.append("\"/>\n");
        buffer.append("\t\t<shop url=\"");
        buffer.append(shopUrl);
        buffer.append("\"/>\n");
        buffer.append("\t\t<properties/>\n");
        buffer.append("\t\t<attributes/>\n");
        buffer.append("\t</product>\n");
    }
    
    private String getIndexedUrl(int index)
    {
        String result = "";
        // An index of zero or below means no link and yields an empty url attribute.
        if (index > 0)
        {
            result = baseUrl + '/' + index;
        }
        return result;
    }
    
    private String getIndexedDate(int index)
    {
        // Each index adds one minute, so product 101 is stamped 101 minutes after baseDate; the
        // largest index, 200, gives 12,000,000 ms, well within int range.
        Date date = new Date(baseDate.getTime() + index * 60 * 1000);
        String result = dateFormat.format(date);
        return result.replaceAll("00$", ":00");
    }
}
