package org.melrovan.lycia.internal.validation;

import java.lang.reflect.Field;

/**
 * Describes a field whose constraints are checked against the element attribute of its name.
 */
public interface PropertyDescriptor<B> {

  /**
   * The field read for constraint annotations; its name selects the attribute.
   */
  Field getField();
}
