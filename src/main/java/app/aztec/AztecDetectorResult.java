package app.aztec;

import app.transit.dao.DataHelper;

import scan.CodePoint;
import scanbits.BitGrid;

/**
 * <p>Encapsulates the result of detecting an Aztec code in an image. This includes the raw
 * matrix of modules.</p>
 */
public final class AztecDetectorResult extends DataHelper {
  
  /**
   * Passes the grid and corner points up to DataHelper; compact, data-block count and layer count
   * are stored exactly as given.
   */
  public final boolean compact;
  public final int nbDatablocks;
  public final int nbLayers;
  
  public AztecDetectorResult(BitGrid bits,
                             CodePoint[] points,
                             boolean compact,
                             int nbDatablocks,
                             int nbLayers) {
    super(bits, points, 26);
    this.compact = compact;
    this.nbDatablocks = nbDatablocks;
    this.nbLayers = nbLayers;
  }
  
}
