package org.melrovan.lycia.internal.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.annotations.AssertFalse;
import org.melrovan.lycia.annotations.AssertTrue;
import org.melrovan.lycia.annotations.Constraint;
import org.melrovan.lycia.annotations.DecimalMax;
import org.melrovan.lycia.annotations.DecimalMin;
import org.melrovan.lycia.annotations.Digits;
import org.melrovan.lycia.annotations.Empty;
import org.melrovan.lycia.annotations.Future;
import org.melrovan.lycia.annotations.Max;
import org.melrovan.lycia.annotations.Min;
import org.melrovan.lycia.annotations.NotEmpty;
import org.melrovan.lycia.annotations.NotNull;
import org.melrovan.lycia.annotations.Null;
import org.melrovan.lycia.annotations.Past;
import org.melrovan.lycia.annotations.Pattern;
import org.melrovan.lycia.annotations.Size;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.w3c.dom.Element;

/**
 * Utility methods for {@link ConstraintValidator}'s
 * 
 */
public class ConstraintValidatorUtils {

  /**
   * Maps all Java internal ConstraintValidator's to their respective
   * {@link Constraint} annotation.
   */
  private final static Map<Class<? extends Annotation>, Class<? extends ConstraintValidator<?>>[]> MAPPING = new HashMap<Class<? extends Annotation>, Class<? extends ConstraintValidator<?>>[]>();

  static {
    // The built-in validators, used only when an annotation's @Constraint names none. The map is
    // written only here, during class initialization, and is only read afterwards.
    MAPPING.put(AssertFalse.class, new Class[] {AssertFalseConstraintValidator.class});
    MAPPING.put(AssertTrue.class, new Class[] {AssertTrueConstraintValidator.class});
    MAPPING.put(DecimalMax.class, new Class[] {DecimalMaxConstraintValidator.class});
    MAPPING.put(DecimalMin.class, new Class[] {DecimalMinConstraintValidator.class});
    MAPPING.put(Digits.class, new Class[] {DigitsConstraintValidator.class});
    MAPPING.put(Empty.class, new Class[] {EmptyConstraintValidator.class});
    MAPPING.put(Future.class, new Class[] {FutureConstraintValidator.class});
    MAPPING.put(Max.class, new Class[] {MaxConstraintValidator.class});
    MAPPING.put(Min.class, new Class[] {MinConstraintValidator.class});
    MAPPING.put(NotEmpty.class, new Class[] {NotEmptyConstraintValidator.class});
    MAPPING.put(NotNull.class, new Class[] {NotNullConstraintValidator.class});
    MAPPING.put(Null.class, new Class[] {NullConstraintValidator.class});
    MAPPING.put(Past.class, new Class[] {PastConstraintValidator.class});
    MAPPING.put(Pattern.class, new Class[] {PatternConstraintValidator.class});
    MAPPING.put(Size.class, new Class[] {SizeConstraintValidator.class});
  }

  private ConstraintValidatorUtils() {
    super();
  }

  /**
   * Validates all <code>properties</code> with constraint annotations on their
   * respective fields with the value of the corresponding attribute from the
   * <code>element</code>.
   * 
   * @param properties
   *          the properties
   * @param element
   *          the dom element
   * @return true if all properties are valid
   */
  public static boolean checkConstraints(final PropertyDescriptorImpl[] properties, final Element element) {
    // Properties are checked in array order, and checking stops at the first value that fails.
    for (final PropertyDescriptorImpl property : properties) {
      final Field field = property.getField();
      final Annotation[] annotations = getCompliantAnnotations(field);
      for (final Annotation annotation : annotations) {
        // Each call builds fresh instances, so the state set by initialize is never shared between
        // fields or annotations.
        final ConstraintValidator<Annotation>[] validators = findConstraintValidators(annotation);
        if (validators != null) {
          for (final ConstraintValidator<Annotation> validator : validators) {
            validator.initialize(annotation);
            // The attribute is found by the field's name. hasAttribute is needed because DOM
            // getAttribute returns "" for a missing attribute. Without it, an absent attribute
            // would look empty instead of null, and null passes every validator shown except
            // NotEmpty.
            final String attribute = element.hasAttribute(field.getName()) ? element.getAttribute(field.getName()) : null;
            if (!validator.isValid(attribute)) {
              // Only a boolean is returned; nothing tells the caller which property or constraint
              // failed.
              return false;
            }
          }
        }
      }
    }
    // Also true when properties is empty or no field carries a constraint.
    return true;
  }

  /**
   * Builds a descriptor for each field of the method's declaring class, and of its superclasses,
   * that carries a constraint annotation.
   * 
   * @param method
   *          the tag method
   * @param lyciaParser
   *          the parser the tag method is registered with
   * @return the descriptors
   */
  public static PropertyDescriptorImpl[] buildPropertyDescriptors(final Method method, final LyciaParser<?> lyciaParser) {
    final List<PropertyDescriptorImpl> descriptors = new ArrayList<PropertyDescriptorImpl>();
    // Walks up to and including Object, so subclass fields come before inherited ones. A field
    // shadowed in a subclass gives two descriptors, and both are checked against the same
    // attribute.
    for (Class<?> clazz = method.getDeclaringClass(); clazz != null; clazz = clazz.getSuperclass()) {
      // getDeclaredFields includes private and static fields.
      for (final Field field : clazz.getDeclaredFields()) {
        if (getCompliantAnnotations(field).length > 0) {
          descriptors.add(new PropertyDescriptorImpl(field));
        }
      }
    }
    return descriptors.toArray(new PropertyDescriptorImpl[descriptors.size()]);
  }

  /**
   * Returns all {@link Annotation}'s that are annotated with {@link Constraint}
   * .
   * 
   * @param field
   *          the field
   * @return the {@link Annotation}'s
   */
  public static Annotation[] getCompliantAnnotations(final Field field) {
    final List<Annotation> annotations = new ArrayList<Annotation>();
    for (final Annotation annotation : field.getAnnotations()) {
      // The check is on the annotation type, so user-defined constraint annotations are found as
      // well as the built-in ones.
      if (annotation.annotationType().getAnnotation(Constraint.class) != null) {
        annotations.add(annotation);
      }
    }
    // Empty, never null, when the field has no constraint annotation.
    return annotations.toArray(new Annotation[annotations.size()]);
  }

  /**
   * Finds the matching {@link ConstraintValidator} for the
   * <code>annotation</code> that is annotated with {@link Constraint}.
   * 
   * @param annotation
   *          the {@link Annotation} instance
   * @return the {@link ConstraintValidator} for the <code>annotation</code>
   */
  public static <A extends Annotation> ConstraintValidator<A>[] findConstraintValidators(final A annotation) {
    // Validators named in @Constraint win; the built-in map is consulted only when that list is
    // empty.
    Class<? extends ConstraintValidator<?>>[] classes = findConstraintValidators0(annotation);
    if (classes == null || classes.length == 0) {
      classes = MAPPING.get(annotation.annotationType());
    }
    if (classes != null && classes.length != 0) {
      try {
        // Each class needs an accessible no-argument constructor, or its instantiation error
        // becomes a configuration exception.
        final ConstraintValidator<A>[] validators = new ConstraintValidator[classes.length];
        for (int i = 0; i < classes.length; i++) {
          final Class<? extends ConstraintValidator<?>> clazz = classes[i];
          @SuppressWarnings("unchecked") final ConstraintValidator<A> validator = (ConstraintValidator<A>) clazz.newInstance();
          validators[i] = validator;
        }
        return validators;
      } catch (final InstantiationException e) {
        throw new LyciaConfigurationException(e);
      } catch (final IllegalAccessException e) {
        throw new LyciaConfigurationException(e);
      }
    }
    // Reached when neither source names a validator, so callers never receive null or an empty
    // array.
    throw new LyciaConfigurationException("No ConstraintValidator class for " + "annotation " + annotation.annotationType().getCanonicalName() + " found");
  }

  private static <A extends Annotation> Class<? extends ConstraintValidator<?>>[] findConstraintValidators0(final A annotation) {
    final Constraint constraint = annotation.annotationType().getAnnotation(Constraint.class);
    if (constraint != null) {
      return constraint.validatedBy();
    }
    // Empty rather than null, so the caller treats a missing @Constraint and an empty validatedBy
    // alike.
    return new Class[0];
  }
}
