/*
 * Loads the cached cloud control config from the app storage directory into ConfigStore, then,
 * throttled by a static timestamp, starts a thread that downloads a fresh copy. The download task
 * builds a query from device and package details and fetches it with HttpFetcher. It checks the
 * JSON envelope's ret field and hands the data field to ConfigStore; only when that parse succeeds
 * does it overwrite the cached file that the next refreshConfig call loads. Every run ends by
 * sending a run-time report through ReportParams and logging one message for the final
 * CheckResult.
 */
package app.crypto;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public final class CloudChecker {

    /**
     * Millisecond time of the last download start, kept for the whole process and shared by every
     * caller of refreshConfig.
     */
    private static long lastCheckTime = 0L;

    /**
     * The cached file is always loaded first and on the calling thread, so ConfigStore gets values
     * even when the download fails or is skipped; a failed local parse does not stop the download
     * check.
     */
    public static void refreshConfig() {
        String cloudConfigPath = AppInfo.getStorageDir() + File.separator + "vmpcloudconfig.json";

        if (FileUtil.fileExists(cloudConfigPath)) {
            try {
                Logger.logTgpa("start to load local config . ");
                String cloudConfig = FileUtil.readFile(cloudConfigPath);
                if (ConfigStore.getInstance().parse(cloudConfig)) {
                    Logger.logTgpa("parse local cloud config parse success.");
                } else {
                    Logger.logTgpa("parse local cloud config parse exception, ple check it's content.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logTgpa("read local cloud config exception.");
            }
        } else {
            Logger.logTgpa("no local cloud config was found.");
        }

        // Download the config at most once every six hours.
        // Zero means never checked. Otherwise the interval is 6 h = 21,600,000 ms.
        if (lastCheckTime == 0L || System.currentTimeMillis() - lastCheckTime > 3600 * 6 * 1000) {
            // Stamped when the thread starts, not when the download succeeds, so a failed download
            // also waits out the full interval and calls made during a running download do not
            // start a second one.
            lastCheckTime = System.currentTimeMillis();
            //Using a new thread to download config
            new Thread(new ConfigDownloadTask()).start();
        }
    }

    /**
     * status starts at SUCCESS and each failure branch overwrites it, so the last failure reached
     * decides what is logged at the end.
     */
    private final static class ConfigDownloadTask implements Runnable {

        private CheckResult status = CheckResult.SUCCESS;

        @Override
        public void run() {
            Logger.logTgpa("CloudChecker download config thread start.");
            long actionTs = System.currentTimeMillis();
            HashMap params = new HashMap();
            String url;
            try {
                String pkgName = AppInfo.getPackageName();
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String sysVersion = Build.VERSION.RELEASE;
                // EnvUtil picks the test or production host; the version code and name match the
                // fixed values that ReportParams and ReportTask send.
                url = (EnvUtil.isTestEnv() ? "https://testcloud.example/cloud_ctrl?" : "https://cloud.example/cloud_ctrl?")
                        + "plat_type=Android&os_version=" + sysVersion + "&manufacturer="
                        + manufacturer + "&model=" + model + "&pkg_name=" + pkgName
                        + "&ver_code=8" + "&ver_name=1.0.8";
                Logger.logTgpa("request url: " + url);
                HttpFetcher httpFetcher = new HttpFetcher();
                httpFetcher.connectTimeout = 5000;
                httpFetcher.readTimeout = 5000;
                String responseText = httpFetcher.fetchText(url);

                // fetchText returns null when any exception occurs and an empty string when the
                // body has no text, which is how these two statuses are told apart.
                if (responseText == null) {
                    status = CheckResult.DOWNLOAD_CONFIG_EXCEPTION;
                } else if (responseText.isEmpty()) {
                    status = CheckResult.DOWNLOAD_CONFIG_EMPTY;
                } else {
                    Logger.logTgpa("CloudChecker download config content: " + responseText);
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        // optInt yields 0 when ret is missing, so a response without a ret field
                        // is handled as success.
                        if (jsonObject.optInt("ret") != 0) {
                            status = CheckResult.DOWNLOAD_CONFIG_CONTENT_ERROR;
                        } else {
                            // optString returns an empty string instead of throwing when data is
                            // missing, leaving the decision to ConfigStore.parse.
                            String configData = jsonObject.optString("data");
                            // The cache is written only after ConfigStore accepts the data, so
                            // this task stores only content that parsed.
                            if (ConfigStore.getInstance().parse(configData)) {
                                //保存CloudCtrl信息
                                String cloudDataPath = AppInfo.getStorageDir() + File.separator
                                        + "vmpcloudconfig.json";
                                // Opening the stream truncates the old cache; if opening or
                                // closing throws, the catch below records
                                // DOWNLOAD_CONFIG_CONTENT_NOT_JSON.
                                FileOutputStream fos = new FileOutputStream(cloudDataPath);

                                try {
                                    fos.write(configData.getBytes());
                                    Logger.logTgpa("CloudChecker save config success.");
                                } catch (Exception e) {
                                    Logger.logTgpa("FileUtil:saveFile: exception.");
                                    status = CheckResult.DOWNLOAD_CODE_EXCEPTION;
                                } finally {
                                    fos.close();
                                }
                            } else {
                                status = CheckResult.PARSE_JSON_CONFIG_EXCEPTION;
                            }
                        }
                    } catch (Exception e) {
                        status = CheckResult.DOWNLOAD_CONFIG_CONTENT_NOT_JSON;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                status = CheckResult.DOWNLOAD_CODE_EXCEPTION;
            } finally {
                // The report is sent whatever the outcome; if sending it throws, the status
                // becomes DOWNLOAD_REPORT_EXCEPTION and only that is logged below.
                try {
                    // Elapsed time including the network wait; a task started at 1000 ms that
                    // reaches this point at 3500 ms reports "2500".
                    final long reportRuntime = System.currentTimeMillis() - actionTs;
                    params.put("run_time", String.valueOf(reportRuntime));
                    Logger.logTgpa("CloudChecker download config thread run time: " + reportRuntime);
                    ReportParams.sendReport(params);
                } catch (Exception ex) {
                    status = CheckResult.DOWNLOAD_REPORT_EXCEPTION;
                }

                // One log line per final status; the default branch logs the same text as SUCCESS.
                switch (status) {
                    case SUCCESS: {
                        Logger.logTgpa("download cloud config success.");
                    }
                    break;
                    case DOWNLOAD_CONFIG_CONTENT_NOT_JSON: {
                        Logger.logTgpa("content is not json format.");
                    }
                    break;
                    case DOWNLOAD_CONFIG_CONTENT_ERROR: {
                        Logger.logTgpa("download cloud config is error.");
                    }
                    break;
                    case PARSE_JSON_CONFIG_EXCEPTION: {
                        Logger.logTgpa("parse download cloud config exception.");
                    }
                    break;
                    case DOWNLOAD_CONFIG_EMPTY: {
                        Logger.logTgpa("download cloud config is empty. ");
                    }
                    break;
                    case DOWNLOAD_CONFIG_EXCEPTION: {
                        Logger.logTgpa("download cloud config is null. ");
                    }
                    break;
                    case DOWNLOAD_REPORT_EXCEPTION: {
                        Logger.logTgpa("report download result exception. ");
                    }
                    break;
                    case DOWNLOAD_CODE_EXCEPTION: {
                        Logger.logTgpa("download cloud config exception.");
                    }
                    break;
                    default: {
                        Logger.logTgpa("download cloud config success.");
                    }
                }
            }
        }
    }
}
