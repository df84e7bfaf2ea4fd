// Stand-in for Fetch2 (com.tonyodev.fetch2, not served): only the members the app calls; downloads
// are done by OkHttp.
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    final Context context;
    final int concurrentLimit;
    final long progressReportingIntervalMillis;

    FetchConfiguration(Context context, int concurrentLimit, long progressReportingIntervalMillis) {
        this.context = context;
        this.concurrentLimit = concurrentLimit;
        this.progressReportingIntervalMillis = progressReportingIntervalMillis;
    }

    public static class Builder {
        private final Context context;
        private int concurrentLimit = 1;
        private long progressReportingInterval = 2000L;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDownloadConcurrentLimit(int limit) { this.concurrentLimit = Math.max(1, limit); return this; }

        /**
         * This and the next five setters ignore their argument and only return the builder here,
         * while Fetch2's builder keeps each setting in the configuration it builds.
         */
        public Builder setAutoRetryMaxAttempts(int attempts) { return this; }

        public Builder enableLogging(boolean enabled) { return this; }

        public Builder setPrioritySort(PrioritySort sort) { return this; }

        public Builder enableRetryOnNetworkGain(boolean enabled) { return this; }

        public Builder enableAutoStart(boolean enabled) { return this; }

        public Builder enableFileExistChecks(boolean enabled) { return this; }

        public Builder setProgressReportingInterval(long millis) { this.progressReportingInterval = millis; return this; }

        public FetchConfiguration build() {
            return new FetchConfiguration(context, concurrentLimit, progressReportingInterval);
        }
    }
}
