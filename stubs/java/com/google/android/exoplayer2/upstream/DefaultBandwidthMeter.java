// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// DefaultBandwidthMeter, the TransferListener that measures the bandwidth of transfers.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements TransferListener {
}
