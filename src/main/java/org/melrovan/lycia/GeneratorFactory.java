package org.melrovan.lycia;

/**
 *         The GeneratorFactory can be exchanged in the LyciaConfigurator. The
 *         standard instance is the GeneratorFactory from the internal package.
 * 
 * @param <B>
 *            the class of your ParserContext. If you don't use the aliasing
 *            mechanism, set it to Object.
 */
public interface GeneratorFactory<B>
{

  /**
   * Sets the custom generator class for custom generation strategies.
   * 
   * @param generatorClass
   *          the class of the custom Generator.
   */
  public void setCustomGeneratorClass(Class<? extends Generator<B>> generatorClass);

  /**
   * Creates a new instance of a Generator
   * 
   * @param strategy
   *          the {@link LyciaBuilder.GenerationStrategy} identifying which type of Generator
   *          to create
   * @return a instance of the wished generator type
   */
  public Generator<B> newInstance(LyciaBuilder.GenerationStrategy strategy);
}
