/*
 * Unchecked exception for configuration failures, built from a message, a cause, or both, so
 * callers need not declare it.
 */
package org.melrovan.lycia.exceptions;

public class LyciaConfigurationException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public LyciaConfigurationException(String message)
  {
    super(message);
  }

  public LyciaConfigurationException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public LyciaConfigurationException(Throwable cause)
  {
    super(cause);
  }
}
