/*
 * Builds in memory the text of a testing scenario for fetching today's orders: parameter lines
 * first, then tab-separated lines that map each URL to a response file, with an "optional" flag on
 * one of them. The date range in the orders query comes from the current local day at the moment
 * generate runs, so the URLs match requests made that same day.
 */
package com.norlelix.resourcefw.test;

import java.io.Reader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Generates a scenario for order fetching for a current day
 */
public class OrderCheckScenarioGenerator
{
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'_'HH");
    
    public Reader generate()
    {
        Calendar calendar = Calendar.getInstance();
        // Sets the time to midnight today; milliseconds are not reset, but the format shows only
        // the date and hour, so start ends in "_00".
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String start = sdf.format(calendar.getTime());
        // Adding one to DAY_OF_YEAR relies on Calendar's default leniency to roll into the next
        // year after the last day of a year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        String end = sdf.format(calendar.getTime());

        StringBuffer scenario = new StringBuffer();
        addLine(scenario, "BaseUrl=http://server.example:3000");
        addLine(scenario, "BasePath=testfiles/scenarios/");
        addLine(scenario, "IgnorePeer=true");
        addLine(scenario, "PeerXML=login_sequence/peer.xml");
        
        addLine(scenario, "http://server.example:3000/peers\tFILE:login_sequence/peer.xml");
        addLine(scenario, "http://server.example:3000/shops\tFILE:login_sequence/namedShops.xml");
        addLine(scenario, "http://server.example:3000/shops/1\tFILE:login_sequence/rootShop.xml");
        addLine(scenario, "http://server.example:3000/shops/1/employees\tFILE:login_sequence/employees.xml");
        addLine(scenario, "http://server.example:3000/shops/1/products\tFILE:login_sequence/products.xml");
        addLine(scenario, "http://server.example:3000/shops/1/buyers\tFILE:login_sequence/buyers.xml");
        addLine(scenario, "http://server.example:3000/shops/1/orders\tFILE:login_sequence/orders.xml");
        addLine(scenario, "http://server.example:3000/shops/1/workflow_items\tFILE:login_sequence/workflowItems.xml\toptional");
        addLine(scenario, "http://server.example:3000/shops/1/delivery_methods\tFILE:login_sequence/deliveryMethods.xml");
        addLine(scenario, "http://server.example:3000/shops/1/payment_methods\tFILE:login_sequence/paymentMethods.xml");
        // The same today query appears twice, first answered with an empty order list and then
        // with a list that holds a new order, followed by the full order list with that new order.
        addLine(scenario, "http://server.example:3000/shops/1/orders?after=" + start + "&before=" + end
                + "\tFILE:login_sequence/ordersTodayEmpty.xml");
        addLine(scenario, "http://server.example:3000/shops/1/orders?after=" + start + "&before=" + end
                + "\tFILE:login_sequence/ordersTodayWithNew.xml");
        addLine(scenario, "http://server.example:3000/shops/1/orders\tFILE:login_sequence/ordersWithNew.xml");
        
        return new StringReader(scenario.toString());
    }
    
    private void addLine(StringBuffer buffer, String line)
    {
        buffer.append(line);
        buffer.append("\n");
    }
}
