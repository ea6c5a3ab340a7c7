/*
 * Reads a Data Matrix symbol from a binarized image and returns its text, raw bytes, corner points
 * and optional metadata. With the PURE_BARCODE hint, extractPureBits treats the image as holding
 * only an axis-aligned symbol and reads one pixel per module directly. Otherwise a Detector
 * supplies four corner points, which the code reorders, completes with an estimated fourth corner
 * and uses to count modules before sampling the grid through a perspective transform. Both paths
 * pass a BitMatrix to the one shared Decoder field. The output is wrapped as a DATA_MATRIX Result,
 * with byte segments and error-correction level attached only when the decoder supplies them.
 */
package app.datamatrix;

import barcode.BarcodeFormat;
import barcode.ChecksumException;
import barcode.DecodeHintType;
import barcode.FormatException;
import barcode.NotFoundException;
import barcode.Reader;
import barcode.Result;
import barcode.ResultMetadataType;
import barcode.ResultPoint;

import com.bumptech.glide.SharedUtils;

import java.util.List;
import java.util.Map;

import common.BitMatrix;
import common.DecoderResult;
import corners.CornerFinder;
import decoding.Decoder;
import graphics.PerspectiveTransform;
import imaging.BinaryBitmap;
import imaging.Detector;
import results.ObjectPair;

public final class DataMatrixReader implements Reader {

  /**
   * Zero-length points array shared by every pure-barcode result, since that path locates no
   * corners.
   */
  public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

  /**
   * Created once and reused by every decode call on this reader.
   */
  public final Decoder decoder = new Decoder(0);

  @Override
  public final Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
    // Null hints always send the call down the detector path.
    return decode(image, null);
  }

  /**
   * Both fields are final and set at construction, so this method has nothing to clear.
   */
  @Override
  public final void reset() {
    // do nothing
  }

    /**
     * Only the presence of the PURE_BARCODE key matters here; its value is never read.
     */
    @Override
  public final Result decode(BinaryBitmap image, Map hints) throws ChecksumException, FormatException, NotFoundException {
    DecoderResult decoderResult;
    ResultPoint[] points;
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = extractPureBits(image.getBlackMatrix());
      decoderResult = decoder.decode(bits);
      points = EMPTY_POINTS;
    } else {
      Detector detector = new Detector(image.getBlackMatrix());
      ResultPoint[] cornerPoints = ((CornerFinder) detector.rectangleDetector).detect();
      // Elements 2 and 3 of the finder's array are read crosswise, so pointC is element 3 and
      // pointD is element 2. The code below treats A-B, B-C, C-D and D-A as the four consecutive
      // sides.
      ResultPoint pointA = cornerPoints[0];
      ResultPoint pointB = cornerPoints[1];
      ResultPoint pointC = cornerPoints[3];
      ResultPoint pointD = cornerPoints[2];

      // Rotate the corners so that the side with the fewest transitions comes first
      int transitionsAB = detector.transitionsBetween(pointA, pointB);
      int transitionsBC = detector.transitionsBetween(pointB, pointC);
      int transitionsCD = detector.transitionsBetween(pointC, pointD);
      int transitionsDA = detector.transitionsBetween(pointD, pointA);
      // In every branch below, the side with the lowest count ends up between corners[1] and
      // corners[2]. With the default order D, A, B, C, that is side A-B. The comparisons are
      // strict, so on a tie the earlier side wins: with AB=10, BC=6, CD=6 and DA=12, side B-C is
      // kept and the order becomes A, B, C, D.
      ResultPoint[] corners = {pointD, pointA, pointB, pointC};
      int minTransitions = transitionsAB;
      if (minTransitions > transitionsBC) {
        corners[0] = pointA;
        corners[1] = pointB;
        corners[2] = pointC;
        corners[3] = pointD;
        minTransitions = transitionsBC;
      }
      if (minTransitions > transitionsCD) {
        corners[0] = pointB;
        corners[1] = pointC;
        corners[2] = pointD;
        corners[3] = pointA;
        minTransitions = transitionsCD;
      }
      if (minTransitions > transitionsDA) {
        corners[0] = pointC;
        corners[1] = pointD;
        corners[2] = pointA;
        corners[3] = pointB;
      }

      // Choose the orientation in which the two solid sides meet at the second corner
      ResultPoint solidA = corners[0];
      ResultPoint solidB = corners[1];
      ResultPoint solidC = corners[2];
      ResultPoint solidD = corners[3];
      // The shift is four times the count plus one: a count of 9 on side A-D gives 40.
      int shift = (detector.transitionsBetween(solidA, solidD) + 1) << 2;
      ResultPoint shiftedB = Detector.shiftPoint(solidB, solidC, shift);
      ResultPoint shiftedC = Detector.shiftPoint(solidC, solidB, shift);
      // When the counts are equal, the else branch runs and the order rotates so that solidB comes
      // first.
      if (detector.transitionsBetween(shiftedB, solidA) < detector.transitionsBetween(shiftedC, solidD)) {
        corners[0] = solidA;
        corners[1] = solidB;
        corners[2] = solidC;
        corners[3] = solidD;
      } else {
        corners[0] = solidB;
        corners[1] = solidC;
        corners[2] = solidD;
        corners[3] = solidA;
      }

      ResultPoint cornerA = corners[0];
      ResultPoint cornerB = corners[1];
      ResultPoint cornerC = corners[2];
      ResultPoint cornerD = corners[3];
      int transitionsAD = detector.transitionsBetween(cornerA, cornerD);
      ResultPoint probeA = Detector.shiftPoint(cornerA, cornerB,
          (detector.transitionsBetween(cornerB, cornerD) + 1) << 2);
      // Both probes use the same four-times-count-plus-one shift as above, each based on a
      // different side's count.
      ResultPoint probeC = Detector.shiftPoint(cornerC, cornerB, (transitionsAD + 1) << 2);
      int transitionsProbeA = detector.transitionsBetween(probeA, cornerD);
      int transitionsProbeC = detector.transitionsBetween(probeC, cornerD);

      // Two candidates for the fourth corner, extrapolated along the solid sides
      float ratioA = transitionsProbeA + 1;
      ResultPoint candidate1 = new ResultPoint((cornerC.getX() - cornerB.getX()) / ratioA + cornerD.getX(),
          (cornerC.getY() - cornerB.getY()) / ratioA + cornerD.getY());
      float ratioC = transitionsProbeC + 1;
      ResultPoint candidate2 = new ResultPoint((cornerA.getX() - cornerB.getX()) / ratioC + cornerD.getX(),
          (cornerA.getY() - cornerB.getY()) / ratioC + cornerD.getY());
      // If only one candidate passes isValid, that one is used; if neither passes, the result is
      // null. When both pass, candidate2 is chosen unless candidate1's transition sum from the two
      // probes is strictly larger, so a tie goes to candidate2.
      ResultPoint fourthCorner = candidate1;
      if (!detector.isValid(candidate1)) {
        if (!detector.isValid(candidate2)) {
          fourthCorner = null;
        } else {
          fourthCorner = candidate2;
        }
      } else if (detector.isValid(candidate2)) {
        int transitions1 = detector.transitionsBetween(probeA, candidate1);
        int sum1 = detector.transitionsBetween(probeC, candidate1) + transitions1;
        int transitions2 = detector.transitionsBetween(probeA, candidate2);
        if (sum1 <= detector.transitionsBetween(probeC, candidate2) + transitions2) {
          fourthCorner = candidate2;
        }
      }
      corners[3] = fourthCorner;
      if (fourthCorner == null) {
        throw NotFoundException.INSTANCE;
      }

      // Shift the corners onto the centers of the modules
      ResultPoint edgeA = corners[0];
      ResultPoint edgeB = corners[1];
      ResultPoint edgeC = corners[2];
      // This count plus one also serves as the shift applied to edgeC on the next lines.
      int dimensionTop = detector.transitionsBetween(edgeA, fourthCorner) + 1;
      ResultPoint shiftedEdgeA = Detector.shiftPoint(edgeA, edgeB,
          (detector.transitionsBetween(edgeC, fourthCorner) + 1) << 2);
      ResultPoint shiftedEdgeC = Detector.shiftPoint(edgeC, edgeB, dimensionTop << 2);
      int dimensionH = detector.transitionsBetween(shiftedEdgeA, fourthCorner) + 1;
      int dimensionV = detector.transitionsBetween(shiftedEdgeC, fourthCorner) + 1;
      // Odd module counts are rounded up to even, as Data Matrix sizes are even: 13 becomes 14.
      if ((dimensionH & 1) == 1) {
        dimensionH++;
      }
      if ((dimensionV & 1) == 1) {
        dimensionV++;
      }
      // The center is the plain mean of the four corners, and each corner is pushed away from it
      // by moveAway.
      float centerX = (edgeA.getX() + edgeB.getX() + edgeC.getX() + fourthCorner.getX()) / 4.0F;
      float centerY = (edgeA.getY() + edgeB.getY() + edgeC.getY() + fourthCorner.getY()) / 4.0F;
      ResultPoint awayA = Detector.moveAway(edgeA, centerX, centerY);
      ResultPoint awayB = Detector.moveAway(edgeB, centerX, centerY);
      ResultPoint awayC = Detector.moveAway(edgeC, centerX, centerY);
      ResultPoint awayD = Detector.moveAway(fourthCorner, centerX, centerY);
      int shiftV = dimensionV << 2;
      int shiftH = dimensionH << 2;
      // Each final corner is shifted twice: first toward one neighbour by four times dimensionV,
      // then toward the other neighbour by four times dimensionH. For example, dimensionV=14 gives
      // a first shift of 56.
      ResultPoint finalA = Detector.shiftPoint(Detector.shiftPoint(awayA, awayB, shiftV), awayD, shiftH);
      ResultPoint finalB = Detector.shiftPoint(Detector.shiftPoint(awayB, awayA, shiftV), awayC, shiftH);
      ResultPoint finalC = Detector.shiftPoint(Detector.shiftPoint(awayC, awayD, shiftV), awayB, shiftH);
      ResultPoint finalD = Detector.shiftPoint(Detector.shiftPoint(awayD, awayC, shiftV), awayA, shiftH);
      int dimensionX = detector.transitionsBetween(finalA, finalD) + 1;
      int dimensionY = detector.transitionsBetween(finalC, finalD) + 1;
      if ((dimensionX & 1) == 1) {
        dimensionX++;
      }
      if ((dimensionY & 1) == 1) {
        dimensionY++;
      }
      // Nearly square symbols use the larger dimension for both sides
      if (dimensionX * 4 < dimensionY * 7 && dimensionY * 4 < dimensionX * 7) {
        dimensionX = Math.max(dimensionX, dimensionY);
        dimensionY = dimensionX;
      }

      BitMatrix sourceImage = (BitMatrix) detector.image;
      // Grid coordinates run from 0.5 to dimension-0.5 so that samples fall on module centers.
      // Grid corners (0.5,0.5), (maxX,0.5), (maxX,maxY) and (0.5,maxY) map to image points finalA,
      // finalD, finalC and finalB.
      float maxX = dimensionX - 0.5F;
      float maxY = dimensionY - 0.5F;
      BitMatrix sampled = SharedUtils.sampleGrid(sourceImage, dimensionX, dimensionY,
          PerspectiveTransform.quadrilateralToQuadrilateral(0.5F, 0.5F, maxX, 0.5F, maxX, maxY, 0.5F, maxY,
              finalA.getX(), finalA.getY(), finalD.getX(), finalD.getY(), finalC.getX(), finalC.getY(),
              finalB.getX(), finalB.getY()));
      // The sampled matrix travels as first and the four final corners as second; both are read
      // back on the next lines.
      ObjectPair detected = new ObjectPair(sampled, new ResultPoint[]{finalA, finalB, finalC, finalD}, 26);
      decoderResult = decoder.decode((BitMatrix) detected.first);
      points = (ResultPoint[]) detected.second;
    }
    Result result = new Result((String) decoderResult.text, (byte[]) decoderResult.rawBytes, points,
        BarcodeFormat.DATA_MATRIX);
    // Metadata is attached only for non-null values, so callers must allow for either key being
    // absent.
    List byteSegments = (List) decoderResult.byteSegments;
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = (String) decoderResult.ecLevel;
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  /**
   * Requires an image holding only the symbol, axis-aligned, whose top-left module is black. The
   * module size is taken as the length of the black run that starts at the top-left on-bit and
   * extends right along its row.
   */
  private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {

    int[] leftTopBlack = image.getTopLeftOnBit();
    int[] rightBottomBlack = image.getBottomRightOnBit();
    if (leftTopBlack == null || rightBottomBlack == null) {
      throw NotFoundException.INSTANCE;
    }

    // Walk right along the top row until the first white pixel to get the module size
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    int width;
    while (true) {
      width = image.getWidth();
      // The loop stops at the first white pixel or at the right edge, whichever comes first.
      if (x >= width || !image.get(x, y)) {
        break;
      }
      x++;
    }
    // A black run that reaches the right edge leaves the module size unknown, so the image is
    // rejected.
    if (x == width) {
      throw NotFoundException.INSTANCE;
    }
    int left = leftTopBlack[0];
    int moduleSize = x - left;
    if (moduleSize == 0) {
      throw NotFoundException.INSTANCE;
    }

    int top = leftTopBlack[1];
    int bottom = rightBottomBlack[1];
    // Integer division drops any partial module. For example, with left=10, right=109 and
    // moduleSize=5, there are 100/5 = 20 columns.
    int matrixWidth = (rightBottomBlack[0] - left + 1) / moduleSize;
    int matrixHeight = (bottom - top + 1) / moduleSize;
    if (matrixWidth <= 0 || matrixHeight <= 0) {
      throw NotFoundException.INSTANCE;
    }

    // Sample from the middle of each module
    int nudge = moduleSize / 2;
    top += nudge;
    left += nudge;

    // Now just read off the bits
    BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
    for (y = 0; y < matrixHeight; y++) {
      int iOffset = y * moduleSize + top;
      for (x = 0; x < matrixWidth; x++) {
        if (image.get(x * moduleSize + left, iOffset)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

}
