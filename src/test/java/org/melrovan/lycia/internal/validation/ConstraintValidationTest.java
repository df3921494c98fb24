/*
 * Checks the field-level constraint annotations in two ways. First, ConstraintValidatorUtils is
 * called directly with one property descriptor and a bare element. Second, a parser runs a tag
 * method whose object carries a constrained field. In both, a field's constraints are checked
 * against the element attribute named like the field, and a missing attribute counts as null.
 */
package org.melrovan.lycia.internal.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.annotations.AssertFalse;
import org.melrovan.lycia.annotations.AssertTrue;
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
import org.melrovan.lycia.annotations.Parameter;
import org.melrovan.lycia.annotations.Past;
import org.melrovan.lycia.annotations.Pattern;
import org.melrovan.lycia.annotations.Size;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.internal.LyciaParserImplTest;
import org.w3c.dom.Element;

public class ConstraintValidationTest {

  /**
   * Each field holds one constraint and exists only so its Field can be wrapped in a descriptor;
   * the values are never set.
   */
  static class Rules {
    @AssertTrue String assertTrue;
    @AssertFalse String assertFalse;
    @Empty String empty;
    @NotEmpty String notEmpty;
    @NotNull String notNull;
    @Null String isNull;
    @Future String future;
    @Past String past;
    @DecimalMax("2.5") String decimalMax;
    @DecimalMin("2.5") String decimalMin;
    @Max(10) String max;
    @Min(10) String min;
    @Digits(integer = 2, fraction = 1) String digits;
    @Pattern(regexp = "a+", flags = Pattern.Flag.CASE_INSENSITIVE) String pattern;
    @Size(min = 1, max = 5) String size;
  }

  /**
   * Constrains the quantity attribute of <item>: it must be present and at most 10. seen records
   * each time the tag method actually runs.
   */
  public static class Order {
    @NotNull @Max(10) String quantity;
    final List<String> seen = new ArrayList<String>();

    @Tag(value = "item", namespace = LyciaParserImplTest.NS)
    public void item(@Parameter("quantity") int quantity) {
      seen.add("item:" + quantity);
    }
  }

  @Test
  public void checksEachConstraintAgainstTheAttributeOfTheFieldsName() throws Exception {
    final DateFormat format = DateFormat.getInstance();
    // 172800000 ms is 48 hours, so these are two days after and before now, in the default
    // DateFormat.
    final String tomorrow = format.format(new Date(System.currentTimeMillis() + 172800000L));
    final String yesterday = format.format(new Date(System.currentTimeMillis() - 172800000L));
    // field, a value that passes, a value that fails; null is an absent attribute
    final String[][] cases = {{"assertTrue", "true", "false"}, {"assertFalse", "false", "true"}, {"empty", null, "x"},
        {"notEmpty", "x", ""}, {"notNull", "", null}, {"isNull", null, ""}, {"future", tomorrow, yesterday},
        {"past", yesterday, tomorrow}, {"decimalMax", "2.5", "2.6"}, {"decimalMin", "2.5", "2.4"}, {"max", "10", "11"},
        {"min", "10", "9"}, {"digits", "12.5", "123"}, {"digits", "-1.5", "1.25"}, {"pattern", "aA", "ab"}, {"size", "5", "6"},
        {"size", "1", "0"}};
    // For Digits(integer 2, fraction 1), 12.5 and -1.5 pass, while 123 has three integer digits
    // and 1.25 two fraction digits. Size is applied to the value as a number: 5 and 1 pass, and 6
    // and 0 fail, though each of those strings has length one. Pattern must match the whole value
    // ignoring case, so aA passes and ab fails. DecimalMax, DecimalMin, Max and Min all accept
    // their bound itself.
    for (final String[] c : cases) {
      // A one-element array holding a raw descriptor for the field named in the case.
      final PropertyDescriptorImpl[] descriptor = {new PropertyDescriptorImpl<Object>(Rules.class.getDeclaredField(c[0]))};
      assertTrue(c[0] + " " + c[1], ConstraintValidatorUtils.checkConstraints(descriptor, element(c[0], c[1])));
      assertEquals(c[0] + " " + c[2], false, ConstraintValidatorUtils.checkConstraints(descriptor, element(c[0], c[2])));
    }
  }

  @Test
  public void runsTheTagMethodOnlyWhenItsConstraintsHold() throws Exception {
    final LyciaParser<List<String>> parser = LyciaParserImplTest.newParser(false);
    final Order order = new Order();
    parser.getConfigurator().addTagDefinitionParser(order);
    final String xml = "<item xmlns='" + LyciaParserImplTest.NS + "' quantity='%s'/>";
    // Quantity 3 meets both constraints, so the method runs once.
    parser.parse(new StringReader(String.format(xml, "3")));
    assertEquals(Arrays.asList("item:3"), order.seen);
    // There are two failing inputs: quantity 12 breaks Max(10), and the replace removes the
    // attribute entirely, which breaks NotNull.
    for (final String invalid : new String[] {String.format(xml, "12"), xml.replace(" quantity='%s'", "")}) {
      try {
        parser.parse(new StringReader(invalid));
        fail(invalid);
      } catch (final LyciaParsingException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("item violates a constraint"));
      }
    }
    // Neither rejected parse reached the tag method, so only the first call is recorded.
    assertEquals(1, order.seen.size());
  }

  /**
   * Builds an unattached element e in a fresh document; a null value leaves the attribute absent
   * rather than empty.
   */
  private static Element element(final String attribute, final String value) throws Exception {
    final Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("e");
    if (value != null) {
      element.setAttribute(attribute, value);
    }
    return element;
  }
}
