package org.melrovan.lycia;

/**
 * A namespace URI and a local name; stands in for javax.xml.namespace.QName, which Android only
 * has from API level 8.
 */
public final class QualifiedName
{
  private final String namespaceURI;

  private final String localPart;

  public QualifiedName(String namespaceURI, String localPart)
  {
    this.namespaceURI = namespaceURI;
    this.localPart = localPart;
  }

  public String getNamespaceURI()
  {
    return this.namespaceURI;
  }

  public String getLocalPart()
  {
    return this.localPart;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof QualifiedName))
    {
      return false;
    }
    QualifiedName other = (QualifiedName) obj;
    return equals(this.namespaceURI, other.namespaceURI) && equals(this.localPart, other.localPart);
  }

  @Override
  public int hashCode()
  {
    // A null part counts as 0, matching equals, which treats two nulls as equal. For example, the
    // hash is 31 * namespaceURI.hashCode() + localPart.hashCode().
    return 31 * (this.namespaceURI == null ? 0 : this.namespaceURI.hashCode())
        + (this.localPart == null ? 0 : this.localPart.hashCode());
  }

  /**
   * The form {namespaceURI}localPart, as tag path expressions write a namespaced segment.
   */
  @Override
  public String toString()
  {
    // A null namespace prints as "{null}".
    return "{" + this.namespaceURI + "}" + this.localPart;
  }

  /**
   * This makes the comparison null-safe for both parts.
   */
  private static boolean equals(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }
}
