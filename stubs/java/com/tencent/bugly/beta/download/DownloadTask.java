// Stand-in for Tencent Bugly's upgrade download task (not served by any registry here): passed to DownloadListener.
package com.tencent.bugly.beta.download;

public class DownloadTask {
}
