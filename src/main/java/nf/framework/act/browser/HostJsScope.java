package nf.framework.act.browser;

/**
 * Base of the classes whose methods page script may call through InjectedChromeClient. The
 * bridge offers every public static method whose first parameter is the calling WebView; the
 * others take strings, numbers or booleans, as the page passes them.
 */
public class HostJsScope {
}
