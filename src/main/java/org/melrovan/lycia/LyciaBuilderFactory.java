/*
 * Public class with no fields or methods declared.
 */
package org.melrovan.lycia;

public class LyciaBuilderFactory
{
}
