package unnamed;

import android.net.Uri;
import android.util.Base64;

import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A Data URI Fetch Producer.
 */
public class DataUriFetchProducer extends BaseDataProducer {

  public DataUriFetchProducer(ByteBufferFactory bufferFactory) {
    super(ProducerExecutorFactory.getExecutor(), bufferFactory);
  }

  /**
   * Extracts and returns the data from the data URI, either base64 or URL-encoded.
   */
  public static byte[] decodeDataUri(String uriValue) {
    // Only "data:" URIs are accepted.
    Preconditions2.checkArgument(uriValue.substring(0, 5).equals("data:"));
    // The metadata ends at the first comma and the payload follows it. For example,
    // "data:image/png;base64,AAAA" splits into "data:image/png;base64" and "AAAA".
    int commaPosition = uriValue.indexOf(',');
    String dataString = uriValue.substring(commaPosition + 1, uriValue.length());

    String metadata = uriValue.substring(0, commaPosition);
    if (isBase64Encoded(metadata)) {
      return Base64.decode(dataString, Base64.DEFAULT);
    } else {
      // URL-encoded string
      return Uri.decode(dataString).getBytes();
    }
  }

  /**
   * Returns true if the last parameter of the data uri metadata is "base64", false otherwise.
   */
  public static boolean isBase64Encoded(String descriptor) {
    if (!descriptor.contains(";")) {
      // Does not have any params, thus cannot be base64.
      return false;
    }

    String[] params = descriptor.split(";");
    // Only the last parameter counts, so "data:x;base64;charset=y" is treated as URL-encoded.
    return params[params.length - 1].equals("base64");
  }

  @Override
  public DataResult fetchStream(ImageRequest imageRequest) throws IOException {
    byte[] data = decodeDataUri(imageRequest.getSourceUri().toString());
    // The reported length is the decoded byte count.
    return createResult(new ByteArrayInputStream(data), data.length);
  }

  @Override
  public String getProducerName() {
    return "DataFetchProducer";
  }
}
