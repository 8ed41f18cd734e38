package com.priviro.android.superanswer;

/**
 * 保活前台服务，运行在独立的:remote进程中（见AndroidManifest）。
 */
public class RemoteForegroundService extends LocalForegroundService {
}
