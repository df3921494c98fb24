/*
 * Checks that a Date, Calendar or date text lies before the current moment. Null passes. Any other
 * type, or text that cannot be parsed, raises a configuration error.
 */
package org.melrovan.lycia.internal.validation;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Past;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;

/**
 * ConstraintValidator for {@link Past} annotation.
 * 
 */
public class PastConstraintValidator implements ConstraintValidator<Past> {

  @Override
  public void initialize(final Past objectAnnotation) {
    // intentionally left blank
  }

  @Override
  public boolean isValid(final Object object) {
    if (object == null) {
      return true;
    }
    if (object instanceof Date) {
      // The current moment is taken fresh on each call, so a future value starts passing once that
      // moment has gone by.
      return ((Date) object).before(new Date());
    } else if (object instanceof Calendar) {
      return ((Calendar) object).getTime().before(new Date());
    } else if (object instanceof String) {
      try {
        // DateFormat.getInstance() uses the default locale's short date-and-time style, so text
        // holding only a date, with no time, fails to parse and raises an error.
        final Date date = DateFormat.getInstance().parse((String) object);
        return date.before(new Date());
      } catch (final ParseException e) {
        throw new LyciaConfigurationException("Could not parse value for @Past annotation", e);
      }
    } else {
      throw new LyciaConfigurationException("Could not handle value for @Past annotation");
    }
  }

}
