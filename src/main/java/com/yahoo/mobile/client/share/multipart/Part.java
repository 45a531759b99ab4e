package com.yahoo.mobile.client.share.multipart;

/**
 * One form field of a {@link MultipartEntity}: a name and a text value. When the content type is
 * empty no Content-Type header is written for the part.
 */
public class Part
{

  private String name;
  private String value;
  /**
   * Left for subclasses to set. No constructor here assigns it, so a plain Part returns null from
   * getContentType.
   */
  protected String contentType;

  public Part()
  {
  }

  public Part(String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }

  public String getContentType()
  {
    return contentType;
  }
}
