package nf.framework.core.util;

import java.util.regex.Pattern;

/**
 * Checks of what users type into forms.
 */
public class PatternUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * E.g. "li.si@hospital.com.cn"; surrounding spaces make it fail.
	 */
	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * E.g. "13812345678"; landlines, "+86" prefixes and separators fail.
	 */
	public static boolean checkTelPhone2(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
