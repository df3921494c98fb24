/*
 * Checks that a Date, Calendar or date text lies after the current moment. Null passes. Any other
 * type, or text that cannot be parsed, raises a configuration error.
 */
package org.melrovan.lycia.internal.validation;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Future;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;

/**
 * ConstraintValidator for {@link Future} annotation.
 * 
 */
public class FutureConstraintValidator implements ConstraintValidator<Future> {

  @Override
  public void initialize(final Future annotationObject) {
    // intentionally left blank
  }

  @Override
  public boolean isValid(final Object object) {
    if (object == null) {
      return true;
    }
    if (object instanceof Date) {
      // The current moment is taken fresh on each call, so a value accepted now fails once that
      // moment has passed.
      return ((Date) object).after(new Date());
    } else if (object instanceof Calendar) {
      return ((Calendar) object).getTime().after(new Date());
    } else if (object instanceof String) {
      try {
        // DateFormat.getInstance() uses the default locale's short date-and-time style, so text
        // holding only a date, with no time, fails to parse and raises an error.
        final Date date = DateFormat.getInstance().parse((String) object);
        return date.after(new Date());
      } catch (final ParseException e) {
        throw new LyciaConfigurationException("Could not parse value for @Future annotation", e);
      }
    } else {
      throw new LyciaConfigurationException("Could not handle value for @Future annotation");
    }
  }

}
