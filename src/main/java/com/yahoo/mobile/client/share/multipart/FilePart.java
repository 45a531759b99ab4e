package com.yahoo.mobile.client.share.multipart;

import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.InputStream;

/**
 * 
 * The FilePart class simply is a wrapper for a InputStream to Upload a File
 * using MultipartEntity.
 * 
 */
public class FilePart extends Part
{

  private String fileName;
  private InputStream inputStream;
  private long fileSize;

  public FilePart(String xiName, String xiFileName, InputStream fileStream, long xiFileSize, String xiContentType)
  {
    // Passes null as the part's value; file parts are written from the stream, not from the value.
    super(xiName, null);
    if (StringUtils.isEmpty(xiFileName))
    {
      // An empty or null file name falls back to "filename" so the Content-Disposition header
      // always has one.
      fileName = "filename";
    }
    else
    {
      fileName = xiFileName;
    }

    inputStream = fileStream;
    fileSize = xiFileSize;
    contentType = xiContentType;
  }

  /**
   * Leaves the part's name unset, as Part's default constructor does.
   */
  public FilePart(String xiFileName, InputStream fileStream, long xiFileSize, String xiContentType)
  {
    if (StringUtils.isEmpty(xiFileName))
    {
      fileName = "filename";
    }
    else
    {
      fileName = xiFileName;
    }

    inputStream = fileStream;
    fileSize = xiFileSize;
    contentType = xiContentType;
  }

  public FilePart()
  {
  }

  public String getFileName()
  {
    return fileName;
  }

  public InputStream getInputStream()
  {
    return inputStream;
  }

  public long getFileSize()
  {
    return fileSize;
  }
}
