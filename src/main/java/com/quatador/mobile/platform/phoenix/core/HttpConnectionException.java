/*
 * IOException that also carries an HTTP status code and, optionally, the response body. The
 * two-argument constructor leaves the body null. toString joins the message, code and body into
 * one line.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.io.IOException;

/**
 * Exception carrying an HTTP response code and response body.
 */
public class HttpConnectionException extends IOException
{
  private String mRespBody;
  private int mRespCode;

  public HttpConnectionException(int code, String detailMessage)
  {
    super(detailMessage);
    mRespCode = code;
  }

  public HttpConnectionException(int code, String detailMessage, String respBody)
  {
    super(detailMessage);
    mRespBody = respBody;
    mRespCode = code;
  }

  public final String getRespBody()
  {
    return mRespBody;
  }

  public final int getRespCode()
  {
    return mRespCode;
  }

  /**
   * Example: message "Timeout", code 504 and no body give "Timeout, response code: 504, response
   * body: null". A null message drops the leading part.
   */
  @Override
  public final String toString()
  {
    StringBuilder sb = new StringBuilder();
    String errorMsg = getMessage();

    if (errorMsg != null)
    {
      sb.append(errorMsg).append(", ");
    }

    sb.append("response code: ").append(mRespCode)
            .append(", response body: ").append(mRespBody == null ? "null" : mRespBody);

    return sb.toString();
  }
}
