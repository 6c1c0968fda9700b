package com.mivorio.dev62559.app1046025;

import java.net.URLConnection;

/**
 * Resolves the character encoding of a `URLConnection`'s response.
 */
final class CharsetResolver {
  /**
   * Precedence: the Content-Type charset parameter, then defaultValue. A Content-Encoding header
   * names a compression, not a charset, and is not used. A null connection or an empty charset
   * yields defaultValue.
   */
  static String resolveEncoding(URLConnection urlConnection, String defaultValue) {
    String contentEncoding = null;

    // The charset parameter of the content type.
    if (urlConnection != null) {
      String contentType = urlConnection.getContentType();
      if (contentType != null) {
        String tokens[] = contentType.split(";");
        for (String tokenString : tokens) {
          String token = tokenString.trim();
          // The parameter name matches case-insensitively and the value is kept as written;
          // "text/html; charset=UTF-8" gives "UTF-8". 8 is the length of "charset=".
          if (token.toLowerCase().startsWith("charset=")) {
            contentEncoding = token.substring(8);
            break;
          }
        }
      }
    }

    if (contentEncoding == null || "".equals(contentEncoding)) {
      contentEncoding = defaultValue;
    }

    return contentEncoding;
  }
}
