/*
 * Worker thread that takes requests from a shared priority queue, one at a time in priority order.
 * For each request it performs the network call, parses the response, stores it in the cache when
 * asked, and passes the result or an error to the delivery. The loop ends only when take is
 * interrupted while quit is set. The progress markers added to each request are strings decoded
 * from this class's table.
 */
package app.core;

import android.net.TrafficStats;
import android.os.Build;

import java.util.concurrent.PriorityBlockingQueue;

public final class RequestDispatcher extends Thread
{
  private static int avoidMultidexProblem=0xAC;
  private static final byte[] encodedText = { 22, 90, -110, 74, -25, 6, 7, -13, 10, -8, 7, 1, 68, -69, -19, 21, -2, -11, -4, 11, -6, 1, 78, -5, -78, 9, -15, -3, 8, -3, 7, 62, -67, 15, -17, -1, 14, 56, -54, -12, 2, -3, 4, 7, -15, 15, 9, -15, -3, 8, -3, 7, 62, -54, 2, -2, -5, 3, 56, -74, 5, 9, -11, 0, 15, -9, 9, -15, -3, 8, -3, 7, 62, -55, -5, -10, 16, 2, -17, 14, 55, -54, 2, -13, 11, -2, -7, 0, 7, 1, 9, -15, -3, 8, -3, 7, 62, -68, -4, 16, -16, 16, 56, -71, 19, -10, 6, 9, -15, -3, 8, -3, 7, 62, -59, -12, 0, 4, 67, -54, -12, 2, -3, 4, 7, -15, 15, -1, -5, 71, -64, -2, 11, -5, 3, -3, 4, 1 };
  /**
   * volatile so that a quit set from another thread is seen by this loop. Setting it does not wake
   * a thread blocked in take, which also needs an interrupt.
   */
  volatile boolean quit;
  private final CacheProvider cache;
  private final ResponseDelivery delivery;
  private final RequestNetwork network;
  private final PriorityBlockingQueue queue;

  public RequestDispatcher(PriorityBlockingQueue queue, RequestNetwork network, CacheProvider cache, ResponseDelivery delivery)
  {
    this.quit = false;
    this.queue = queue;
    this.network = network;
    this.cache = cache;
    this.delivery = delivery;
  }

  /**
   * Builds a string of 25 - lengthKey bytes, reading from table position offset + 4. The first
   * byte is 85 + 25*seed, and each later byte subtracts the table entry at the current position.
   */
  private static String decodeString(int offset, int lengthKey, int seed)
  {
      byte[] content = encodedText;
      int result = 85 + (seed * 25);
      int length = 25 - lengthKey;
      byte[] buffer = new byte[length];
      int pos = offset + 4;
      int index = 0; int last = length - 1;
      if (content == null) {
          result = -result + pos;
          pos++;
      }
      while (true) {
          buffer[(index)] = ((byte)result);
          if (index == last) {
              break;
          }
          result = -content[pos] + result; index++; pos++;
      }
      return new String(buffer, 0);
  }

  @Override
  public final void run()
  {
    // Priority 10 is THREAD_PRIORITY_BACKGROUND in android.os.Process, which is below normal
    // foreground work.
    android.os.Process.setThreadPriority(10);
    while (true)
    {
        Request request;
        try
        {
            request = (Request)this.queue.take();
        } catch (InterruptedException interrupted) {
            // An interrupt ends the thread only when quit is set. Otherwise the loop goes back to
            // waiting in take.
            if (this.quit) return;
            continue;
        }
        try {
            if (false) throw (RetryException) null;

            request.addMarker(decodeString(avoidMultidexProblem>>>1,encodedText[6],encodedText[11]));


            if (Build.VERSION.SDK_INT >= 14) {
                // Tags this thread's traffic with the request's tag for TrafficStats. That call
                // needs API level 14.
                TrafficStats.setThreadStatsTag(request.tag);
            }
            ChunkBuffer networkResponse = this.network.perform(request);

            request.addMarker(decodeString(103,encodedText[42],encodedText[11]));


            // A response flagged compressed for a request that was already delivered is finished
            // here, with no parsing and no second delivery.
            if ((networkResponse.compressed) && (request.delivered)) {
                request.finish(decodeString(123,-encodedText[7],encodedText[11]));
                continue;
            }

            ParsedResponse response = request.parseNetworkResponse(networkResponse);

            request.addMarker(decodeString(encodedText[15],encodedText[57],encodedText[11]));



            // The response is cached only when the request asks for it and parsing produced an
            // entry. The request's cacheKey is used as the key.
            if ((request.shouldCache) && (response.cacheEntry != null)) {
                this.cache.put(request.cacheKey, response.cacheEntry);

                request.addMarker(decodeString(42,encodedText[42],encodedText[11]));
            }

            // Set before delivery. A later compressed response for this request then takes the
            // early finish above.
            request.delivered = true;

            this.delivery.execute(request, response, null);
        } catch (RetryException error) { this.delivery.deliverError(request, error);
        } catch (Exception e) {
            // Any other exception is logged and wrapped in a RetryException. The delivery still
            // receives an error, and the thread keeps running.
            ErrorLogger.log(e,decodeString(encodedText[63],encodedText[57],encodedText[63]),e.toString());

            this.delivery.deliverError(request, new RetryException(e));
        }
    }
  }

}
