/*
 * Receives download progress as text; DetailsActivity parses dp as a fraction of 1.
 */
package com.android.fragment;

public interface DownProgress {
  void onDownProgress(String dp);
}
