package org.melrovan.lycia.exceptions;

/**
 * Unchecked, like the configuration exception, so callers need not declare it.
 */
public class LyciaInitializationException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public LyciaInitializationException(String message)
  {
    super(message);
  }

  public LyciaInitializationException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public LyciaInitializationException(Throwable cause)
  {
    super(cause);
  }
}
