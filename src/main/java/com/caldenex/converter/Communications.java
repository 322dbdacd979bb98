/*
 * Talks HTTP to one presentation server, whose host must be set with setPresentationServer before
 * any request; every URL is built from that host on port 8080. getNextConversionRequest fetches a
 * Java-serialized FlashConvertRequest with a GET, and returnConversionRequest serializes a request
 * and POSTs it to the same servlet with query=r. Failures in either are printed and swallowed, so
 * callers get a blank request or nothing rather than an exception.
 */
package com.caldenex.converter;

import com.caldenex.common.FlashConvertRequest;
import com.caldenex.common.PresUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

public class Communications {

  private String presentationServer;

  public FlashConvertRequest getNextConversionRequest() {
    // Returned unchanged when connecting or deserializing fails, so the caller gets a fresh
    // request instead of an exception.
    FlashConvertRequest flashConvertRequest = new FlashConvertRequest();

    String urlStr = "http://" + presentationServer + ":8080/caldenex/ConversionQueryServlet";

    try {
      URL url = new URL(urlStr);
      URLConnection conn = url.openConnection();
      // Get an input stream for reading
      InputStream in = conn.getInputStream();
      // Deserialize the request sent by the server
      ObjectInputStream objIn = new ObjectInputStream(in);
      // The pattern names FlashConvertRequest as allowed and the trailing !* rejects other
      // classes, so a stream holding another type fails in readObject and the blank request above
      // is returned.
      objIn.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.caldenex.common.FlashConvertRequest;!*"));
      flashConvertRequest = (FlashConvertRequest) objIn.readObject();
    } catch (Exception e) {
      // Prints the URL without a newline just before the stack trace, showing which server failed.
      System.out.print(urlStr);
      e.printStackTrace();
    }
    return flashConvertRequest;
  }

  /**
   * Sends a short string body and then a file body in two POSTs on the same method object, logging
   * only the second response.
   */
  private void test() {
    HttpClient client = new HttpClient();

    String urlStr = "http://" + presentationServer + ":8080/caldenex/ConversionQueryServlet?query=r";
    PostMethod httppost = new PostMethod(urlStr);

    try {
      httppost.setRequestEntity(new StringRequestEntity("001P"));
      client.executeMethod(httppost);

      String file = "C:\\home\\jboss\\conversion\\file.swf";
      // Request content will be retrieved directly
      // from the input stream
      httppost.setRequestEntity(new InputStreamRequestEntity(new FileInputStream(file)));
      // Chunked transfer lets the file stream be sent without knowing its length in advance.
      httppost.setContentChunked(true);

      client.executeMethod(httppost);

      if (httppost.getStatusCode() == HttpStatus.SC_OK) {
    	  PresUtil.getLogger().fine(httppost.getResponseBodyAsString());
      } else {
    	  PresUtil.getLogger().fine("Unexpected failure: " + httppost.getStatusLine().toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Release current connection to the connection pool
      // once you are done
      httppost.releaseConnection();
    }
  }

  /**
   * Serializes the whole request, including any byte content set on it, into memory and posts it
   * as the body; nothing from the reply is read back into the object.
   */
  public void returnConversionRequest(FlashConvertRequest flashConvertRequest) {
    HttpClient client = new HttpClient();

    String urlStr = "http://" + presentationServer + ":8080/caldenex/ConversionQueryServlet?query=r";
    PostMethod httppost = new PostMethod(urlStr);

    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream objStream = new ObjectOutputStream(bytes);

      objStream.writeObject(flashConvertRequest);

      // Send the serialized request as the post body
      httppost.setRequestEntity(new ByteArrayRequestEntity(bytes.toByteArray()));
      client.executeMethod(httppost);

      httppost.setContentChunked(true);

      // The status is only logged, so callers cannot tell success from failure.
      if (httppost.getStatusCode() == HttpStatus.SC_OK) {
    	  PresUtil.getLogger().fine(httppost.getResponseBodyAsString());
      } else {
    	  PresUtil.getLogger().fine("Unexpected failure: " + httppost.getStatusLine().toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Release current connection to the connection pool
      // once you are done
      httppost.releaseConnection();
    }
  }

  /**
   * Manual check: in a fresh JVM this posts a request with id 3 to the first configured server.
   */
  public static void main(String[] argv) {
	  PresUtil.getLogger().fine("test2");
	  Communications c = new Communications();
	  c.setPresentationServer(CaldenexConfig.instance().getNextPresentationServerIp());
	  FlashConvertRequest f = new FlashConvertRequest();
	  f.setId(3);
	  c.returnConversionRequest(f);
  }

/**
 * @return the presentationServer
 */
public String getPresentationServer() {
	return presentationServer;
}

/**
 * @param presentationServer the presentationServer to set
 */
public void setPresentationServer(String presentationServer) {
	this.presentationServer = presentationServer;
}
}
