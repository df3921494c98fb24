package org.melrovan.lycia;

import org.xml.sax.ErrorHandler;

public interface LyciaBuilder<B>
{
  /**
   * Selects which Generator creates Delegates for annotated tag definitions; Customized uses the
   * class given to GeneratorFactory.setCustomGeneratorClass.
   */
  public static enum GenerationStrategy
  {
    /**
     * Indicates the usage of the ReflectiveGenerator class
     */
    ReflectiveGeneration,

    /**
     * Indicates the usage of the bytecode generation to generate the
     * underlaying logic for dynamic tag parsing.
     * 
     */
    BytecodeGeneration,

    /**
     * Indicates the usage of an customized GeneratorFactory
     */
    Customized;
  }

  /**
   * Each setter returns a LyciaBuilder<B>, so configuration calls can be chained and ended with
   * build().
   */
  public LyciaBuilder<B> setValidatingSchema(boolean validating);

  public LyciaBuilder<B> setErrorHandler(ErrorHandler errorHandler);

  public LyciaBuilder<B> setResourceResolver(ResourceResolver resourceResolver);

  public LyciaBuilder<B> setParserContext(ParserContext<B> parserContext);

  public LyciaBuilder<B> setGenerationStrategy(GenerationStrategy generationStrategy);

  public LyciaBuilder<B> setClassLoader(ClassLoader loader);

  public LyciaBuilder<B> setResourceResolverClass(Class<? extends ResourceResolver> resourceResolverClass);

  public LyciaBuilder<B> setParserContextClass(Class<? extends ParserContext<B>> parserContextClass);

  public LyciaBuilder<B> setXmlParserClass(Class<? extends LyciaParser<B>> xmlParserClass);

  public LyciaParser<B> build();

}
