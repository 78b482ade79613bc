package nortania;

public class ZeroMatcher {
    private final boolean flag;

    /**
     * True only when the flag is set and the value is zero.
     */
    public boolean matchesZero(int value) {
        if (flag == true && value == 0) {
            return true;
        } else {
            return false;
        }
    }

    public ZeroMatcher(boolean includeZero) {
        // The flag is set to whatever includeZero holds.
        this.flag = includeZero;
    }
}
