package com.belrotec.host;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.common.info.AppInfo;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's process is the app's main process. Bugly names the process from /proc/<pid>/cmdline,
 * which on a device holds the package name and under the host does not; Beta initializes only in
 * the process that Beta.initProcessName names (by default the package name). Before the app is
 * created, this names the host's process as Bugly reads it, so that Beta starts with the app.
 */
public class HostProcess implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		// Runs before the Application is created in each sandbox, so the name is set by the time
		// the app initializes Beta.
		Beta.initProcessName = AppInfo.a(android.os.Process.myPid());
	}
}
