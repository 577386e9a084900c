/*
 * Fills a report map with package, device, version and identifier fields and sends it at once
 * through ReportSender as a VMP_DOWNLOAD_CONFIG report. sendReport changes the caller's map,
 * adding to keys it already holds such as run_time.
 */
package app.crypto;

import android.os.Build;

import com.tencent.tgpa.simple.gradish.GradishWrapper;

import java.util.HashMap;

public final class ReportParams {

  private static String cachedVmpNumber;

  public static void fillReportFields(HashMap target) {
    target.put("vmp_number", buildVmpNumber());
    target.put("package_name", String.valueOf(AppInfo.getPackageName()));
    target.put("report_time", StringDecoder.decode(StringDecoder.LookupKey.PATTERN2.value));
    target.put("version_code", "8");
    target.put("version_name", "1.0.8");
    target.put("unique_id3", String.valueOf(GradishWrapper.getCommonUniqueIDL2()));
    target.put("unique_id", String.valueOf(GradishWrapper.getCommonUniqueIDWithoutFlag()));
    target.put("xid", String.valueOf(GradishWrapper.getCommonUniqueID2WithoutFlag()));
    target.put("oaid", String.valueOf(OaidProvider.getOaid()));
    target.put("manufacturer", Build.MANUFACTURER);
    target.put("model", Build.MODEL);
    target.put("sdk_type", "simple");
  }

  public static void sendReport(HashMap data) {
    fillReportFields(data);
    ReportSender.send(ReportType.VMP_DOWNLOAD_CONFIG, ReportSender.SendMode.ReportNow, data);
  }

  /**
   * Built on first use and reused for the rest of the process, so a later change in
   * GradishWrapper's ID is not picked up.
   */
  private static String buildVmpNumber() {
    return cachedVmpNumber != null ? cachedVmpNumber :
            (cachedVmpNumber = StringDecoder.decode(StringDecoder.LookupKey.PATTERN1.value) +
                    "_" + GradishWrapper.getCommonUniqueID());
  }
}
