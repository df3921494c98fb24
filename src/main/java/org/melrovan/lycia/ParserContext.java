package org.melrovan.lycia;

/**
 * The ParserContext delivers method to store and access the current parsed application context.
 * 
 * @param <T> the class of your ParserContext. If you don't use the aliasing mechanism, set it to Object.
 */
public interface ParserContext<T>
{
  /**
   * Provides a holder object, which gets stored in the {@link ParserContext}. So you have the possibility
   * to store some intermediate parsing results in an object context.
   * 
   * @param contextObject
   */
  public void setContextObject(T contextObject);

  /**
   * Returns, if previously stored, the internal holder context object of the {@link ParserContext}.
   * 
   * @return parser context
   */
  public T getContextObject();

  /**
   * Stores the parserState, normally used inside decision nodes which indicates whether some additional logic must be executed or not.
   * 
   * @param stateKey
   *          the state key
   */
  public void setParserState(String stateKey);

  /**
   * Returns the parserState element.
   * 
   * @return a String instance
   */
  public String getParserState();
}
