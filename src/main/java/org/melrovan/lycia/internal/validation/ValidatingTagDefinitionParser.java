package org.melrovan.lycia.internal.validation;

/**
 * A tag parser whose elements are checked against constraint annotated fields before it runs.
 */
public interface ValidatingTagDefinitionParser<B> {

  /**
   * One descriptor per constrained field, checked before the parser runs.
   */
  PropertyDescriptor<B>[] getPropertyDescriptor();
}
