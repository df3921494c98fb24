/*
 * Callback contract for parse progress updates and resets.
 */
package org.melrovan.lycia;

public interface ProgressListener
{
  public void notify(int progress);

  public void notifyReset();
}
