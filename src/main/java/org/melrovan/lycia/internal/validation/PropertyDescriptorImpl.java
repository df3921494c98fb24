/*
 * Holds the reflected Field given at construction and returns it as is.
 */
package org.melrovan.lycia.internal.validation;

import java.lang.reflect.Field;

public class PropertyDescriptorImpl<B> implements PropertyDescriptor<B> {

  private final Field field;

  public PropertyDescriptorImpl(final Field field) {
    this.field = field;
  }

  @Override
  public Field getField() {
    return this.field;
  }
}
