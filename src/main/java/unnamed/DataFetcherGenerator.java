package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Finds a data fetcher for a load and starts it, one candidate per call of startNext.
 */
public interface DataFetcherGenerator {

  /**
   * Told when a started fetcher has its data or has failed.
   */
  interface FetcherReadyCallback {
    void onDataFetcherReady(Key sourceKey, Object data, DataFetcher<?> fetcher, DataSource dataSource,
        Key attemptedKey);

    void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource);
  }

  /**
   * Starts the next fetcher; returns false when there is none left to start.
   */
  boolean startNext();

  void cancel();
}
