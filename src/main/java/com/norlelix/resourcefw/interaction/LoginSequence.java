/*
 * Runs a shop login on the calling thread and reports each outcome through LoginListener. It looks
 * up the shop by short name and requires exactly one match. Next it sets the POS URL and
 * credentials, reads the owner and compares passwords, then installs the root shop. It then reads
 * employees, products, workflow states and, when present, delivery and payment methods. Meanwhile
 * a daemon updater thread sends estimated progress to the listener. Each completed read bumps
 * stepNo, which the updater uses to pick the current weight. The finally block interrupts the
 * updater however the sequence ends.
 */
package com.norlelix.resourcefw.interaction;

import com.norlelix.model.IResourceCore;
import com.norlelix.model.IShopCore;
import com.norlelix.model.IShopsCore;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.definitions.ShopsDefinition;
import com.norlelix.resourcefw.service.LoginListener;

import java.util.Properties;

public class LoginSequence implements Runnable {
  /**
   * Counts every notifyItemRead call when both optional collections exist: shops, owner,
   * employees, products, workflow states, delivery and payment methods.
   */
  private static final int STEP_COUNT = 7;
  private static final double BASE_STEP = 0.08;

  private ResourceCoreService service;
  private String shopName;
  private String password;
  private String shopsRelativeUrl;
  private LoginListener listener;
  private double progress;
  /**
   * Written only by the login thread and read by the updater thread, hence volatile.
   */
  private volatile int stepNo = 0;
  /**
   * Initial wait per updater tick in milliseconds, recomputed after each completed step.
   */
  private long stepTime = 100;
  /**
   * Eight weights summing to 0.92; the 0.36 entry applies while stepNo is 3, which lasts from the
   * employees read until the products read completes.
   */
  private double[] progressWeight = new double[] { BASE_STEP, BASE_STEP, BASE_STEP, 0.36, BASE_STEP, BASE_STEP, BASE_STEP, BASE_STEP };
  private Thread updater;
  private Object updaterMutex = new Object();

  public LoginSequence(ResourceCoreService service, String login, String password, String shopsRelativeUrl, LoginListener listener) {
    this.service = service;
    this.shopName = login;
    this.password = password;
    this.shopsRelativeUrl = shopsRelativeUrl;
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      progress = 0;
      // The updater starts after progress is reset and before any server call, so progress ticks
      // during the first read too.
      runProgressUpdater();
      String shopsUrl = service.getBaseUrl() + '/' + shopsRelativeUrl;

      Properties properties = new Properties();
      properties.put("short_name", shopName);
      properties.put("include", "shop");

      IShopsCore shops = ResourceCoreFactory.createEmpty(new ShopsDefinition(), shopsUrl);
      service.read(shops, properties, true);

      // Zero or several matches for the short name are both treated as shop not found; the return
      // still runs the finally block.
      if (shops == null || shops.getItems().size() != 1) {
        listener.onShopNotFound();
        return;
      }
      
      service.setPosBaseUrl(service.getPOSOrdersUrl() + "/" + shopName);
      
      notifyItemRead(shops);
      IShopCore result = shops.getItems().iterator().next();

      // Authentication is configured before the owner is read, because the owner's stored password
      // is needed for the check below.
      service.turnAuthOn(result.getOwner().getUrl(), password);
      service.setPosCredentials(shopName, password);

      service.readWithDefaultInclude(result.getOwner(), false);
      notifyItemRead(result.getOwner());
      // A mismatch stops the sequence before the root shop is installed or any shop collections
      // are read.
      if (!authorize(result, password)) {
        listener.onBadCredentials();
        return;
      }

      service.setRootShop(result);

      service.readWithDefaultInclude(result.getEmployees(), false);
      notifyItemRead(result.getEmployees());
      service.readWithDefaultInclude(result.getProducts(), false);
      notifyItemRead(result.getProducts());
      service.readWithDefaultInclude(result.getWorkflowStates(), true);
      notifyItemRead(result.getWorkflowStates());

      // Optional collections are skipped when absent, so stepNo then ends below STEP_COUNT and
      // only the finally interrupt stops the updater.
      if (result.getDeliveryMethods() != null) {
        service.readWithDefaultInclude(result.getDeliveryMethods(), false);
        notifyItemRead(result.getDeliveryMethods());
      }

      if (result.getPaymentMethods() != null) {
        service.readWithDefaultInclude(result.getPaymentMethods(), false);
        notifyItemRead(result.getPaymentMethods());
      }
      
      service.sendClientInfo(shopName);
      
      IShop rootShop = (IShop) ResourceFactory.createWrapper(result);
      listener.onLogin(rootShop);
    } catch (Throwable error) {
      error.printStackTrace();
      // Any failure, including runtime errors from the service, is printed and passed to
      // onFailure.
      listener.onFailure(error);
    } finally {
      // The progress ends with the sequence, however it ends.
      if (updater != null) {
        updater.interrupt();
      }
    }
  }

  private void runProgressUpdater() {
    updater = new Thread(new Runnable() {
      private static final double SMALL_STEP = 0.02;

      @Override
      public void run() {
        long lastStep = 0;
        int lastStepNo = 0;
        // Ends on its own only once stepNo reaches STEP_COUNT; otherwise the interrupt ends it.
        while (stepNo < STEP_COUNT) {
          try {
            long startSleeping = System.currentTimeMillis();
            synchronized (updaterMutex) {
              // updaterMutex is never notified in this class, so this acts as a timed sleep of
              // stepTime that an interrupt can cut short.
              updaterMutex.wait(stepTime);
            }
            
            lastStep += System.currentTimeMillis() - startSleeping;

            boolean nextStep = lastStepNo != stepNo;
            if (nextStep) {
              // Scales the finished step's measured time by BASE_STEP over its weight; for
              // example, 3600 ms spent at weight 0.36 gives a 800 ms tick, and 800 ms at weight
              // 0.08 also gives 800 ms.
              stepTime = (long) (lastStep * BASE_STEP / progressWeight[lastStepNo]);
              lastStepNo = stepNo;
              lastStep = 0;
            }

            updateProgress(nextStep);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
          }
        }
      }

      // margin is the sum of weights for completed steps. stepNo can be 7 here, and index 7 exists
      // in the eight-entry array.
      private void updateProgress(boolean nextStep) {
        double margin = 0;
        for (int i = 0; i < stepNo; ++i)
          margin += progressWeight[i];

        // On a step change progress jumps to the margin; otherwise it creeps 0.02 per tick and
        // stops near the step's end. With stepNo 3 it rises from 0.24 to at most about 0.60.
        if (nextStep)
          progress = margin;
        else if (progress <= margin + progressWeight[stepNo] - SMALL_STEP)
          progress += SMALL_STEP;
        // Runs on the updater thread, so the listener receives progress calls off the login
        // thread.
        listener.onProgress(progress);
      }
    });

    updater.setDaemon(true);
    updater.start();
  }

  private boolean authorize(IShopCore shop, String password) {
    return password.equals(shop.getOwner().getPassword());
  }

  /**
   * Ignores its argument and only advances the step counter read by the updater.
   */
  private void notifyItemRead(IResourceCore itemCore) {
    stepNo++;
  }
}
