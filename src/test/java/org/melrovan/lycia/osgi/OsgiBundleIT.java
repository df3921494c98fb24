/*
 * Starts a Felix framework and installs log4j, the packaged lycia jar and a test bundle built in
 * memory, then calls ItemParser.use inside the test bundle by reflection. It checks three things:
 * the lycia bundle registers its factory service, the service's parser and the older xmlparser
 * factory give the same result, and stopping the lycia bundle withdraws the service. The framework
 * is stopped in a finally block whether or not the checks pass.
 */
package org.melrovan.lycia.osgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.felix.framework.FrameworkFactory;
import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * Runs the packaged jar in Felix. Nothing of org.melrovan is shared with this class loader: the
 * lycia classes come from the bundle, so the test reaches them only by reflection and through a
 * test bundle (ItemParser plus hello.txt) that imports the lycia exports and requests the service.
 */
public class OsgiBundleIT {

  /**
   * The service is looked up by its name string because the factory type cannot be loaded on this
   * class loader.
   */
  private static final String SERVICE = "org.melrovan.lycia.LyciaOsgiFactory";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void bundleServesParserAndResolverInFelix() throws Exception {
    Map<String, String> config = new HashMap<String, String>();
    // Uses a new temporary folder as the bundle cache, so each run starts empty.
    config.put(Constants.FRAMEWORK_STORAGE, tmp.newFolder().getPath());
    Framework felix = new FrameworkFactory().newFramework(config);
    felix.start();
    try {
      BundleContext system = felix.getBundleContext();
      // log4j is installed from the location the Logger class was loaded from, and it is started
      // before the lycia bundle.
      system.installBundle(Logger.class.getProtectionDomain().getCodeSource().getLocation().toString()).start();
      // The path of the packaged jar comes from the lycia.bundle system property.
      Bundle lycia = system.installBundle(new File(System.getProperty("lycia.bundle")).toURI().toString());
      lycia.start();
      // The location test:app only names the bundle; its content comes from the stream.
      Bundle app = system.installBundle("test:app", testBundle());
      app.start();
      BundleContext context = app.getBundleContext();
      // use is looked up with parameter classes loaded from the lycia bundle, because ItemParser
      // inside Felix is linked against those classes, and the test classpath's copies would not
      // match.
      Method use = app.loadClass(ItemParser.class.getName()).getMethod("use", lycia.loadClass("org.melrovan.lycia.LyciaParser"),
          lycia.loadClass("org.melrovan.lycia.ResourceResolver"));

      ServiceReference<?> reference = context.getServiceReference(SERVICE);
      assertNotNull("LyciaActivator registered no " + SERVICE, reference);
      // The service must come from the lycia bundle itself.
      assertSame(lycia, reference.getBundle());
      Object factory = context.getService(reference);
      // use is static, so invoke gets a null target; the two items a and b plus the first line of
      // hello.txt give this string.
      assertEquals("[a, b] hello from app", use.invoke(null, call(factory, "newParserInstance"), call(factory, "newResourceResolverInstance")));

      // The older factory class is constructed directly with the test bundle instead of being
      // found through a service.
      Object older = lycia.loadClass("org.melrovan.xmlparser.internal.XmlParserOsgiFactoryImpl").getConstructor(Bundle.class).newInstance(app);
      Object parser = call(older, "newParserInstance");
      assertEquals("org.melrovan.xmlparser.internal.XmlParserImpl", parser.getClass().getName());
      assertEquals("[a, b] hello from app", use.invoke(null, parser, call(older, "newResourceResolverInstance")));

      // Once the lycia bundle stops, its service reference is gone.
      lycia.stop();
      assertNull(context.getServiceReference(SERVICE));
    } finally {
      felix.stop();
      // Waits up to 10000 ms for the framework to finish stopping.
      felix.waitForStop(10000);
    }
  }

  /**
   * Calls a public no-argument method through the object's runtime class, which is how this class
   * reaches types that exist only inside the bundles.
   */
  private static Object call(Object target, String method) throws Exception {
    return target.getClass().getMethod(method).invoke(target);
  }

  /** A bundle holding ItemParser and hello.txt, importing what ItemParser uses. */
  private static InputStream testBundle() throws Exception {
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
    // Manifest version 2 marks the jar as an OSGi bundle. The imports list the lycia and DOM
    // packages ItemParser links to.
    manifest.getMainAttributes().putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
    manifest.getMainAttributes().putValue(Constants.BUNDLE_SYMBOLICNAME, "app");
    manifest.getMainAttributes().putValue(Constants.IMPORT_PACKAGE, "org.melrovan.lycia,org.melrovan.lycia.annotations,"
        + "org.melrovan.lycia.exceptions,org.melrovan.lycia.internal.resolver,org.w3c.dom,org.w3c.dom.ls");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    JarOutputStream jar = new JarOutputStream(bytes, manifest);
    // The class file path, for example org/melrovan/lycia/osgi/ItemParser.class, read from the
    // test classpath.
    String clazz = ItemParser.class.getName().replace('.', '/') + ".class";
    jar.putNextEntry(new JarEntry(clazz));
    InputStream in = ItemParser.class.getClassLoader().getResourceAsStream(clazz);
    // Copies the class file one byte at a time until read returns -1.
    for (int b = in.read(); b >= 0; b = in.read()) {
      jar.write(b);
    }
    jar.putNextEntry(new JarEntry("hello.txt"));
    // hello.txt holds a single line, which use reads back.
    jar.write("hello from app\n".getBytes("UTF-8"));
    // Closing finishes the jar, including its central directory, before the bytes are taken.
    jar.close();
    return new ByteArrayInputStream(bytes.toByteArray());
  }
}
