/*
 * Shared static flag, null until assigned, guarded by WebViewUtil's class lock.
 */
package app.consent;

import androidx.annotation.GuardedBy;

public final class WebViewState {
    @GuardedBy("WebViewUtil.class")
    public static Boolean webViewAvailable;
}
