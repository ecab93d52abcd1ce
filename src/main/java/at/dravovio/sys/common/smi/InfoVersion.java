package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Version of four little-endian ints, read in the order major, minor, test, type.
 */
public class InfoVersion {

  /**
   * major version
   */
  private int majorVersion;

  /**
   * minor version
   */
  private int minorVersion;

  /**
   * test version
   */
  private int testVersion;

  /**
   * version type: 0 or 3: release, 1: alpha, 2: beta
   */
  private int versionType;

  /**
   * @param majorVersion
   *          major version
   * @param minorVersion
   *          minor version
   * @param testVersion
   *          test version
   * @param versionType
   *          version type: 0 or 3: release, 1: alpha, 2: beta
   */
  public InfoVersion(int majorVersion, int minorVersion, int testVersion,
      int versionType) {
    this.majorVersion = majorVersion;
    this.minorVersion = minorVersion;
    this.testVersion = testVersion;
    this.versionType = versionType;
  }

  public InfoVersion() {
  }

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public void readFrom(LeInputStream is) throws IOException {
    this.majorVersion = is.readLeInt();
    this.minorVersion = is.readLeInt();
    this.testVersion = is.readLeInt();
    this.versionType = is.readLeInt();
  }

  /**
   * @return the version nicely formated as a string
   */
  public String getVersionAsString() {
    // The minor version is zero-padded to two digits, so major 2, minor 5 gives "V2.05".
    String result = "V" + majorVersion + ".";
    if (minorVersion < 10) {
      result += '0';
    }
    result += minorVersion;

    if (versionType == 3 || versionType == 0) {
      // For release types a test version above 100 adds a suffix of its tens digit plus 1; for
      // example 123 gives "-3".
      if (testVersion > 100) {
        result += "-" + ((testVersion / 10) % 10 + 1);
      }
      result += ' ';
    } else {
      // Alpha, beta and unknown types append the test version padded to two digits; for example 4
      // gives ".04 ".
      result += '.';
      if (testVersion < 10) {
        result += '0';
      }
      result += testVersion + " ";
    }

    switch (versionType) {
      case 0:
      case 3:
        result += "Release";
        break;

      case 1:
        result += "Alpha";
        break;

      case 2:
        result += "Beta";
        break;

      // An unknown type adds no label, so the string ends with a trailing space.
      default:
        break;
    }

    return result;
  }

  /**
   * @return major version
   */
  public int getMajorVersion() {
    return majorVersion;
  }

  /**
   * @return minor version
   */
  public int getMinorVersion() {
    return minorVersion;
  }

  /**
   * @return test version
   */
  public int getTestVersion() {
    return testVersion;
  }

  /**
   * @return version type
   */
  public int getVersionType() {
    return versionType;
  }
}
