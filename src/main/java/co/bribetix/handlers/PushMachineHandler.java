/*
 * Push handler that always sends isTest as true, going through the same payload, request and
 * parsing in PushHandler.
 */
package co.bribetix.handlers;

import co.bribetix.models.response.PushResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class  PushMachineHandler extends PushHandler {

  @Override
  public PushResponse push(OutputStream os, HttpURLConnection urlConnection, String[] targetLanguages,
      String[] fileContents, String originalLanguage, String apiKey) throws IOException {
    // Only the flag differs from PushHumanHandler.
    return super.push(os, urlConnection, targetLanguages, fileContents, originalLanguage, apiKey, true);
  }
}
