/*
 * A test client that repeatedly fetches a local HTTP address on a daemon thread while the main
 * thread waits on a shared monitor. A timer thread notifies that monitor after 30 seconds. go()
 * then interrupts the fetch thread and returns, and main ends. The fetch thread prints each
 * response body to standard output and stops only when an I/O error ends its loop.
 */
package com.norlelix.resourcefw.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Client implements Runnable {

    public static void main(String[] args) {
        try {
            new Client().go();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Monitor shared by the timer thread, which notifies it, and go(), which waits on it.
     */
    private Object mutex = new Object();

    public Client() {

    }

    public void go() throws InterruptedException {

        // Timer thread that sleeps 30000 ms and then notifies mutex to release go(); if it is
        // interrupted, it restores the interrupt flag and notifies at once.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                synchronized (mutex)
                {
                    mutex.notify();
                }
            }
        }).start();

        Thread t = new Thread(this);
        // Daemon, so the endless fetch loop does not keep the JVM alive once main returns.
        t.setDaemon(true);
        t.start();

        System.err.println("Waiting");
        synchronized(mutex)
        {
            mutex.wait();
        }
        System.err.println("Notified");
        t.interrupt();

        System.err.println("Stopped");
    }

    /**
     * Each pass opens a new connection and reads the body in chunks of up to 1000 bytes until read
     * returns -1, then prints it prefixed with "> "; any IOException leaves the loop and prints
     * Finished.
     */
    public void run() {

        try {
            while(true) {
                log("Starting");
                URL url = new URL("http://localhost:8080/test/");
                log("Connecting");
                HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                log("Connected");
                log("Getting stream");
                InputStream is = uc.getInputStream();
                log("Stream is obtained");

                int count = 1;
                byte b[] = new byte[1000];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                while (count > 0) {
                    log("Waiting for response");
                    count = is.read(b);
                    log("Response is received");
                    if (count > 0) {
                        bos.write(b, 0, count);
                    }
                }

                System.out.println("> " + bos.toString());
                is.close();
                uc.disconnect();
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        System.err.println("Finished");
    }

    /**
     * Trace hook used throughout run(); its body is empty, so every step message is discarded.
     */
    private void log(String s) {
    }
}
