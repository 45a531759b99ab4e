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

  public FilePart(String xiContentType, String xiFileName, InputStream fileStream, long xiFileSize, String xiDescription)
  {
    // Passes null as the part's value; file parts are written from the stream, not from the value.
    super(xiContentType, null);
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
    description = xiDescription;
  }

  /**
   * Leaves the content type to Part's default constructor.
   */
  public FilePart(String xiFileName, InputStream fileStream, long xiFileSize, String xiDescription)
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
    description = xiDescription;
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
