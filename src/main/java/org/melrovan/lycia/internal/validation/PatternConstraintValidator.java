/*
 * Checks that a value's text fully matches the regular expression of a Pattern annotation, and
 * null passes. The expression is compiled once in initialize, so initialize must run before
 * isValid.
 */
package org.melrovan.lycia.internal.validation;

import java.util.regex.Matcher;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Pattern;

/**
 * ConstraintValidator for {@link Pattern} annotation.
 * 
 */
public class PatternConstraintValidator implements ConstraintValidator<Pattern> {

  private java.util.regex.Pattern pattern;

  @Override
  public void initialize(final Pattern annotation) {
    // Each annotation flag is mapped to its java.util.regex constant, and the results are ORed
    // together. For example, CASE_INSENSITIVE plus UNICODE_CASE gives 2 | 64 = 66.
    int flags = 0;
    for (final Pattern.Flag flag : annotation.flags()) {
      flags |= getFlagValue(flag);
    }
    this.pattern = java.util.regex.Pattern.compile(annotation.regexp(), flags);
  }

  @Override
  public boolean isValid(final Object object) {
    if (object == null) {
      return true;
    }
    final String value = object.toString();
    final Matcher matcher = this.pattern.matcher(value);
    // matches() needs the whole text to match, so "abc" fails against the expression "b" even
    // though find() would succeed.
    return matcher.matches();
  }

  private int getFlagValue(final Pattern.Flag flag) {
    switch (flag) {
      case CANON_EQ:
        return java.util.regex.Pattern.CANON_EQ;
      case CASE_INSENSITIVE:
        return java.util.regex.Pattern.CASE_INSENSITIVE;
      case COMMENTS:
        return java.util.regex.Pattern.COMMENTS;
      case DOTALL:
        return java.util.regex.Pattern.DOTALL;
      case MULTILINE:
        return java.util.regex.Pattern.MULTILINE;
      case UNICODE_CASE:
        return java.util.regex.Pattern.UNICODE_CASE;
      case UNIX_LINES:
        return java.util.regex.Pattern.UNIX_LINES;
      default:
        return 0;
    }
  }

}
