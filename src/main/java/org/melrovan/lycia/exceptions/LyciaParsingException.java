/*
 * Checked exception of every parse and transform run; run rethrows it unchanged and wraps any
 * other exception in it.
 */
package org.melrovan.lycia.exceptions;

public class LyciaParsingException extends Exception
{
  private static final long serialVersionUID = 1L;

  public LyciaParsingException(String message)
  {
    super(message);
  }

  public LyciaParsingException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public LyciaParsingException(Throwable cause)
  {
    super(cause);
  }
}
