/*
 * Polls the orders list one day at a time and turns orders it discovers into server events. start
 * schedules run on a one-thread executor. Each run reads the day of myLastPollDate, and also today
 * once that day is yesterday, through a date-filtered orders URL. The listener attached to each
 * poll collects new orders in myNewOrders and reports them to the server event listener.
 * setOnePollProperties hands one include string and one completion listener to the next poll only.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IOrdersCore;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrdersOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.interaction.ReadResourceRunner;
import com.norlelix.resourcefw.service.NotifyListenersRunner;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.CalendarUtil;
import com.norlelix.util.DateUtil;
import com.norlelix.util.ICompletionListener;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;
import com.norlelix.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class OrderChecker implements Runnable {
  
  private IOrders orders;

  private ScheduledExecutorService timer;
  private ResourceCoreService service;
  private boolean started = false;
  
  private OrdersListener listener;

  private String myOnePollIncludeString;
  private ICompletionListener<Collection<IOrder>> myOnePollListener;
  private ArrayList<IOrder> myNewOrders;
  private Calendar myLastPollDate;
  
  public OrderChecker(IOrders _orders, final ResourceCoreService service, final IServerEventListener serverListener) {
    this.orders = _orders;
    this.service = service;
    
    resetLastPollDate();
    myOnePollIncludeString = "";
    myOnePollListener = null;
    myNewOrders = new ArrayList<IOrder>();
    
    this.listener = new OrdersListener() {
      @Override
      public void onChildAdded(IOrder resource) {
        // Orders that appear while a server event is being handled are ignored here.
        if (serverListener.isProcessingServerEvent()) {
          return;
        }
        // The error is logged only after start, so an order found before then is handled silently.
        if (started) {
            LogUtil.error("Order " + resource.getUrl() + " was not reported by peer/event");
        }
        myNewOrders.add(resource);
        ResourceHandler handler = ResourceUtil.getHandler(orders);
        serverListener.onServerEvent(handler.getDelegate(), null);
      }
    };
  }

  private void resetLastPollDate() {
    myLastPollDate = CalendarUtil.createDay(null); // re-initialize calendar
  }

  public void start() {
    this.started = true;
    this.timer = Executors.newScheduledThreadPool(1);
    // Both the first delay and the gap between the end of one run and the start of the next are
    // ordersPollingInterval seconds.
    this.timer.scheduleWithFixedDelay(this, ModelParameters.ordersPollingInterval, ModelParameters.ordersPollingInterval, TimeUnit.SECONDS);
  }

  public void stop() {
    if (this.started) {
      this.timer.shutdown();
      try {
        // Waits up to 5 seconds for a running poll to finish, and restores an interrupt rather
        // than swallowing it.
        this.timer.awaitTermination(5, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    this.started = false;
  }

  @Override
  public void run() {
      List<Pair<Date, Date>> intervals = new ArrayList<Pair<Date, Date>>();
      // Example: if myLastPollDate is yesterday, the first window runs from yesterday to today,
      // and the date is then reset so that a second window runs from today to tomorrow. Otherwise
      // only the stored day is polled.
      intervals.add(new Pair<Date, Date>(myLastPollDate.getTime(), CalendarUtil.createNextDay(myLastPollDate).getTime()));
      
      // when the last poll day is yesterday, move on to today and poll it as well
      if (CalendarUtil.isYesterday(myLastPollDate)) {
          resetLastPollDate();
          intervals.add(new Pair<Date, Date>(myLastPollDate.getTime(), CalendarUtil.createNextDay(myLastPollDate).getTime()));
      }
      
      for (Pair<Date, Date> interval : intervals) {
          runForDateRange(interval.getFirst(), interval.getSecond());
      }
   }

    private void runForDateRange(Date dateStart, Date dateEnd) {
        String startStr = DateUtil.formatDateInGMT(dateStart);
        String endStr = DateUtil.formatDateInGMT(dateEnd);

        // Drops any query from the orders URL and appends after and before. The result is also the
        // cache key, so repeated polls of one day reuse the cached orders core.
        String url = orders.getUrl().replaceAll("\\?.*", "") + "?after=" + startStr + "&before=" + endStr;

        IOrdersCore pollOrdersCore = (IOrdersCore) service.getCacheManager().getFromCache(url);
        if (pollOrdersCore == null) {
            pollOrdersCore = ResourceCoreFactory.createEmpty(new OrdersDefinition(), url);
        }

        IOrders pollOrders = (IOrders) ResourceFactory.createWrapper(pollOrdersCore);
        pollOrders.addResourceStateListener(listener);

        String pollIncludeString = myOnePollIncludeString;
        // The one-poll values are cleared as soon as they are taken, so when a run polls two days
        // only the first receives them.
        myOnePollIncludeString = "";

        final ICompletionListener<Collection<IOrder>> pollListener = myOnePollListener;
        myOnePollListener = null;

        ReadResourceRunner<IOrders> orderBacker = new ReadResourceRunner<IOrders>(pollOrders, pollIncludeString, new OrdersOperationListener() {
            @Override
            public void onRead(IOrders resource, String includeString, OperationResult result) {
                if (pollListener != null) {
                    new NotifyListenersRunner() {
                        @Override
                        public void doRun() {
                            // Swaps in a fresh list so orders found after this read are not passed
                            // to this listener.
                            Collection<IOrder> result = myNewOrders; 
                            myNewOrders = new ArrayList<IOrder>();
                            pollListener.complete(result);
                        }
                    }.execute();
                }

                // Detaching after the read stops this poll's wrapper from reporting further
                // children.
                resource.removeResourceStateListener(listener);
            }
        }, service, true, true);
        // Invoked directly rather than submitted to an executor.
        orderBacker.run();
    }

    public void setOnePollProperties(String onePollIncludeString,
            ICompletionListener<Collection<IOrder>> onePollListener) {
        myOnePollIncludeString = onePollIncludeString;
        myOnePollListener = onePollListener;
    }
}
