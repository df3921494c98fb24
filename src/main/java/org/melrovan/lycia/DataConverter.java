package org.melrovan.lycia;

/**
 * Converts an attribute or content value to the type of the parameter it is bound to.
 */
public interface DataConverter
{
  /**
   * type is the target parameter's class; any conversion failure may be thrown as a checked
   * Exception.
   */
  public Object convert(Object value, Class<?> type) throws Exception;
}
