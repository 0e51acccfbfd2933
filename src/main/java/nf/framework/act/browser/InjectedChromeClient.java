package nf.framework.act.browser;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives page script an object named injectedName whose functions call the public static methods
 * of injectedCls (those whose first parameter is a WebView, which receives the calling view), e.g.
 * JsCallback.getUserInfo(json) calls injectedCls.getUserInfo(webView, json) and returns its result.
 * <p>
 * The object is injected into each page once it has loaded a quarter; its functions pass the call
 * to this client as a prompt() whose message is {"method":name,"args":[...]}, answered with
 * {"code":200,"result":value}, or {"code":500,"result":reason} when the call fails.
 */
public class InjectedChromeClient extends InnerWebChromeClient {

	private static final String TAG = "InjectedChromeClient";

	private final String injectedName;
	/** name:argumentCount (without the WebView) to method. */
	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final String injectScript;
	private boolean isInjected;

	public InjectedChromeClient(String injectedName, Class<?> injectedCls) {
		this.injectedName = injectedName;
		StringBuilder functions = new StringBuilder();
		for (Method method : injectedCls.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!Modifier.isStatic(method.getModifiers()) || types.length == 0 || types[0] != WebView.class) {
				continue;
			}
			String key = method.getName() + ":" + (types.length - 1);
			if (methods.containsKey(key)) {
				continue;
			}
			if (!containsName(method.getName())) {
				if (functions.length() > 0) {
					functions.append(',');
				}
				functions.append('"').append(method.getName()).append("\":function(){return c(\"")
						.append(method.getName()).append("\",arguments);}");
			}
			methods.put(key, method);
		}
		injectScript = "javascript:(function(){if(window." + injectedName + ")return;"
				+ "var c=function(m,a){var r=JSON.parse(prompt(JSON.stringify({method:m,"
				+ "args:Array.prototype.slice.call(a)})));if(r.code!=200){throw r.result;}return r.result;};"
				+ "window." + injectedName + "={" + functions + "};})();";
	}

	private boolean containsName(String name) {
		for (String key : methods.keySet()) {
			if (key.startsWith(name + ":")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// A new page starts low: its object has to be injected again.
		if (newProgress <= 25) {
			isInjected = false;
		} else if (!isInjected) {
			view.loadUrl(injectScript);
			isInjected = true;
			Log.d(TAG, injectedName + " injected");
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		JSONObject call = parseCall(message);
		if (call == null) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		result.confirm(callJava(view, call));
		return true;
	}

	private JSONObject parseCall(String message) {
		if (message == null || !message.startsWith("{")) {
			return null;
		}
		try {
			JSONObject call = new JSONObject(message);
			return call.has("method") ? call : null;
		} catch (JSONException e) {
			return null;
		}
	}

	/** Runs one call from the page and gives the answer the page's function reads. */
	private String callJava(WebView view, JSONObject call) {
		String name = call.optString("method");
		JSONArray args = call.optJSONArray("args");
		int count = args == null ? 0 : args.length();
		Method method = methods.get(name + ":" + count);
		if (method == null) {
			return answer(500, "no method " + name + " with " + count + " arguments");
		}
		try {
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[count + 1];
			values[0] = view;
			for (int i = 0; i < count; i++) {
				values[i + 1] = toJava(args.opt(i), types[i + 1]);
			}
			return answer(200, method.invoke(null, values));
		} catch (InvocationTargetException e) {
			Log.e(TAG, "call " + name + " failed", e.getCause());
			return answer(500, String.valueOf(e.getCause()));
		} catch (Exception e) {
			Log.e(TAG, "call " + name + " failed", e);
			return answer(500, e.toString());
		}
	}

	private static Object toJava(Object value, Class<?> type) {
		boolean isNull = value == null || value == JSONObject.NULL;
		if (type == String.class) {
			return isNull ? null : value.toString();
		}
		if (type == int.class || type == Integer.class) {
			return isNull ? (type == int.class ? 0 : null) : (Object) (value instanceof Number
					? ((Number) value).intValue() : Integer.parseInt(value.toString()));
		}
		if (type == long.class || type == Long.class) {
			return isNull ? (type == long.class ? 0L : null) : (Object) (value instanceof Number
					? ((Number) value).longValue() : Long.parseLong(value.toString()));
		}
		if (type == double.class || type == Double.class) {
			return isNull ? (type == double.class ? 0d : null) : (Object) (value instanceof Number
					? ((Number) value).doubleValue() : Double.parseDouble(value.toString()));
		}
		if (type == float.class || type == Float.class) {
			return isNull ? (type == float.class ? 0f : null) : (Object) (value instanceof Number
					? ((Number) value).floatValue() : Float.parseFloat(value.toString()));
		}
		if (type == boolean.class || type == Boolean.class) {
			return isNull ? (type == boolean.class ? false : null) : (Object) (value instanceof Boolean
					? (Boolean) value : Boolean.parseBoolean(value.toString()));
		}
		return isNull ? null : value;
	}

	private static String answer(int code, Object result) {
		JSONObject answer = new JSONObject();
		try {
			answer.put("code", code);
			answer.put("result", result == null ? JSONObject.NULL : result);
		} catch (JSONException e) {
			// Only a non-finite number can fail here.
		}
		return answer.toString();
	}
}
