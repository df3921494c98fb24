package org.melrovan.lycia.internal.privileged;

import java.lang.reflect.AccessibleObject;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Class to set {@link AccessibleObject} object to accessible.
 * 
 */
public class SetAccessible<T extends AccessibleObject> implements PrivilegedAction<T> {

  private final T object;

  public SetAccessible(final T object) {
    super();
    this.object = object;
  }

  @Override
  public T run() {
    this.object.setAccessible(true);
    return this.object;
  }

  /**
   * Helper method to perform set <code>object</code> to accessible.
   * 
   * @param object
   *          the {@link AccessibleObject}
   * @return the {@link AccessibleObject}
   */
  public static final <T extends AccessibleObject> T setAccessible(final T object) {

    // Running setAccessible inside doPrivileged limits the permission check to this class's
    // protection domain instead of every caller on the stack.
    return AccessController.doPrivileged(new SetAccessible<T>(object));
  }
}
