package org.melrovan.lycia.internal.privileged;

import java.security.AccessController;
import java.security.PrivilegedAction;

import org.melrovan.lycia.internal.generator.GeneratorClassLoader;

/**
 * Class to create a {@link GeneratorClassLoader}, which needs the privilege to create a class
 * loader.
 */
public class CreateClassLoader implements PrivilegedAction<GeneratorClassLoader> {

  private final ClassLoader parent;

  public CreateClassLoader(final ClassLoader parent) {
    super();
    this.parent = parent;
  }

  @Override
  public GeneratorClassLoader run() {
    // Each run creates a new loader under the stored parent.
    return new GeneratorClassLoader(this.parent);
  }

  /**
   * Helper method to create a {@link GeneratorClassLoader} under the given parent.
   * 
   * @param parent
   *          the parent {@link ClassLoader}
   * @return the {@link GeneratorClassLoader}
   */
  public static final GeneratorClassLoader createClassLoader(final ClassLoader parent) {

    // When a security manager is installed, running it privileged makes creating the loader depend
    // on this code's permissions, not on those of every caller on the stack.
    return AccessController.doPrivileged(new CreateClassLoader(parent));
  }
}
