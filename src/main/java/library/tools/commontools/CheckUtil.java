package library.tools.commontools;

/**
 * Input rules of the sign-in, registration, password and profile forms.
 */
public class CheckUtil {

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isPbone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A password: 6 to 16 letters or digits.
     */
    public static boolean isPassWd(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * An SMS code: 4 to 6 digits.
     */
    public static boolean isCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /**
     * A mixed password: at least one letter and one digit.
     */
    public static boolean verifyPass(String password) {
        return password != null && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    /**
     * A nickname: 1 to 16 Chinese characters, letters, digits or underscores (no spaces).
     */
    public static boolean verifyPassNickName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{1,16}");
    }
}
