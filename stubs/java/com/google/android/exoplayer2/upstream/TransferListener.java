// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// TransferListener, told about the data a source transfers.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
