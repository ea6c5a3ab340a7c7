/*
 * Finds an Aztec symbol in the image's bit matrix and decodes it in up to two attempts:
 * locate(false) first and, only if that yields no decoded data, locate(true). The points of
 * whichever attempt succeeded go to an optional callback taken from the hints. The decoder's text,
 * raw bytes, byte segments and error-correction level then become the ScanResult.
 */
package app.aztec;

import aztecdecode.AztecBitDecoder;
import aztecdetect.AztecLocator;

import java.util.List;
import java.util.Map;

import scan.CodeFormat;
import scan.CodeNotFoundException;
import scan.CodePoint;
import scan.CodeReader;
import scan.FormatErrorException;
import scan.HintKey;
import scan.MetadataKey;
import scan.PointCallback;
import scan.ScanResult;
import scanbits.DecodedData;
import shared.SourceImage;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements CodeReader {

  /**
   * Locates and decodes a Aztec code in an image.
   *
   * @return the result holding the content encoded by the Aztec code
   * @throws CodeNotFoundException if a Aztec code cannot be found
   * @throws FormatErrorException if a Aztec code cannot be decoded
   */
  @Override
  public ScanResult decode(SourceImage image, Map hints) throws CodeNotFoundException, FormatErrorException {
    ScanResult codeResult;
    CodePoint[] points = null;
    AztecLocator detector = new AztecLocator(image.getMatrix());
    DecodedData decoderResult = null;
    CodeNotFoundException notFoundException = null;
    FormatErrorException formatException = null;
    // Failures of the first attempt are stored rather than thrown, so the second attempt still
    // gets to run.
    try {
      AztecDetectorResult detectorResult = detector.locate(false);
      points = (CodePoint[]) detectorResult.secondary;
      AztecBitDecoder decoder = new AztecBitDecoder();
      decoderResult = decoder.decode(detectorResult);
    } catch (CodeNotFoundException e) {
      notFoundException = e;
    } catch (FormatErrorException e) {
      formatException = e;
    }
    
    if (decoderResult == null) {
      try {
        AztecDetectorResult detectorResult = detector.locate(true);
        points = (CodePoint[]) detectorResult.secondary;
        AztecBitDecoder decoder = new AztecBitDecoder();
        decoderResult = decoder.decode(detectorResult);
      } catch (CodeNotFoundException | FormatErrorException e) {
        if (notFoundException != null) {
          throw notFoundException;
        }
        if (formatException != null) {
          throw formatException;
        }
        throw e;
      }
    }
    
    // The callback receives the points of the attempt that succeeded. With null hints, as from
    // decodeWithoutHints, this step is skipped.
    if (hints != null) {
      PointCallback rpcb = (PointCallback) hints.get(HintKey.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        for (CodePoint point : points) {
          rpcb.onPointFound(point);
        }
      }
    }
    
    System.currentTimeMillis();
    codeResult = new ScanResult((String) decoderResult.text, (byte[]) decoderResult.rawBytes, points, 
                             CodeFormat.AZTEC, 0);
    // Byte segments and the error-correction level are added as metadata only when the decoder
    // supplied them.
    List<byte[]> byteSegments = (List<byte[]>) decoderResult.byteSegments;
    if (byteSegments != null) {
      codeResult.putMetadata(MetadataKey.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = (String) decoderResult.ecLevel;
    if (ecLevel != null) {
      codeResult.putMetadata(MetadataKey.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return codeResult;
  }

  @Override
  public ScanResult decodeWithoutHints(SourceImage image) throws CodeNotFoundException, FormatErrorException {
    return decode(image, null);
  }

  /**
   * There is nothing to clear, because each decode call builds its own locator and decoder.
   */
  @Override
  public void reset() {
    // do nothing
  }
  
}
